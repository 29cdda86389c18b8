/*
 * Lists employee attendance records for one chosen day, with paging, a search box and arrows that
 * step the date by a day or a month. iniData sets the date to today, and initView wires the list
 * and starts a refresh. Each refresh or load-more from the list arrives in refresh or loadMore and
 * becomes sendGetRecordListReq with the page number, the page size, the selected date and any
 * search text. update changes year, month and day, refuses steps past today, then getByDateRecord
 * reloads page 1. Responses replace the adapter's rows on refresh and append them on load-more,
 * and tell the list whether another page may follow.
 */
package com.velteza.manager.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.BaseRefreshAndLoadListView;
import com.jingchen.pulltorefresh.RefreshAndLoadListView;
import com.velteza.manager.R;
import com.velteza.manager.adapter.RecordAdapter;
import com.velteza.manager.common.AppContents;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.model.RecordModel;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.TimeUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.HeaderView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EmployeeRecordActivity extends BaseActivity implements BaseRefreshAndLoadListView.PullToRefreshListener, View.OnClickListener {

    @ViewInject(R.id.title_center_bar)
    protected HeaderView mHeaderView;
    @ViewInject(R.id.employee_leave_left_day_iv)
    private ImageView leftDayIv;
    @ViewInject(R.id.employee_leave_right_day_iv)
    private ImageView rightDayIv;
    @ViewInject(R.id.employee_leave_left_month_iv)
    private ImageView leftMonthIv;
    @ViewInject(R.id.employee_leave_right_month_iv)
    private ImageView rightMonthIv;
    @ViewInject(R.id.employee_leave_loadlistview)
    private RefreshAndLoadListView listView;
    /**
     * Row list handed to the adapter in initView; it is created in iniData.
     */
    private ArrayList<RecordModel> models;
    /**
     * Holds only the rows of the most recent response, since each response clears it first.
     */
    private ArrayList<RecordModel> allModels;
    private RecordAdapter adapter;
    @ViewInject(R.id.employee_leave_date_tv)
    private TextView dateTv;
    @ViewInject(R.id.employee_leave_time_tv)
    private TextView timeTv;
    @ViewInject(R.id.search_key)
    private EditText searchEt;

    /**
     * The selected date; month is 1 to 12, as set in initDate and wrapped in update.
     */
    private int year;
    private int day;
    private int month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_employee_record;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void iniData() {
        models = new ArrayList<>();
        allModels = new ArrayList<>();
        initDate();
    }

    protected void initDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to keep month in the 1 to 12 range that
        // update and TimeUtils receive.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    @OnClick({2131493073, 2131493074, 2131493075, 2131493076, 2131493077, 2131493069})
    public void onClick(View v) {

        // The four arrows map to update codes: previous day 1, next day 4, previous month 2, next
        // month 3.
        switch (v.getId()) {
            case R.id.employee_leave_left_day_iv:
                update(1);
                break;
            case R.id.employee_leave_right_day_iv:
                update(4);
                break;
            case R.id.employee_leave_left_month_iv:
                update(2);
                break;
            case R.id.employee_leave_right_month_iv:
                update(3);
                break;
            case R.id.search_go:
                // The search button hides the keyboard and restarts the list from its first page,
                // so the search text is sent with the new request.
                searchEt.clearFocus();
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
                break;
        }
    }

    @Override
    protected void initView() {
        mHeaderView.setTitleAndLeft("考勤记录", R.mipmap.ic_back, mOnLeftClickListener);
        adapter = new RecordAdapter(this, models, mHeaderView);
        listView.init(false, false, this);
        listView.setAdapter(adapter);
        // Starts the first load; the list answers through refresh with its page number.
        listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
        dateTv.setText(TimeUtils.getToday());
        timeTv.setText(TimeUtils.getTodayAndWeek());
        // The keyboard's search action does the same as the search button; only that action is
        // consumed, and every other action returns false.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * flag true means a refresh that replaces the rows and false a load-more that appends them.
     * The date is sent as the value of TimeUtils.YearMonthDayTolong, and the search text is only
     * added when the box is not empty.
     */
    public void sendGetRecordListReq(final boolean flag, int page) {
        RequestParams rp = NetUtils.getRequest();
        rp.put("queryPage", page);
        rp.put("pageSize", AppContents.ITEMCOUNT);
        rp.put("queryDate", TimeUtils.YearMonthDayTolong(year, month, day));
        if (!isEmpty(searchEt.getText())) {
            rp.put("research", searchEt.getText().toString());
        }
        HttpClientManager.post(this, "manager/findEmpAttendanceByDate", rp, new ResponseListener() {

            @Override
            public void onSuccess(String info) {
                // The dialog is dismissed only if showing, because refreshes started by the list
                // do not open it; getByDateRecord does.
                if (progressDialog.isShowing()) {
                    dismissProgressDialog();
                }
                List<RecordModel> addModels = JSON.parseArray(info, RecordModel.class);
                allModels.clear();
                if (addModels != null) {
                    allModels.addAll(addModels);
                }
                // A short or empty page calls nextPage(true) and a full page calls
                // nextPage(false). Example with ITEMCOUNT of 10: 7 rows refresh the adapter, call
                // nextPage(true) and stop with LOAD_SUCCESS; 0 rows stop with LOAD_EMPTY instead.
                if (flag) {
                    if (addModels == null || addModels.size() == 0) {
                        adapter.adapterRefresh(addModels);
                        listView.nextPage(true);
                        listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_EMPTY);
                    } else {
                        if (addModels.size() < AppContents.ITEMCOUNT) {
                            adapter.adapterRefresh(addModels);
                            listView.nextPage(true);
                            listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_SUCCESS);
                        } else {
                            listView.nextPage(false);
                            adapter.adapterRefresh(addModels);
                            listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_SUCCESS);
                        }
                    }
                } else {
                    // The load-more branch follows the same page-size rule but appends rows, and
                    // it ends with stopLoadmore(0), while the error path passes 1.
                    if (addModels == null || addModels.size() == 0) {
                        listView.nextPage(true);
                        adapter.adapterLoadMore(addModels);
                    } else {
                        if (addModels.size() < AppContents.ITEMCOUNT) {
                            listView.nextPage(true);
                            adapter.adapterLoadMore(addModels);
                        } else {
                            listView.nextPage(false);
                            adapter.adapterLoadMore(addModels);
                        }
                    }
                    listView.stopLoadmore(0);
                }
            }

            @Override
            public void onError(BaseModel errorMsg) {
                if (progressDialog.isShowing()) {
                    dismissProgressDialog();
                }
                UIUtils.showToast(errorMsg.getMsg());
                // The failure ends whichever operation started the request: a refresh with
                // LOAD_ERROR, a load-more with stopLoadmore(1).
                if (flag) {
                    listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_ERROR);
                } else {
                    listView.stopLoadmore(1);
                }
            }
        });
    }

    @Override
    public void loadMore(int page) {
        // The page number comes from the list and is forwarded unchanged.
        sendGetRecordListReq(false, page);
    }

    @Override
    public void refresh(int page) {
        sendGetRecordListReq(true, page);
    }

    /**
     * Steps the shown date and reloads page 1. Month steps keep the day number, up to the last day
     * of the new month. Stepping back from day 1 of month 3 gives month 2 with the day from
     * getMonthLastDay(year, 2).
     * Stepping back from day 1 of month 1 gives month 12 of the year before.
     */
    protected void update(int flag) {
        // Back one day; from day 1 it moves to the last day of the previous month, wrapping
        // January to December of the year before.
        if (flag == 1) {
            if (day == 1) {
                if (month == 1) {
                    month = 12;
                    year--;
                } else {
                    month--;
                }
                day = TimeUtils.getMonthLastDay(year, month);
            } else {
                day--;
            }
        } else if (flag == 2) {
            if (month == 1) {
                month = 12;
                year--;
            } else {
                month--;
            }
        } else if (flag == 3) {
            // Forward steps are refused with a toast when they would pass today, and the date
            // stays unchanged.
            if (TimeUtils.YearMonthDayTolong(year, month + 1, day) > TimeUtils.getToDayLong()) {
                UIUtils.showToast("不能查看以后的记录", Toast.LENGTH_SHORT);
                return;
            } else {
                if (month == 12) {
                    month = 1;
                    year++;
                } else {
                    month++;
                }
            }
        } else if (flag == 4) {
            // The next-day step is refused when TimeUtils.after returns true; otherwise the last
            // day of a month rolls to day 1 of the next, so 31 December becomes 1 January of the
            // next year.
            if (TimeUtils.after(year, month, day)) {
                UIUtils.showToast("不能查看以后的记录", Toast.LENGTH_SHORT);
                return;
            } else {
                if (day == TimeUtils.getMonthLastDay(year, month)) {
                    if (month == 12) {
                        month = 1;
                        year++;
                    } else {
                        month++;
                    }
                    day = 1;
                } else {
                    day++;
                }
            }
        }
        // Trims the day after month steps: day 31 after a step to month 4 becomes 30.
        day = Math.min(day, TimeUtils.getMonthLastDay(year, month));
        dateTv.setText(TimeUtils.getYearMonthDay(year, month, day));
        timeTv.setText(TimeUtils.getTodayAndWeek(year, month, day));
        getByDateRecord();
    }

    /**
     * The progress dialog is opened only if it is not already open, and sendGetRecordListReq's
     * callbacks close it; page 1 is requested with the newly set date.
     */
    public void getByDateRecord() {
        if (!progressDialog.isShowing()) {
            showProgressDialog("正在获取考勤记录...");
        }
        sendGetRecordListReq(true, 1);
    }
}
