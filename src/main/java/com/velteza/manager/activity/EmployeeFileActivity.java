/*
 * Lists employee records page by page from the server, with pull-to-refresh, load-more and a
 * keyword search. The "status" extra picks the list: EMPLOYEE_ON_STAFF ("1") or EMPLOYEE_ALL_STAFF
 * ("2"). It is sent as isState, sets the title and decides which screen a tapped row opens.
 * refresh() and loadMore() are the list's callbacks and both go through sendGetFileListReq, which
 * fills the shared models list through the adapter. Returning from a detail screen always reloads
 * from the first refresh.
 */
package com.velteza.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.BaseRefreshAndLoadListView;
import com.jingchen.pulltorefresh.RefreshAndLoadListView;
import com.velteza.manager.R;
import com.velteza.manager.adapter.FileAdapter;
import com.velteza.manager.common.AppContents;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.model.StaffInfoModel;
import com.velteza.manager.utils.L;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.HeaderView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览员工的信息
 */
public class EmployeeFileActivity extends BaseActivity implements BaseRefreshAndLoadListView.PullToRefreshListener
        , AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * These two values are compared with the "status" extra and also sent to the server as
     * isState.
     */
    public static final String EMPLOYEE_ON_STAFF = "1";   // 在职员工
    public static final String EMPLOYEE_ALL_STAFF = "2";   // 所有员工

    @ViewInject(R.id.title_center_bar)
    protected HeaderView mHeaderView;
    @ViewInject(R.id.activity_employee_file_listview)
    private RefreshAndLoadListView listView;
    private FileAdapter adapter;
    @ViewInject(R.id.search_key)
    private EditText searchEt;

    /**
     * The same list is handed to FileAdapter and later indexed by onItemClick, so rows and click
     * positions match only while the adapter keeps its items here.
     */
    private ArrayList<StaffInfoModel> models;
    private String status;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_employee_file;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void iniData() {
        // The caller must put "status" in the extras; initView and onItemClick call equals on it
        // without a null check.
        status = getIntent().getExtras().getString("status");
        models = new ArrayList<>();
    }

    @Override
    protected void initView() {
        // Only the all-staff list gets the file title; every other status, including on-staff,
        // uses the dismissal title.
        if (status.equals(EMPLOYEE_ALL_STAFF)) {
            mHeaderView.setTitleAndLeft("员工档案", R.mipmap.ic_back, mOnLeftClickListener);
        } else {
            mHeaderView.setTitleAndLeft("员工离职", R.mipmap.ic_back, mOnLeftClickListener);
        }

        adapter = new FileAdapter(this, models, status);
        // Registers this activity as the PullToRefreshListener, so the startRefreshing call below
        // and later ones reach refresh() or loadMore().
        listView.init(true, true, this);
        listView.setAdapter(adapter);
        listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
        listView.setOnItemClickListener(this);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the keyboard's search action is handled; returning false for other actions
                // lets the default behaviour run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // Starts a new refresh, so the next request reads whatever text is in searchEt
                    // now.
                    listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * flag is true for a refresh, which replaces the adapter contents, and false for load-more,
     * which appends. page is the page number the list view passes in.
     */
    public void sendGetFileListReq(final boolean flag, int page) {

        RequestParams rp = NetUtils.getRequest();
        rp.put("isState", status);
        rp.put("queryPage", page);
        rp.put("pageSize", AppContents.ITEMCOUNT);
        // The keyword is sent only when the box is non-empty, so an empty search returns the
        // unfiltered list for this status.
        if (searchEt.getText() != null && !"".equals(searchEt.getText().toString())) {
            rp.put("research", searchEt.getText().toString());
        }

        HttpClientManager.post(this, "manager/queryPersonalInfoListByCondition", rp, new ResponseListener() {
            @Override
            public void onError(BaseModel errorMsg) {
                L.e("errorMsg : " + errorMsg.getMsg());
                UIUtils.showToast(errorMsg.getMsg());
                // The error must end whichever operation is running, or the list view stays in its
                // refreshing or loading state.
                if (flag) {
                    listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_ERROR);
                } else {
                    listView.stopLoadmore(1);
                }
            }

            @Override
            public void onSuccess(String info) {
                L.e("info : " + info);

                List<StaffInfoModel> addModels = JSON.parseArray(info, StaffInfoModel.class);

                if (flag) {
                    // A page with fewer than ITEMCOUNT items, or none at all, passes true to
                    // nextPage; only a full page passes false. For example, with a page size of
                    // 10, a reply of 7 items takes the short branch and 10 items takes the full
                    // branch.
                    if (addModels == null || addModels.size() == 0) {
                        adapter.adapterRefresh(addModels);
                        listView.nextPage(true);
                        // An empty first page ends with LOAD_EMPTY rather than LOAD_SUCCESS.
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
                    // Load-more ends with 0 on success, while the error path above ends it with 1.
                    listView.stopLoadmore(0);
                }
            }
        });

    }

    @Override
    public void loadMore(int page) {
        sendGetFileListReq(false, page);
    }

    @Override
    public void refresh(int page) {
        sendGetFileListReq(true, page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // On-staff rows open the dismissal screen and all other statuses open
        // EmployeeEntryActivity. Either way the record travels under the "model" key that
        // EmployeeDismissActivity reads.
        if (status.equals(EMPLOYEE_ON_STAFF)) {
            intent.setClass(this, EmployeeDismissActivity.class);
        } else {
            intent.setClass(this, EmployeeEntryActivity.class);
        }
        intent.putExtra("model", models.get(position));
        this.startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads no matter which request or result code came back, so even backing out of a
        // detail screen refreshes the list.
        listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
    }

    @OnClick({R.id.search_go})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_go:
                // Clearing focus and hiding the keyboard before refreshing keeps the button path
                // in step with the keyboard search action in initView.
                searchEt.clearFocus();
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
                break;
        }
    }
}
