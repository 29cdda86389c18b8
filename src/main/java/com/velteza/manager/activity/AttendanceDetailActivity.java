/*
 * Lists one month's attendance records. initView sets the year and month through the inherited
 * initDate, shows them in the month label, binds an adapter over an empty list and calls doSearch.
 * doSearch sends getLongTime(year, month) as dateByMonth and hands the parsed list to the adapter,
 * or null on error. The four arrow buttons pass codes 1 to 4 to the inherited update together with
 * the month label.
 */
package com.velteza.manager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velteza.manager.R;
import com.velteza.manager.adapter.AttendanceDetailAdapter;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.AttendanceDetailModel;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.HeaderView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class AttendanceDetailActivity extends DetailActivity {


    @ViewInject(R.id.detail_month)
    private TextView timeTv;
    @ViewInject(R.id.title_center_bar)
    private HeaderView mHeaderView;
    private List<AttendanceDetailModel> list;
    private AttendanceDetailAdapter adapter;
    @ViewInject(R.id.listView)
    private ListView mListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_attendance_absence_detail;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        mHeaderView.setTitleAndLeft("考勤明细", R.mipmap.ic_back, mOnLeftClickListener);

        // initDate must run first, because the label and doSearch both read year and month.
        initDate();

        timeTv.setText(format(year, month));

        // The adapter and its backing list are created and assigned to the fields in a single
        // statement.
        mListView.setAdapter(adapter = new AttendanceDetailAdapter(this,list = new ArrayList<AttendanceDetailModel>()));

        doSearch();
    }

    @Override
    protected void doSearch() {
        showProgressDialog("正在获取...");
        RequestParams params = NetUtils.getRequest();
        params.put("dateByMonth", getLongTime(year, month));
        HttpClientManager.get(this, "manager/getWorkRegisterInfoByMonth", params, new ResponseListener() {
            @Override
            public void onError(BaseModel errorMsg) {
                UIUtils.showToast(errorMsg.getMsg());
                dismissProgressDialog();
                // On failure the adapter is refreshed with null, the same value it gets if the
                // reply parses to nothing.
                adapter.refresh(null);

            }

            @Override
            public void onSuccess(String info) {

                dismissProgressDialog();
                adapter.refresh(JSON.parseArray(info, AttendanceDetailModel.class));
            }
        });
    }

    /**
     * The codes follow the buttons from left to right: double left is 1, left is 2, right is 3,
     * double right is 4.
     */
    @OnClick({R.id.detail_left_d, R.id.detail_left, R.id.detail_right, R.id.detail_right_d})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_left_d:
                update(timeTv, 1);
                break;

            case R.id.detail_left:
                update(timeTv, 2);
                break;

            case R.id.detail_right:
                update(timeTv, 3);
                break;

            case R.id.detail_right_d:
                update(timeTv, 4);
                break;

            default:
                break;
        }
    }


}
