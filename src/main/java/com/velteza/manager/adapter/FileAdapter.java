/*
 * Shows staff records as rows of name, employment status, staff number, start date and gender. The
 * status passed to the constructor stays fixed for the adapter's life; when it is "1", the
 * employment status column is hidden on every row.
 */
package com.velteza.manager.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteza.manager.R;
import com.velteza.manager.activity.BaseActivity;
import com.velteza.manager.model.StaffInfoModel;

import java.util.List;

public class FileAdapter extends QBaseAdapter<StaffInfoModel> {
/**
 * Compared with "1" on every getView call, so it must not be null.
 */
private String status;
	public FileAdapter(BaseActivity activity, List<StaffInfoModel> staffInfoModels, String status) {
		super(activity, staffInfoModels);
		this.status = status;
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
					R.layout.item_employee_file, null);
		}
		TextView nameTv = ViewHolder.get(convertView,R.id.employee_file_item_name_tv);
		TextView workTv = ViewHolder.get(convertView,R.id.employee_file_item_status_tv);
		TextView idTv = ViewHolder.get(convertView,R.id.employee_file_item_id_tv);
		TextView timeTv = ViewHolder.get(convertView,R.id.employee_file_item_time_tv);
		TextView sexTv = ViewHolder.get(convertView,R.id.employee_file_item_sex_tv);
		StaffInfoModel infoModel = models.get(position);
		nameTv.setText(infoModel.getFullname());
		// Only states 0 and 1 set a label; any other value leaves the text as it was.
		if (infoModel.getIsState() == 0) {
			workTv.setText("离职");
			} else if (infoModel.getIsState() == 1){
				workTv.setText("在职");
				}
		idTv.setText("工号："+infoModel.getEmployeeId());
		timeTv.setText("入职："+infoModel.getStationdate());
		// Gender "0" shows "女"; every other value, null included, shows "男".
		if (TextUtils.equals(infoModel.getGender(), "0")) {
			sexTv.setText("女");
			}else {
				sexTv.setText("男");
					}
		// The colour is chosen from the label set above: "离职" gets normal_background, and anything
		// else gets normal_text_color.
		if ("离职".equals(workTv.getText())) {
			workTv.setTextColor(activity.getResources().getColor(R.color.normal_background));
			}else {
				workTv.setTextColor(activity.getResources().getColor(R.color.normal_text_color));
					}
		if (status.equals("1")) {
			workTv.setVisibility(View.GONE);
			}else {
				workTv.setVisibility(View.VISIBLE);
				}
		
		return convertView;
	}
}
