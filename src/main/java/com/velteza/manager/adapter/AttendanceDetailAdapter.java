/*
 * Shows one attendance row per day: the date with its weekday, the clock-in and clock-out states,
 * and a button that opens the clock-out remark in a dialog. refresh replaces the contents of the
 * list given to the constructor and redraws. getView reads each row from that list, and setState
 * decides how each state is shown.
 */
package com.velteza.manager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velteza.manager.R;
import com.velteza.manager.model.AttendanceDetailModel;
import com.velteza.manager.utils.TimeUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.AlertDialog;

import java.util.List;

/**
 * 考勤详情
 * 
 */
public class AttendanceDetailAdapter extends BaseAdapter {
	/**
	 * This is the same list object the caller passed in; refresh clears and refills it instead of
	 * replacing the reference.
	 */
	private List<AttendanceDetailModel> list;
	private LayoutInflater inflater;
	private Context mContext;

	public AttendanceDetailAdapter(Context context,
			List<AttendanceDetailModel> list) {
		this.list = list;
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * 刷新数据
	 * 
	 * @param temp
	 *            刷新数据对象
	 */
	public void refresh(List<AttendanceDetailModel> temp) {
		// The list is cleared first, so a null temp leaves an empty list rather than the old rows.
		list.clear();
		if (temp != null) {
			list.addAll(temp);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_attendance_detail,
					null);
		}
		final AttendanceDetailModel ad = list.get(position);
		TextView dateTv = ViewHolder.get(convertView,
				R.id.attendance_detail_date);
		TextView onTv = ViewHolder.get(convertView, R.id.attendance_detail_on);
		TextView offTv = ViewHolder
				.get(convertView, R.id.attendance_detail_off);
		ImageView moreIv = ViewHolder.get(convertView,
				R.id.attendance_detail_more);
		dateTv.setText(TimeUtils.getTimeWithWeek(ad.date));
		setState(onTv, ad.onInfo);
		setState(offTv, ad.offInfo);
		// A new listener is set on every bind, so a reused row's button opens the remark of the
		// model now at that position.
		moreIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMarkDialog(ad.offRemark);
			}
		});
		return convertView;
	}

	private void showMarkDialog(String mark) {
		// An empty or null remark shows a short toast instead of an empty dialog.
		if (TextUtils.isEmpty(mark)) {
			UIUtils.showToast("没有填写备注", Toast.LENGTH_SHORT);
			return;
		}
		new AlertDialog(mContext).builder().setCancelable(true).setMsg(mark)
				.setTitle("备注")
				.setPositiveButton("关闭", new View.OnClickListener() {
					@Override
					public void onClick(View v) {}
				}).show();
	}

	/**
	 * 设置状态
	 * 
	 * @param tv
	 *            控件
	 * @param state
	 *            状态
	 */
	@SuppressWarnings("deprecation")
	private void setState(TextView tv, String state) {
		// Only the exact text "正常" is drawn unselected. Any other text is drawn selected, as is an
		// empty or null state, which is first replaced by "缺勤".
		if ("正常".equals(state)) {
			tv.setSelected(false);
		} else {
			if (TextUtils.isEmpty(state)) {
				state = "缺勤";
			}
			tv.setSelected(true);
		}
		tv.setText(state);
	}
}
