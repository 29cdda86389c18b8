/*
 * Shows notices as an expandable list. Each notice is a group row with an on/off icon, its name, a
 * formatted time and a delete button, and it has one child row that repeats the name with the
 * message. Delete asks for confirmation and then calls deleteNotice on the hosting activity, which
 * must implement OnDeleteListener. openNotice sets a notice's flag and redraws.
 */
package com.velteza.manager.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteza.manager.R;
import com.velteza.manager.activity.BaseActivity;
import com.velteza.manager.db.DBManager;
import com.velteza.manager.listener.OnDeleteListener;
import com.velteza.manager.model.NoticeModel;
import com.velteza.manager.widget.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.List;

public class NoticeAdapter extends BaseExpandableListAdapter {
	private BaseActivity activity;
	private List<NoticeModel> models;
	private DBManager dbManager;
	/**
	 * Holds the state icon of the group row that getGroupView drew most recently; it stays null
	 * until the first group row is drawn.
	 */
	private ImageView onOffIv;

	public NoticeAdapter(BaseActivity activity, List<NoticeModel> models) {
		this.activity = activity;
		this.models = models;
		dbManager = DBManager.getInstance(activity);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
	}

	@Override
	public int getGroupCount() {
		return models == null ? 0 : models.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every notice has exactly one child, the detail row built by getChildView.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.notice_item, parent, false);
		}
		onOffIv = ViewHolder
				.get(convertView, R.id.notice_item_state_iv);
		TextView contentTv = ViewHolder.get(convertView,
				R.id.notice_item_content_tv);
		TextView dateTv = ViewHolder.get(convertView,
				R.id.notice_item_date_tv);
		// The icon is set from the model on every bind, so after notifyDataSetChanged each row's
		// icon matches its own flag.
		if (models.get(groupPosition).isOnOff()) {
			onOffIv.setImageDrawable(activity.getResources().getDrawable(
					R.mipmap.open));
		} else {
			onOffIv.setImageDrawable(activity.getResources().getDrawable(
					R.mipmap.close));
		}
		contentTv.setText(models.get(groupPosition).getName());
		long time = models.get(groupPosition).getTime();
		// The long time is boxed and read as milliseconds since the epoch, then shown as
		// yyyy-MM-dd HH:mm in the default time zone; a new formatter is made on each bind.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		dateTv.setText(dateFormat.format(time));
		ImageView deleteIv = ViewHolder.get(convertView, R.id.notice_item_delete_iv);
		// The listener captures groupPosition, so the position deleted is the one this row had
		// when it was last bound.
		deleteIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showConfirmDialog(groupPosition);
			}
		});
		return convertView;
	}
	
	private void showConfirmDialog(final int position){
		// Only the positive button acts, so cancelling leaves the list untouched. The cast runs at
		// click time and throws ClassCastException if the activity does not implement
		// OnDeleteListener.
		new AlertDialog(activity).builder().setCancelable(true).setMsg("确定删除通知?").setTitle("提醒")
		.setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((OnDeleteListener)activity).deleteNotice(position);
			}
		}).setNegativeButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {}
		}).show();
		}

	/**
	 * The flag is stored, then the rows are redrawn from it.
	 */
	public void openNotice(int groupPosition, boolean isOn) {
		models.get(groupPosition).setOnOff(isOn);
		// onOffIv belongs to the last group row drawn, which need not be this group's row. The
		// notifyDataSetChanged redraw is what sets every row's icon from its own flag.
		if (isOn) {
			onOffIv.setImageDrawable(activity.getResources().getDrawable(
					R.mipmap.open));
		} else {
			onOffIv.setImageDrawable(activity.getResources().getDrawable(
					R.mipmap.close));
		}
		notifyDataSetChanged();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.notice_text, parent, false);
		}
		TextView titleTv = ViewHolder.get(convertView,
				R.id.notice_text_title_tv);
		TextView msgTv = ViewHolder
				.get(convertView, R.id.notice_text_content_tv);
		titleTv.setText(models.get(groupPosition).getName());
		msgTv.setText(models.get(groupPosition).getMsg());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// Returns false even when getGroupCount is 0, so an attached empty view is not shown on
		// this adapter's account.
		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		// Every id is 0 and hasStableIds is false, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return 0;
	}
}
