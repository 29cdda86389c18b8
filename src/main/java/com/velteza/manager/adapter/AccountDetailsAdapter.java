/*
 * Renders each AccountDetailsModel of the list held by QBaseAdapter as one transaction row showing
 * the creation time, the usage text, a direction icon and a signed amount. Rows are reused through
 * convertView, and their child views are found through ViewHolder.get.
 */
package com.velteza.manager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteza.manager.R;
import com.velteza.manager.activity.BaseActivity;
import com.velteza.manager.model.AccountDetailsModel;
import com.velteza.manager.utils.TimeUtils;

import java.util.List;

public class AccountDetailsAdapter extends QBaseAdapter<AccountDetailsModel> {
	/**
	 * These are transaction types compared with getTxType. Only ADD_VALUE is tested, so any other
	 * type, MINUS_VALUE included, is shown as a deduction.
	 */
	public static final int ADD_VALUE = 0;
	public static final int MINUS_VALUE = 1;
	public AccountDetailsAdapter(BaseActivity activity, List<AccountDetailsModel> models) {
		super(activity, models);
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
					R.layout.item_account_detail, parent, false);
		}
		AccountDetailsModel model = models.get(position);
		TextView styleTv = ViewHolder.get(convertView, R.id.account_detail_style);
		TextView timeTv = ViewHolder.get(convertView, R.id.account_detail_time);
		TextView amountTv = ViewHolder.get(convertView, R.id.account_detail_amount);
		ImageView styleIconIv = ViewHolder.get(convertView, R.id.account_detail_style_icon);
		timeTv.setText(TimeUtils.getTimeFromLong(model.getCreateTime()));
		styleTv.setText(model.getUseInfo());
		// Example: txType 0 with a balance that prints as 50 shows "+50" and a selected icon;
		// txType 1 shows "-50" and an unselected icon.
		boolean isAdd = model.getTxType() == ADD_VALUE;
		styleIconIv.setSelected(isAdd);
		amountTv.setText((isAdd ? "+" : "-") + model.getBalance());
		
		return convertView;
	}
}
