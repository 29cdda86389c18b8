/*
 * Lists account details for a date range. The range defaults to the first day of the current month
 * through today, and the header's right button opens a picker that can replace it. The list view
 * calls back refresh or loadMore with a page number. Both go through sendAccountDetailsReq, whose
 * boolean selects between replacing the rows and appending them. Each response decides, by
 * comparing its size with AppContents.ITEMCOUNT, what nextPage is told and which stop call closes
 * the pull or load.
 */
package com.velteza.manager.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.jjobes.listener.DoubleDateListener;
import com.github.jjobes.slidedatetimepicker.DoubleDatePicker;
import com.jingchen.pulltorefresh.BaseRefreshAndLoadListView;
import com.jingchen.pulltorefresh.RefreshAndLoadListView;
import com.velteza.manager.R;
import com.velteza.manager.adapter.AccountDetailsAdapter;
import com.velteza.manager.common.AppContents;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.AccountDetailsModel;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.TimeUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.HeaderView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountDetailsActivity extends BaseActivity implements
        BaseRefreshAndLoadListView.PullToRefreshListener {


    @ViewInject(R.id.activity_account_details_date_tv)
    private TextView dateTv;

    private DoubleDatePicker doubleDatePicker;

    private RefreshAndLoadListView listView;

    private AccountDetailsAdapter adapter;

    private List<AccountDetailsModel> accountDetailsModels;

    /**
     * These are the bounds sent as startTime and endTime. Once the user picks dates, they hold
     * Date.getTime() milliseconds.
     */
    private long startDate;
    private long endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_account_details;
        super.onCreate(savedInstanceState);
    }



    @Override
    protected void iniData() {
        // These defaults apply until the user confirms a range in the picker.
        startDate = TimeUtils.getMonthFirstDay();
        endDate = TimeUtils.getToDayLong();
    }

    @Override
    protected void initView() {

        accountDetailsModels = new ArrayList<>();
        mHeaderView = (HeaderView) findViewById(R.id.title_center_bar);
        mHeaderView.setTitleAndBoth("账户明细", R.mipmap.ic_back, R.mipmap.serach_white,
                mOnLeftClickListener, new HeaderView.OnRightClickListener() {
                    @Override
                    public void onClick() {
                        // doubleDatePicker is only assigned further down in initView. That is fine
                        // here because this handler runs only after a tap, by which time initView
                        // has finished.
                        doubleDatePicker.showAtLocation(listView, Gravity.CENTER);
                    }
                });
        listView = (RefreshAndLoadListView) findViewById(R.id.activity_account_details_lv);
        // Registers this activity as the PullToRefreshListener, so the list view calls refresh and
        // loadMore below.
        listView.init(true, true, this);
        adapter = new AccountDetailsAdapter(this, accountDetailsModels);
        listView.setAdapter(adapter);
        //初始化date控件的时间
        dateTv.setText(TimeUtils.getMonthStr());
        doubleDatePicker = new DoubleDatePicker(this, new DoubleDateListener() {

            @Override
            public void onDateTimeSet(Date startDate, Date endDate) {
                AccountDetailsActivity.this.startDate = startDate.getTime();
                AccountDetailsActivity.this.endDate = endDate.getTime();
                dateTv.setText(TimeUtils.monthBetweenStr(startDate, endDate));
                // A new range restarts the list from a refresh, so rows from the old range are
                // replaced rather than appended.
                listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
            }

            @Override
            public void onDateTimeCancel() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including the first after creation, triggers a fresh load of the current
        // range.
        listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
    }

    /**
     * flag true means a refresh and false means load more. page is the number the list view handed
     * to the callback, and AppContents.ITEMCOUNT is the page size.
     */
    private void sendAccountDetailsReq(final boolean flag, int page) {
        RequestParams requestParams = NetUtils.getRequest();
        requestParams.put("startTime", startDate);
        requestParams.put("endTime", endDate);
        requestParams.put("queryPage", page);
        requestParams.put("queryNum", AppContents.ITEMCOUNT);

        HttpClientManager.get(this, "/Manage/AccountDetails", requestParams,
                new ResponseListener() {
                    @Override
                    public void onError(BaseModel errorMsg) {
                        UIUtils.showToast(errorMsg.getMsg());
                        // An error closes whichever operation was started. A refresh ends with
                        // LOAD_ERROR, and a load-more ends with stopLoadmore(1), against
                        // stopLoadmore(0) on success.
                        if (flag) {
                            listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_ERROR);
                        } else {
                            listView.stopLoadmore(1);
                        }
                    }

                    @Override
                    public void onSuccess(String info) {

                        // parseArray may give null, which is why each branch below checks for null
                        // before size.
                        List<AccountDetailsModel> addModels = JSON.parseArray(info, AccountDetailsModel.class);

                        if (flag) {//刷新操作
                            // With a page size of 10, for example, 0 rows take this branch, 7 rows
                            // the next one, and 10 rows the last. Only a full page calls
                            // nextPage(false).
                            if (addModels == null || addModels.size() == 0) {
                                adapter.adapterRefresh(addModels);
                                listView.nextPage(true);
                                // Even an empty or null result is passed to adapterRefresh before
                                // the list stops with LOAD_EMPTY.
                                listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_EMPTY);
                            } else if (addModels.size() < AppContents.ITEMCOUNT) {
                                adapter.adapterRefresh(addModels);
                                listView.nextPage(true);
                                listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_SUCCESS);
                            } else {
                                listView.nextPage(false);
                                adapter.adapterRefresh(addModels);
                                listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_SUCCESS);
                            }
                        } else {//加载更多操作
                            // A short or empty page sets nextPage(true), a full page sets
                            // nextPage(false). In every case the rows, possibly null, go to
                            // adapterLoadMore.
                            if (addModels == null || addModels.size() == 0) {
                                listView.nextPage(true);
                                adapter.adapterLoadMore(addModels);
                            } else if (addModels.size() < AppContents.ITEMCOUNT) {
                                listView.nextPage(true);
                                adapter.adapterLoadMore(addModels);
                            } else {
                                listView.nextPage(false);
                                adapter.adapterLoadMore(addModels);
                            }
                            listView.stopLoadmore(0);
                        }
                    }
                });
    }

    /**
     * The list view calls this when the user loads more. It sends a request in append mode for the
     * requested page.
     */
    @Override
    public void loadMore(int page) {
        sendAccountDetailsReq(false, page);
    }

    @Override
    public void refresh(int page) {
        sendAccountDetailsReq(true, page);
    }


}
