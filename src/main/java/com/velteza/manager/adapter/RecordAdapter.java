/*
 * Binds each RecordModel to one attendance row showing the full name, an on-duty line, an off-duty
 * line and a remark icon. getView fills the row, passes each duty status through setTextSpan to
 * colour it, and wires the icon to show the model's onRemark text. The onRemark text appears in a
 * dialog, or as a toast when there is none. The three-argument constructor also builds a
 * CheckInInfoPopWindow anchored to the given parent view; the two-argument one leaves that field
 * null.
 */
package com.velteza.manager.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteza.manager.R;
import com.velteza.manager.activity.BaseActivity;
import com.velteza.manager.model.RecordModel;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.AlertDialog;
import com.velteza.manager.widget.CheckInInfoPopWindow;

import java.util.List;

public class RecordAdapter extends QBaseAdapter<RecordModel> {
	/**
	 * Built only by the three-argument constructor, so it stays null when the two-argument
	 * constructor is used.
	 */
	private CheckInInfoPopWindow	checkInInfoPopWindow;

	public RecordAdapter(BaseActivity activity, List<RecordModel> models) {
		super(activity, models);
	}

	public RecordAdapter(BaseActivity activity, List<RecordModel> models,
			View parent) {
		super(activity, models);
		checkInInfoPopWindow = new CheckInInfoPopWindow(activity, parent);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; the layout is inflated only when there is nothing to
		// recycle, and with no root view.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.employee_record_item, null);
		}
		TextView nameTv = ViewHolder.get(convertView,
				R.id.record_item_name_tv);
		TextView onTv = ViewHolder.get(convertView, R.id.record_item_on_tv);
		TextView offTv = ViewHolder.get(convertView, R.id.record_item_off_tv);
		ImageView remarkIv = ViewHolder.get(convertView,
				R.id.record_item_remark_iv);
		// Declared final so the click listener below can read the model of this position.
		final RecordModel model = models.get(position);
		nameTv.setText(model.getFullName());
		setTextSpan(onTv, "上班：", model.getOndutyinfo());
		setTextSpan(offTv, "下班：", model.getOffdutyinfo());
		// The listener is replaced on every bind, so a recycled row always opens the remark of the
		// model it now shows.
		remarkIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the on-duty remark is read here. Both null and the empty string count as no
				// remark and give a toast instead of a dialog.
				if (model.getOnRemark() == null || model.getOnRemark().equals("")) {
					UIUtils.showToast("没有填写备注");
				} else {
					new AlertDialog(activity)
							.builder()
							.setCancelable(true)
							.setMsg(model.getOnRemark())
							.setTitle("备注")
							.setPositiveButton("关闭",
									new OnClickListener() {

										@Override
										public void onClick(View v) {

										}
									}).show();
				}

			}
		});
		return convertView;
	}

	/**
	 * Null or empty status shows label + "缺勤". "正常" is shown plain. Any other value is shown
	 * as it is. In the first two cases the text after the label is coloured: for "上班：" (length 3),
	 * the span runs from index 3 to the end.
	 */
	private void setTextSpan(TextView textView, String label,
			String status) {
		if (status == null || status.equals("")) {
			Spannable span = new SpannableString(label + "缺勤");
			span.setSpan(
					new ForegroundColorSpan(activity.getResources().getColor(
							R.color.normal_background)), label.length(),
					span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			textView.setText(span);
		} else if (!"正常".equals(status)) {
			Spannable span = new SpannableString(label + status);
			span.setSpan(
					new ForegroundColorSpan(activity.getResources().getColor(
							R.color.normal_background)), label.length(),
					span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			textView.setText(span);
		} else {
			// Only the exact string "正常" reaches this branch, and it is set as plain text with no
			// span.
			textView.setText(label + status);
		}
	}

}
