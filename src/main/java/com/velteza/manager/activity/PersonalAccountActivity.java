/*
 * Shows the current user's wallet screen. Name and avatar come from the app's current user as soon
 * as the view is set up, while account id and balance are fetched from "/Manage/MyWallet". That
 * fetch runs on first setup, again each time the activity restarts, and on every swipe-to-refresh.
 * Both response paths stop the refresh spinner. Two buttons lead to the top-up screen and the
 * account details list.
 */
package com.velteza.manager.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velteza.manager.R;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.model.UserModel;
import com.velteza.manager.utils.ImageOptionsUtil;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.HeaderView;
import com.velteza.manager.wxapi.WXPayEntryActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonalAccountActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	@ViewInject(R.id.title_center_bar)
	private HeaderView mHeaderView;
	@ViewInject(R.id.account_avatar)
	private ImageView avatarIv;
	@ViewInject(R.id.account_staff_name)
	private TextView staffNameTv;
	@ViewInject(R.id.account_id)
	private TextView accountIdTv;
	@ViewInject(R.id.account_balance)
	private TextView balanceTv;

	@ViewInject(R.id.account_refresh)
	private SwipeRefreshLayout refreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.activity_personal_account;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		mHeaderView.setTitleAndLeft("我的账户", R.mipmap.ic_back, mOnLeftClickListener);

		UserModel user = mApp.getCurrentUser();
		staffNameTv.setText(user.getFullName());
		// Id and balance start empty and stay so until the wallet response fills them, so a failed
		// request leaves them blank rather than stale.
		accountIdTv.setText(null);
		balanceTv.setText(null);
		ImageLoader.getInstance().displayImage(user.getPicUrl(), avatarIv, ImageOptionsUtil.getHeadCacheOption(false));
		refreshLayout.setOnRefreshListener(this);
		doGetWallet();
	}

	private void doGetWallet() {
		RequestParams rp = NetUtils.getRequest();
		HttpClientManager.get(this, "/Manage/MyWallet", rp, new ResponseListener() {

			@Override
			public void onSuccess(String info) {
				// Done before parsing on both success and error, so a pull-to-refresh never leaves
				// the spinner running whichever way the request ends.
				refreshLayout.setRefreshing(false);
				JSONObject jo = JSON.parseObject(info);
				String id = jo.getString("accountId");
				String balance = jo.getString("amount");
				accountIdTv.setText(id);
				// The raw amount string gets the yuan suffix, so "12.50" shows as "12.50元".
				balanceTv.setText(balance + "元");
			}

			@Override
			public void onError(BaseModel errorMsg) {
				refreshLayout.setRefreshing(false);
				UIUtils.showToast(errorMsg.getMsg());
			}
		});
	}

	@Override
	protected void onRestart() {
		// Re-fetching here updates the balance when the user comes back from a pushed screen, such
		// as the top-up screen opened below.
		doGetWallet();
		super.onRestart();
	}

	@OnClick({ R.id.account_charge, R.id.account_details })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_charge:
			goActivity(WXPayEntryActivity.class);
			break;
		case R.id.account_details:
			goActivity(AccountDetailsActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		doGetWallet();
	}

}
