/*
 * Sends the user's text to the server as feedback. The header's right icon calls doSubmit, which
 * shows a toast and sends nothing when the box is empty. Otherwise doSubmit posts the text under
 * "feedback" with a progress dialog and closes the screen through the back action once the server
 * accepts it.
 */
package com.velteza.manager.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.velteza.manager.R;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.HeaderView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

/**
 * 反馈界面
 *
 */
public class FeedBackActivity extends BaseActivity {
	
	@ViewInject(R.id.title_center_bar)
	private HeaderView mHeaderView;
	
	@ViewInject(R.id.feedback_input)
	private EditText feedBackET;
	
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.activity_feed_back;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		mHeaderView.setTitleAndBoth("意见反馈", R.mipmap.ic_back, R.mipmap.right, mOnLeftClickListener, new HeaderView.OnRightClickListener() {
			
			@Override
			public void onClick() {
				doSubmit();
			}

		});
	}
	
	private void doSubmit() {
		CharSequence feedback = feedBackET.getText();
		// The progress dialog is shown only on the sending path, and both callbacks dismiss it.
		if (isEmpty(feedback)) {
			UIUtils.showToast("写点什么吧!!!");
		} else {
			showProgressDialog("正在提交");
			RequestParams params = NetUtils.getRequest();
			params.put("feedback", feedback);
			HttpClientManager.post(this, "manager/feedback", params, new ResponseListener() {
				
				@Override
				public void onSuccess(String responseJson) {
					dismissProgressDialog();
					UIUtils.showToast("感谢您提出的反馈！");
					// Closes the screen only on success; on error the typed text stays, so the
					// user can send again.
					FeedBackActivity.this.onBackPressed();
				}
				
				@Override
				public void onError(BaseModel errorMsg) {
					dismissProgressDialog();
					UIUtils.showToast(errorMsg.getMsg());
				}
			});
		}
	}
}
