/*
 * Shows a paged list of leave records for a date range, with an optional search text. The list
 * drives loading through refresh(page) and loadMore(page). Both go to sendGetLeaveDetailsListReq,
 * which posts the range, page, page size and search text. It then replaces or appends the adapter
 * data and tells the list whether more pages remain. The date picker, the keyboard's search action
 * and the search button each restart a refresh that reads the shared startDate, endDate and search
 * box. Tapping a row opens a popup with that record.
 */
package com.velteza.manager.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.jjobes.listener.DoubleDateListener;
import com.github.jjobes.slidedatetimepicker.DoubleDatePicker;
import com.jingchen.pulltorefresh.BaseRefreshAndLoadListView;
import com.jingchen.pulltorefresh.RefreshAndLoadListView;
import com.velteza.manager.R;
import com.velteza.manager.adapter.LeaveDetailsAdapter;
import com.velteza.manager.common.AppContents;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.model.LeaveInfoModel;
import com.velteza.manager.utils.L;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.TimeUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.HeaderView;
import com.velteza.manager.widget.LeaveInfoPopWindow;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 请假明细界面
 * 
 */
public class LeaveDetailsActivity extends BaseActivity implements View.OnClickListener, BaseRefreshAndLoadListView.PullToRefreshListener, AdapterView.OnItemClickListener{
	
	/**
	 * 头部 
	 */
	@ViewInject(R.id.title_center_bar)
	private HeaderView mHeaderView;
	
	/**
	 * 请假列表
	 */
	@ViewInject(R.id.activity_leave_details_loadlistview_tv)
	private RefreshAndLoadListView listView;
	
	/**
	 * 适配器
	 */
	private LeaveDetailsAdapter adapter;
	
	/**
	 * 请假明细的日期
	 */
	@ViewInject(R.id.activity_leave_details_date_tv)
	private TextView dateTv;
	
	/**
	 * 开始的日期
	 */
	private long startDate;
	
	/**
	 * 结束的日期
	 */
	private long endDate;
	
	/**
	 * 请假列表数据模型
	 */
	private ArrayList<LeaveInfoModel> models;
	
	private DoubleDatePicker doubleDatePicker;
	
	/**
	 * 搜索输入框
	 */
	@ViewInject(R.id.order_management_search_et)
	private EditText searchEt;
	
	private LeaveInfoPopWindow leaveInfoPopWindow;
	
	protected void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.activity_leave_details;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void iniData() {
		models = new ArrayList<LeaveInfoModel>();
		// Both bounds are kept as longs and sent to the server as they are.
		startDate = TimeUtils.getMonthFirstDay();
		endDate = TimeUtils.getToDayLong();
	}
	
	@Override
	protected void initView() {
		mHeaderView.setTitleAndBoth("请假明细", R.mipmap.ic_back, R.mipmap.serach_white, mOnLeftClickListener, new HeaderView.OnRightClickListener() {
			
			@Override
			public void onClick() {
				// doubleDatePicker is assigned further down; this click can only arrive after
				// initView has returned, so the picker exists by then.
				doubleDatePicker.showAtLocation(listView, Gravity.CENTER);
			}
		});
		// The adapter is built over the same models list that onItemClick reads by position.
		adapter = new LeaveDetailsAdapter(this, models);
		listView.init(false, false, this);
		listView.setAdapter(adapter);
		// startRefreshing is the one reload path here: the picker, the search key and the search
		// button all call it rather than sending requests themselves.
		listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
		listView.setOnItemClickListener(this);
		leaveInfoPopWindow = new LeaveInfoPopWindow(this, listView);
		dateTv.setText(TimeUtils.getMonthStr());
		doubleDatePicker = new DoubleDatePicker(this, new DoubleDateListener() {
			
			@Override
			public void onDateTimeSet(Date startDate, Date endDate) {
				// The listener's parameters shadow the fields, so the class-qualified this is
				// needed; getTime() stores epoch milliseconds.
				LeaveDetailsActivity.this.startDate = startDate.getTime();
				LeaveDetailsActivity.this.endDate = endDate.getTime();
				dateTv.setText(TimeUtils.monthBetweenStr(startDate, endDate));
				listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
			}
			
			@Override
			public void onDateTimeCancel() {
			}
		});
		
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;  
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
					    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}	
					// Reloads with the text now in the box; the text is read when the request is
					// built, not here.
					listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);		
					handled = true;  
				}  
				return handled;    
			}
	    	
	    });
	}
	
@OnClick({R.id.search_go})
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_go:
			searchEt.clearFocus();
			InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
			    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
			}	
			listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void loadMore(int page) {
		sendGetLeaveDetailsListReq(false, page);
	}
	
	@Override
	public void refresh(int page) {
		sendGetLeaveDetailsListReq(true, page);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// models.get(position) matches the tapped row only while the adapter keeps its data in
		// this same list.
		leaveInfoPopWindow.init(models.get(position));
		leaveInfoPopWindow.showAtLocation(listView, Gravity.CENTER);
	}
	
	private void sendGetLeaveDetailsListReq(final boolean flag, int page) {
		RequestParams rp = NetUtils.getRequest();
		rp.put("queryPage", page);
		rp.put("pageSize", AppContents.ITEMCOUNT);
		rp.put("queryStartTime", startDate);
		rp.put("queryEndTime", endDate);
		// The research key is sent only when the box holds text, so clearing the box drops the
		// filter.
		if(searchEt.getText() != null && !"".equals(searchEt.getText().toString())){
			rp.put("research", searchEt.getText().toString());
		}
		HttpClientManager.post(this, "manager/queryLeaveInfoListByCondition", rp, new ResponseListener() {
			
			@Override
			public void onSuccess(String info) {
				L.e("info : " + info);
				List<LeaveInfoModel> addModels = JSON.parseArray(info,
						LeaveInfoModel.class);
				// flag true means a refresh that replaces the rows; false means a load-more that
				// appends them.
				if (flag) {
					if (addModels == null || addModels.size() == 0) {
						adapter.adapterRefresh(addModels);
						// nextPage(true) is passed whenever a page comes back empty or short, and
						// nextPage(false) only for a full page. For example, 7 rows against a page
						// size of 10 counts as the last page.
						listView.nextPage(true);
						listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_EMPTY);
					} else if(addModels.size() < AppContents.ITEMCOUNT) {
						adapter.adapterRefresh(addModels);
						listView.nextPage(true);
						listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_SUCCESS);
					} else {
						listView.nextPage(false);
						adapter.adapterRefresh(addModels);
						listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_SUCCESS);
					}
				} else {
					// The same last-page rule applies when appending; stopLoadmore then ends the
					// load with code 0 for success.
					if (addModels == null || addModels.size() == 0) {
						listView.nextPage(true);
						adapter.adapterLoadMore(addModels);
					} else if(addModels.size() < AppContents.ITEMCOUNT) {
						listView.nextPage(true);
						adapter.adapterLoadMore(addModels);
					} else {
						listView.nextPage(false);
						adapter.adapterLoadMore(addModels);
					}
					listView.stopLoadmore(0);
				}
			}
			
			@Override
			public void onError(BaseModel errorMsg) {
				UIUtils.showToast(errorMsg.getMsg());
				// An error ends whichever operation was running: a refresh ends with LOAD_ERROR, a
				// load-more with code 1.
				if (flag) {
					listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_ERROR);
				} else {
					listView.stopLoadmore(1);
				}
			}
		});
	}
}
