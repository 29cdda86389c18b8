/*
 * Shows one leave request from a LeaveInfoModel as labelled text lines in a popup, dimming the
 * activity window to 0.7 while it is shown and restoring it on dismiss. The one-argument init is
 * display only and hides the operation layout. The three-argument init can show that layout and
 * wires the agree and refuse buttons to an OnWhetherListener with the request's leave info id. One
 * of the init methods must run before showing, since only they fill the text and attach the
 * dismiss listener.
 */
package com.velteza.manager.widget;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velteza.manager.R;
import com.velteza.manager.listener.OnWhetherListener;
import com.velteza.manager.model.LeaveInfoModel;

import java.text.SimpleDateFormat;

public class LeaveInfoPopWindow extends BasePopWindow{

	private LeaveInfoModel model;
	private TextView nameTv;
	private TextView mobileTv;
	private TextView startTv;
	private TextView endTv;
	private TextView dayTv;
	private TextView remarkTv;
	private TextView agreeTv;
	private TextView refuseTv;
	private LinearLayout layout;
	/**
	 * Month and day have no leading zeros, while hours and minutes are two-digit 24-hour values.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d HH:mm");
	private OnWhetherListener listener;
	
	public LeaveInfoPopWindow(Activity activity, View view) {
		super(activity, view, R.layout.popupwindow_leave_info);
		nameTv = (TextView) popWindowParent.findViewById(R.id.leave_info_name_tv);
		mobileTv = (TextView) popWindowParent.findViewById(R.id.leave_info_mobile_tv);
		startTv = (TextView) popWindowParent.findViewById(R.id.leave_info_startdate_tv);
		endTv = (TextView) popWindowParent.findViewById(R.id.leave_info_enddate_tv);
		dayTv = (TextView) popWindowParent.findViewById(R.id.leave_info_daysum_tv);
		remarkTv = (TextView) popWindowParent.findViewById(R.id.leave_info_remark_tv);
		agreeTv = (TextView) popWindowParent.findViewById(R.id.leave_info_commit_tv);
		refuseTv = (TextView) popWindowParent.findViewById(R.id.leave_info_cancel_tv);
		layout = (LinearLayout) popWindowParent.findViewById(R.id.leave_info_operation_layout);
	}

	public void init(LeaveInfoModel model){
		this.model = model;
		nameTv.setText("姓名：" + model.getFullname());
		mobileTv.setText("电话：" + model.getPhoneno());
		startTv.setText("开始："+format.format(model.getLeavestartdate()));
		endTv.setText("结束："+format.format(model.getLeaveenddate()));
		// The day count is concatenated as is, between a fixed label and a day suffix.
		dayTv.setText("共计："+model.getLeavecountday()+"天");
		remarkTv.setText("备注："+model.getRemark());
		// GONE removes the layout's space, so the popup shrinks to just the text lines.
		layout.setVisibility(View.GONE);
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				changeBrightness(1.0f);
			}
		});
	}
	
	public void init(LeaveInfoModel model, boolean isShow, OnWhetherListener listener){
		this.listener = listener;
		this.model = model;
		nameTv.setText("姓名：" + model.getFullname());
		mobileTv.setText("电话：" + model.getPhoneno());
		startTv.setText("开始："+format.format(model.getLeavestartdate()));
		endTv.setText("结束："+format.format(model.getLeaveenddate()));
		dayTv.setText("共计："+model.getLeavecountday()+"天");
		remarkTv.setText("备注："+model.getRemark());
		// isShow decides only whether the operation layout is visible; the click handlers below
		// are attached either way.
		if(isShow){
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
		}
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				changeBrightness(1.0f);
			}
		});
		// The click handlers use the model and listener passed to this call, report the request's
		// leave info id, and then close the popup, which also restores brightness.
		agreeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onAgree(model.getLeaveinfoId());
				dismiss();
			}
		});
		refuseTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onRefuse(model.getLeaveinfoId());
				dismiss();
			}
		});
	}

	@Override
	public void showAtLocation(View view, int gravity) {
		changeBrightness(0.7f);
		super.showAtLocation(view, gravity);
	}
	
}
