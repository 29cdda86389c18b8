/*
 * Lists each employee's time slots for the current day, each labeled busy or free. The list's
 * refresh callback posts today's local midnight in milliseconds to queryEmpStatusByDate. It then
 * replaces the adapter's data with the parsed array and reports empty or success. Load-more is
 * closed at once because a single refresh returns all rows. In each row, slotTime turns each slot
 * string into clock times, and the slots are joined one per line.
 */
package com.velteza.manager.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.BaseRefreshAndLoadListView;
import com.jingchen.pulltorefresh.RefreshAndLoadListView;
import com.velteza.manager.R;
import com.velteza.manager.adapter.QBaseAdapter;
import com.velteza.manager.adapter.ViewHolder;
import com.velteza.manager.common.AppContents;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.model.EmpStatusModel;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.HeaderView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 员工状态：今日各员工的时间段及忙闲
 */
public class EmployeeStatusListActivity extends BaseActivity implements BaseRefreshAndLoadListView.PullToRefreshListener {

    @ViewInject(R.id.title_center_bar)
    protected HeaderView mHeaderView;
    @ViewInject(R.id.activity_employee_status_listview)
    private RefreshAndLoadListView listView;
    /**
     * Starts with an empty list. Each successful refresh replaces its contents.
     */
    private StatusAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_employee_status_list;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mHeaderView.setTitleAndLeft("员工状态", R.mipmap.ic_back, mOnLeftClickListener);
        adapter = new StatusAdapter(this, new ArrayList<EmpStatusModel>());
        listView.init(true, true, this);
        listView.setAdapter(adapter);
        // Asks the list to begin refreshing as soon as the screen is built, so the list fills
        // without the user pulling.
        listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
    }

    @Override
    public void refresh(int page) {
        Calendar today = Calendar.getInstance();
        // Zeroes the time fields so the query sends midnight of the device's current day. For
        // example, 15:42:07.123 becomes 00:00:00.000 on the same date.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        RequestParams rp = NetUtils.getRequest();
        // The page argument is ignored; every refresh asks for the same whole day.
        rp.put("queryDate", today.getTimeInMillis());

        HttpClientManager.post(this, AppContents.MANAGE + "/queryEmpStatusByDate", rp, new ResponseListener() {
            @Override
            public void onError(BaseModel errorMsg) {
                UIUtils.showToast(errorMsg.getMsg());
                listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_ERROR);
            }

            @Override
            public void onSuccess(String info) {
                // info holds the JSON array text. A null parse result is replaced with an empty
                // list so the isEmpty check below works.
                List<EmpStatusModel> addModels = JSON.parseArray(info, EmpStatusModel.class);
                if (addModels == null) {
                    addModels = new ArrayList<>();
                }
                // Not paged: one refresh holds every employee.
                adapter.adapterRefresh(addModels);
                listView.nextPage(true);
                listView.stopRefreshing(addModels.isEmpty() ? BaseRefreshAndLoadListView.LOAD_EMPTY : BaseRefreshAndLoadListView.LOAD_SUCCESS);
            }
        });
    }

    @Override
    public void loadMore(int page) {
        // Closes any load-more attempt immediately, since there are no further pages.
        listView.stopLoadmore(0);
    }

    /**
     * slot "a-b": 5-minute units a to b of the day, both included.
     */
    private static String slotTime(String slot) {
        // Input must be two integers joined by "-". Missing parts or non-numeric text throw before
        // anything is formatted.
        String[] ab = slot.split("-");
        // Each unit is 5 minutes, so the start minute of day is a times 5.
        int start = Integer.parseInt(ab[0].trim()) * 5;
        // Adds one unit to b because b is included. For example, "12-14" gives start 60 and end
        // 75, which formats as "01:00-01:15". The last unit, 287, ends at "24:00".
        int end = (Integer.parseInt(ab[1].trim()) + 1) * 5;
        return String.format("%02d:%02d-%02d:%02d", start / 60, start % 60, end / 60, end % 60);
    }

    /**
     * Row adapter over EmpStatusModel. It reuses row views and looks up children through the tag
     * cache in ViewHolder.
     */
    private static class StatusAdapter extends QBaseAdapter<EmpStatusModel> {

        StatusAdapter(BaseActivity activity, List<EmpStatusModel> models) {
            super(activity, models);
        }

        @Override
        public Object getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates a new row only when no recycled view is offered. Otherwise the old
                // row's text is overwritten below.
                convertView = activity.getLayoutInflater().inflate(R.layout.item_employee_status, null);
            }
            TextView nameTv = ViewHolder.get(convertView, R.id.employee_status_item_name_tv);
            TextView slotTv = ViewHolder.get(convertView, R.id.employee_status_item_slot_tv);
            EmpStatusModel model = models.get(position);
            nameTv.setText(model.fullName);
            StringBuilder sb = new StringBuilder();
            if (model.staffSlotAndStatusList != null) {
                for (EmpStatusModel.StaffSlotAndStatus s : model.staffSlotAndStatusList) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    // Status 1 is labeled 忙碌 (busy), and any other value 空闲 (free). For example,
                    // slot "12-14" with status 1 becomes "01:00-01:15  忙碌".
                    sb.append(slotTime(s.slot)).append("  ").append(s.status == 1 ? "忙碌" : "空闲");
                }
            }
            slotTv.setText(sb);
            return convertView;
        }
    }
}
