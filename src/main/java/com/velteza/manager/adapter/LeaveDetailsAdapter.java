/*
 * Lists leave requests like LeaveAdapter and adds a review status column. getView fills name,
 * reason and day count straight from the model, then maps getCheckstatus to a label and a colour.
 */
package com.velteza.manager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteza.manager.R;
import com.velteza.manager.activity.BaseActivity;
import com.velteza.manager.model.LeaveInfoModel;

import java.util.List;

public class LeaveDetailsAdapter extends QBaseAdapter<LeaveInfoModel> {
	public LeaveDetailsAdapter(BaseActivity activity,
			List<LeaveInfoModel> leaveInfoModels) {
		super(activity, leaveInfoModels);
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
	public View getView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_leave_details, null);
		}
		TextView nameTv = ViewHolder.get(convertView,R.id.leave_details_item_name_tv);
		TextView reasonTv = ViewHolder.get(convertView, R.id.leave_details_item_reason_tv);
		TextView dayTv = ViewHolder.get(convertView, R.id.leave_details_item_day_tv);
		TextView statusTv = ViewHolder.get(convertView, R.id.leave_details_item_status_tv);
		LeaveInfoModel model = models.get(position);
		nameTv.setText(model.getFullname());
		reasonTv.setText(model.getLeavereason());
		// A count of 2 is shown as "2天".
		dayTv.setText(model.getLeavecountday()+"天");
		// 0 shows "未审核" and 1 shows "已同意", both in order_black_text_color; 2 shows "已拒绝" in
		// normal_background. Any other value changes neither the text nor the colour.
		switch (model.getCheckstatus()) {
		case 0:
			statusTv.setTextColor(activity.getResources().getColor(R.color.order_black_text_color));
			statusTv.setText("未审核");
			break;
		case 1:
			statusTv.setTextColor(activity.getResources().getColor(R.color.order_black_text_color));
			statusTv.setText("已同意");
			break;
		case 2:
			statusTv.setTextColor(activity.getResources().getColor(R.color.normal_background));
			statusTv.setText("已拒绝");
			break;
		}
		return convertView;
	}
}
