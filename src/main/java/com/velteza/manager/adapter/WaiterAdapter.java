/*
 * Lists the employees assigned to one order, showing each name and the names of that employee's
 * service contents. The content names come from contentMap through ParseUtils.mapToStr. The delete
 * icon is wired only while the order status is ORDER_ASSIGN or ORDER_ASSIGNED. A tap asks for
 * confirmation, then removes the employee from the shared models list and refreshes the list with
 * no request sent. sendGetSpareStaffReq fetches the staff available for orderNo and keeps in
 * spareModels only those not already in models. getCheck and searchKey map between content ids,
 * the keys of contentMap, and display values.
 */
package com.velteza.manager.adapter;

import android.app.ProgressDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velteza.manager.R;
import com.velteza.manager.activity.BaseActivity;
import com.velteza.manager.common.AppContents;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.model.WaiterModel;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.ParseUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.AlertDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WaiterAdapter extends QBaseAdapter<WaiterModel> {

	private WindowManager.LayoutParams lp;
	private int alternative;// 0为可修改，1为不可修改
	private TextView waiterTv;
	private String orderNo;
	private HashMap<String, String> contentMap;
	/**
	 * Compared in getView with AppContents.ORDER_ASSIGN and ORDER_ASSIGNED to decide whether
	 * removal is offered.
	 */
	private int status;// 标识是否可以删除
	private ProgressDialog progressDialog;
	/**
	 * Filled by sendGetSpareStaffReq with the fetched staff minus those already assigned; the same
	 * list is cleared and refilled on each successful response.
	 */
	private List<WaiterModel> spareModels;

	/**
	 * The list is taken as a raw type and handed to the base adapter. The progress dialog is built
	 * once here and reused for every spare-staff request.
	 */
	public WaiterAdapter(BaseActivity activity, List models,
			HashMap<String, String> map, int alternative, String no, int status) {
		super(activity, models);
		this.orderNo = no;
		contentMap = map;
		this.alternative = alternative;
		this.status = status;
		spareModels = new ArrayList<>();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("获取可分配员工");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

	@Override
	public int getCount() {
		// A null model list shows as zero rows.
		return models == null ? 0 : models.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.waiter_item, parent, false);
		}
		// Stored in a field, so after a layout pass it holds the name view of whichever row was
		// bound last.
		this.waiterTv = ViewHolder.get(convertView, R.id.waiter_item_name_tv);
		final ImageView removeIv = ViewHolder.get(convertView,
				R.id.waiter_item_delete_iv);
		waiterTv.setText(models.get(position).getEmployeeName());
		TextView serviceContentTv = ViewHolder.get(convertView,
				R.id.waiter_item_content_tv);
		serviceContentTv.setText(ParseUtils.mapToStr(contentMap, models
				.get(position).getContentIds()));
		// In any other order status no listener is attached here, so tapping the icon does not
		// lead to removal.
		if (status == AppContents.ORDER_ASSIGN
				|| status == AppContents.ORDER_ASSIGNED) {
			removeIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is captured when the row is bound and is used as an index into
					// models after confirmation.
					showDeleteStaff(position);
				}
			});
		}
		return convertView;
	}

	private void showDeleteStaff(final int position) {
		new AlertDialog(activity).builder()
				.setCancelable(true).setMsg("确定移除员工？")
				.setTitle("提醒")
				.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteStaffFromOrder(position);
					}
				}).setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	private void deleteStaffFromOrder(int position) {
		// Removes by index from the list shared with the base adapter, so later entries shift down
		// one place. Removing position 1 of 3 leaves old position 2 at 1. notifyDataSetChanged
		// then rebinds the visible rows.
		models.remove(position);
		notifyDataSetChanged();
	}

	private boolean[] getCheck(WaiterModel waiter) {
		// The array index follows this keySet order. A result lines up only with arrays built from
		// the keySet of the same unchanged map.
		String[] items = contentMap.keySet().toArray(new String[] {});
		boolean[] checkedIditems = new boolean[items.length];
		for (int i = 0; i < checkedIditems.length; i++) {
			checkedIditems[i] = false;
		}
		// A null content list leaves every entry false. For keys [a, b, c] and content ids [c],
		// the result is [false, false, true].
		if (waiter.getContentIds() != null) {
			for (String name : waiter.getContentIds()) {
				for (int i = 0; i < items.length; i++) {
					if (items[i].equals(name)) {
						checkedIditems[i] = true;
					}
				}
			}
		}
		return checkedIditems;
	}

	/**
	 * Reverse lookup by display value: returns the key of the first matching entry in map
	 * iteration order, or null when no value matches.
	 */
	private String searchKey(String value) {
		for (Iterator<Map.Entry<String, String>> it = contentMap.entrySet()
				.iterator(); it.hasNext();) {
			Map.Entry<String, String> entry = it.next();
			if (entry.getValue().equals(value)) {
				return entry.getKey();
			}
		}
		return null;
	}

	public void sendGetSpareStaffReq(int position) {
		// Shown before the request starts and dismissed in both the error and the success
		// callback.
		progressDialog.show();
		RequestParams rp = NetUtils.getRequest();
		rp.put("orderNo", orderNo);
		HttpClientManager.get(activity, AppContents.MANAGE
				+ "/getAllocationStaff", rp, new ResponseListener() {
			@Override
			public void onError(BaseModel errorMsg) {
				UIUtils.showToast(errorMsg.getMsg());
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(String info) {
				List<WaiterModel> addModels = JSON.parseArray(info,
						WaiterModel.class);
				progressDialog.dismiss();
				// A null parse result is treated the same as an empty list of spare staff.
				if (addModels == null) {
					UIUtils.showToast("没有可以分配的员工");
				} else {
					spareModels.clear();
					spareModels.addAll(addModels);
					// Iterates the fetched list while removing from its copy, so the list being
					// iterated is never changed. Matching relies on WaiterModel's equals.
					for (WaiterModel model : addModels) {
						if (models.contains(model)) {
							spareModels.remove(model);
						}
					}
					// This also covers the case where every fetched employee is already on the
					// order.
					if (spareModels.size() == 0) {
						UIUtils.showToast("没有可以分配的员工");
					}
				}
			}
		});
	}

}
