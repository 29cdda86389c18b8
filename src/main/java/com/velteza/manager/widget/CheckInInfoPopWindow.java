/*
 * Shows a remark string in a popup with a cancel button, dimming the activity window to alpha 0.7
 * while it is shown and restoring 1.0 when it closes.
 */
package com.velteza.manager.widget;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velteza.manager.R;

public class CheckInInfoPopWindow extends BasePopWindow{
	private TextView contentTv;
	private TextView cancelTv;
	private String remark;
	
	public CheckInInfoPopWindow(Activity activity, View view) {
		super(activity, view, R.layout.popupwindow_checkin_info);
		contentTv = (TextView) popWindowParent.findViewById(R.id.checkino_info_content_tv);
		cancelTv = (TextView) popWindowParent.findViewById(R.id.checkino_info_cancel_tv);
	}

	/**
	 * Must run before showing, because it sets the text and attaches the cancel and
	 * restore-brightness listeners; it replaces any dismiss listener set earlier.
	 */
	public void init(String remark){
		this.remark = remark;
		contentTv.setText(remark);
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				changeBrightness(1.0f);
			}
		});
	}

	@Override
	public void showAtLocation(View view, int gravity) {
		changeBrightness(0.7f);
		super.showAtLocation(view, gravity);
	}
}
