/*
 * Lists leave requests as rows of employee name, leave reason and day count. The models come from
 * the list held by QBaseAdapter, and row views are reused through convertView and ViewHolder.
 */
package com.velteza.manager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteza.manager.R;
import com.velteza.manager.activity.BaseActivity;
import com.velteza.manager.model.LeaveInfoModel;

import java.util.List;

public class LeaveAdapter extends QBaseAdapter<LeaveInfoModel> {
	public LeaveAdapter(BaseActivity activity,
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
			// Inflated with a null parent, so the root layout parameters from employee_leave_item
			// are not applied.
			convertView = activity.getLayoutInflater().inflate(
					R.layout.employee_leave_item, null);
		}
		TextView nameTv = ViewHolder.get(convertView,R.id.employee_leave_item_name_tv);
		TextView typeTv = ViewHolder.get(convertView, R.id.employee_leave_item_type_tv);
		TextView dayTv = ViewHolder.get(convertView, R.id.employee_leave_item_day_tv);
		LeaveInfoModel model = models.get(position);
		nameTv.setText(model.getFullname());
		typeTv.setText(model.getLeavereason());
		// A count of 3 is shown as "3天".
		dayTv.setText(model.getLeavecountday()+"天");
		return convertView;
	}
}
