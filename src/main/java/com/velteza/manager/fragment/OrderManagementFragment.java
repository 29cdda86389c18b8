/*
 * Shows a filterable, paged list of orders fetched from the server and opens a detail screen for a
 * tapped order. A menu request runs first: it fills the type and area choices, reveals the filter
 * bar, sets default labels and then loads page one of the orders. Each filter choice lives only as
 * the text of its label view, and sendGetOrderListReq reads those labels, the search box and the
 * stored date range back into request parameters. The pull-to-refresh list calls refresh for page
 * one and loadMore for later pages. The time between resume and pause is sent as a page-hit
 * duration.
 */
package com.velteza.manager.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.man.MANPageHitBuilder;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.github.jjobes.listener.DoubleDateListener;
import com.github.jjobes.slidedatetimepicker.DoubleDatePicker;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.jingchen.pulltorefresh.BaseRefreshAndLoadListView;
import com.jingchen.pulltorefresh.RefreshAndLoadListView;
import com.velteza.manager.R;
import com.velteza.manager.activity.BaseActivity;
import com.velteza.manager.activity.OrderDetailsActivity;
import com.velteza.manager.adapter.OrderAdapter;
import com.velteza.manager.common.AppContents;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.model.MenuModel;
import com.velteza.manager.model.OrderModel;
import com.velteza.manager.utils.ComparatorUtil;
import com.velteza.manager.utils.L;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.TimeUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.MenuPopWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the list's refresh/load listener, the item-tap listener and the click handler for the
 * filter labels and the search icon.
 */
public class OrderManagementFragment extends Fragment implements BaseRefreshAndLoadListView.PullToRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.order_management_layout)
    private LinearLayout menuLayout;
    @ViewInject(R.id.order_management_state_tv)
    private TextView stateTv;
    @ViewInject(R.id.order_management_type_tv)
    private TextView typeTv;
    @ViewInject(R.id.order_management_area_tv)
    private TextView areaTv;
    @ViewInject(R.id.order_management_time_tv)
    private TextView timeTv;
    @ViewInject(R.id.order_management_refreshlistview)
    private RefreshAndLoadListView listView;
    @ViewInject(R.id.order_management_search_et)
    private EditText searchEt;
    /**
     * Set by the first successful menu response and never cleared. Until then, refresh retries the
     * menu request instead of querying orders.
     */
    private boolean menuLoaded;
    private final String STATE = "状态";
    private final String TYPE = "类型";
    private final String AREA = "区域";
    private final String TIME = "时间";
    /**
     * Keyed by the four label constants. STATE and TIME are filled in initData, while TYPE and
     * AREA are added only when the menu response succeeds.
     */
    private HashMap<String, LinkedHashMap<String, String>> menuMap;
    private List<OrderModel> orderModelList;
    private OrderAdapter orderAdapter;
    private MenuPopWindow menuPopWindow;
    /**
     * Epoch millis for the time filter. 0 means no bound, and the range is sent only when both
     * values are non-zero.
     */
    private long startDate;
    private long endDate;
    private DoubleDatePicker doubleDatePicker;
    /**
     * Request code for the detail screen. onActivityResult refreshes the list whatever code comes
     * back.
     */
    private final int ORDER_DETAILS = 100;
    private String TAG = getClass().getName();
    /**
     * Stamped in onResume so that onPause can work out how long the page was shown.
     */
    private long resumeTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds the list backing the adapter and the two locally known menus. It runs in
     * onViewCreated before the adapter is created with orderModelList.
     */
    private void initData() {
        orderModelList = new ArrayList<>();
        menuMap = new HashMap<>();
        LinkedHashMap<String, String> stateMenus = new LinkedHashMap<>();
        // These values become queryCode, so the label "已分配" sends "2". "全部" sends "0", the same as
        // no selection.
        stateMenus.put("全部", "0");
        stateMenus.put("待分配", "1");
        stateMenus.put("已分配", "2");
        stateMenus.put("已接受", "3");
        stateMenus.put("服务中", "4");
        stateMenus.put("已完成", "5");
        menuMap.put(STATE, stateMenus);

        LinkedHashMap<String, String> timeMenus = new LinkedHashMap<>();
        // Only the keys are used: the picker shows them, and setDate acts on the chosen label
        // text, never on these values.
        timeMenus.put("全部", "4");
        timeMenus.put("今日", "0");
        timeMenus.put("本周", "1");
        timeMenus.put("自定义", "3");
        menuMap.put(TIME, timeMenus);
    }

    private void initDate() {
        startDate = 0;
        endDate = 0;
    }

    /**
     * Hides the filter bar until menu data arrives. On error it shows the message and, before the
     * first load, ends the list's refresh with LOAD_ERROR so a later pull can retry through
     * refresh.
     */
    private void sendGetMenusReq() {
        menuLayout.setVisibility(View.GONE);
        RequestParams rp = NetUtils.getRequest();
        HttpClientManager.post(getActivity(), "manager/getAreaAndType", rp, new ResponseListener() {

            @Override
            public void onError(BaseModel errorMsg) {
                UIUtils.showToast(errorMsg.getMsg());
                if (!menuLoaded)
                    listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_ERROR);
            }

            @Override
            public void onSuccess(String info) {
                L.e("info : " + info);
                MenuModel menuModel = JSON.parseObject(info, MenuModel.class);

                LinkedHashMap<String, String> typeMap = new LinkedHashMap<>();
                typeMap.put("全部", "0");
                // "全部" goes in first and server types follow in the order getType returns them, so
                // "全部" heads the type pop-up.
                typeMap.putAll(menuModel.getType());
                menuMap.put(TYPE, typeMap);

                LinkedHashMap<String, String> areaMap = new LinkedHashMap<>();
                areaMap.put("全部", "0");
                // Area values are never read; the order request sends the area label text itself.
                areaMap.put("上海市", "0");
                menuMap.put(AREA, areaMap);

                // Only the first success resets the labels and loads orders. Later menu responses
                // just replace the TYPE and AREA choices.
                if (!menuLoaded) {
                    menuLayout.setVisibility(View.VISIBLE);
                    menuLoaded = true;
                    // The default state label is a key of stateMenus, so the first order request
                    // sends queryCode "1", and onItemClick treats it as the to-assign status.
                    stateTv.setText("待分配");
                    typeTv.setText("按类型");
                    areaTv.setText("按区域");
                    timeTv.setText("按时间");

                    sendGetOrderListReq(true, 1);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation only. Injection and set-up wait for onViewCreated, where the view exists.
        return inflater.inflate(R.layout.fragment_order_management, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        // Keeps the search box from holding focus when the page comes back.
        searchEt.clearFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: every @ViewInject field is null until injection binds it to this view.
        ViewUtils.inject(this, view);
        initData();
        orderAdapter = new OrderAdapter((BaseActivity) getActivity(), orderModelList);
        listView.init(true, true, this);
        listView.setdivider(R.color.background, 2);
        listView.setAdapter(orderAdapter);
        // Starts the first refresh while menuLoaded is still false, so refresh, if the list calls
        // it, requests menus rather than orders.
        listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
        listView.setOnItemClickListener(this);

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Other actions return false and
                // keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // The refresh picks up the current search text, which sendGetOrderListReq
                    // sends as research when it is non-empty.
                    listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
                    return true;
                }
                return false;
            }
        });

        doubleDatePicker = new DoubleDatePicker(getActivity(), new DoubleDateListener() {
            @Override
            public void onDateTimeSet(Date startDate, Date endDate) {
                // The custom range chosen in the picker replaces any preset range. A refresh
                // follows only after the picker confirms.
                OrderManagementFragment.this.startDate = startDate.getTime();
                OrderManagementFragment.this.endDate = endDate.getTime();
                listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
            }

            @Override
            public void onDateTimeCancel() {
            }
        });
        sendGetMenusReq();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
        intent.putExtra("model", orderModelList.get(position));
        String status = "";
        // The status is taken from the state filter label, not from the tapped order. Only the two
        // listed labels add intent_order_status 0, and any other state omits the extra.
        if (stateTv.getText().toString().equals("待分配") || stateTv.getText().toString().equals("重新分配员工")) {
            status = "1";
        }
        switch (status) {
            case "1":
                intent.putExtra("intent_order_status", 0);
                break;
        }

        startActivityForResult(intent, ORDER_DETAILS);
    }

    /**
     * flag true replaces the list (refresh), false appends (load more). Example: labels "已分配",
     * "按区域", "全部" and "按时间" with no date or search send queryCode "2" and queryAreaName "上海市",
     * with no categoryName and no time bounds.
     */
    private void sendGetOrderListReq(final boolean flag, int page) {
        RequestParams rp;
        rp = NetUtils.getRequest();

        if (stateTv.getText().toString().equals("按状态") || stateTv.getText().toString().equals("全部")) {
            rp.put("queryCode", "0");
        } else {
            // The label text is a stateMenus key, since the state pop-up offers only those keys,
            // so the lookup finds the code.
            rp.put("queryCode", menuMap.get(STATE).get(stateTv.getText().toString()));
        }
        // The default area label still filters to "上海市". Only an explicit "全部" drops the area
        // parameter.
        if (areaTv.getText().toString().equals("按区域")) {
            rp.put("queryAreaName", "上海市");
        } else if (areaTv.getText().toString().equals("全部")) {

        } else {
            rp.put("queryAreaName", areaTv.getText().toString());
        }
        if (typeTv.getText().toString().equals("按类型") || typeTv.getText().toString().equals("全部")) {

        } else {
            rp.put("categoryName", typeTv.getText().toString());
        }
        try {
            // A range with either bound at 0 is omitted, so the time choice "全部" (0, 0) turns off
            // time filtering.
            if (startDate != 0 && endDate != 0) {

                rp.put("queryStartTime", startDate);
                rp.put("queryEndTime", endDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (searchEt.getText() != null && !"".equals(searchEt.getText().toString())) {
            rp.put("research", searchEt.getText().toString());
        }
        rp.put("queryPage", String.valueOf(page));
        // The page-size test below compares against AppContents.ITEMCOUNT, not against this
        // literal.
        rp.put("pageSize", "20");
        rp.put("stationCode", "manager");
        HttpClientManager.post(getActivity(), "manager/queryOrderListByCondition", rp, new ResponseListener() {
            @Override
            public void onError(BaseModel errorMsg) {
                UIUtils.showToast(errorMsg.getMsg());
                // An error ends whichever gesture started the request: a refresh stops with
                // LOAD_ERROR, a load-more with code 1 (success uses 0).
                if (flag) {

                    listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_ERROR);
                } else {
                    listView.stopLoadmore(1);
                }
            }

            @Override
            public void onSuccess(String info) {
                List<OrderModel> addModels = JSON.parseArray(info, OrderModel.class);
                // 排序
                if (addModels != null) {
                    // Sorting covers only the items of this response, so items added by load more
                    // are not sorted together with earlier pages.
                    Collections.sort(addModels, new ComparatorUtil());
                }

                if (flag) {

                    // An empty or missing result ends the refresh as LOAD_EMPTY. A page shorter
                    // than ITEMCOUNT passes true to nextPage, and a full page passes false.
                    if (addModels == null || addModels.size() == 0) {
                        orderAdapter.adapterRefresh(addModels);
                        listView.nextPage(true);
                        listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_EMPTY);

                    } else if (addModels.size() < AppContents.ITEMCOUNT) {
                        orderAdapter.adapterRefresh(addModels);
                        listView.nextPage(true);
                        listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_SUCCESS);
                    } else {
                        listView.nextPage(false);
                        orderAdapter.adapterRefresh(addModels);
                        listView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_SUCCESS);
                    }


                } else {
                    // Load more makes the same short-page test as refresh but appends through
                    // adapterLoadMore and ends with stopLoadmore(0).
                    if (addModels == null || addModels.size() == 0) {
                        listView.nextPage(true);
                        orderAdapter.adapterLoadMore(addModels);
                    } else if (addModels.size() < AppContents.ITEMCOUNT) {
                        listView.nextPage(true);
                        orderAdapter.adapterLoadMore(addModels);

                    } else {
                        listView.nextPage(false);
                        orderAdapter.adapterLoadMore(addModels);

                    }
                    listView.stopLoadmore(0);
                }
            }
        });
    }

    @Override
    public void loadMore(int page) {
        // Load more carries the current filters, read fresh from the labels at call time.
        sendGetOrderListReq(false, page);
    }

    @Override
    public void refresh(int page) {
        // Until the menus have loaded, a refresh fetches them instead. Their first success then
        // requests page one itself.
        if (menuLoaded)
            sendGetOrderListReq(true, page);
        else
            sendGetMenusReq();
    }

    /**
     * The chosen item becomes the label text, which is the only place the selection is stored for
     * later requests.
     */
    private void showPopMenu(final TextView textView, final ArrayList<String> items) {
        textView.setSelected(true);
        menuPopWindow = new MenuPopWindow(getActivity(), textView, items, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> timeList = new ArrayList<>(menuMap.get(TIME).keySet());
                // ArrayList.equals compares elements in order, so only the time menu's exact key
                // list sends the choice through setDate. Other menus refresh directly.
                if (items.equals(timeList)) {
                    textView.setText(menuPopWindow.getItem(position));
                    setDate(menuPopWindow.getItem(position));
                } else {
                    textView.setText(menuPopWindow.getItem(position));
                    listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
                }
                menuPopWindow.dismiss();
            }
        });
        menuPopWindow.showAsDropDown(textView);

    }


    /**
     * Turns a time label into startDate/endDate and refreshes. "自定义" only opens the picker, which
     * refreshes after a date is set. Any label not matched, such as "全部", clears both bounds.
     */
    private void setDate(String strDate) {

        if ("今日".equals(strDate)) {
            startDate = TimeUtils.getToDayLong();
            endDate = TimeUtils.getToDayLong();
            listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
        } else if ("本周".equals(strDate)) {
            startDate = TimeUtils.getWeekFirstday();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(startDate);
            // The end is six calendar days after the first day of the week, at the same time of
            // day. A start on the 3rd gives an end on the 9th.
            cal.add(Calendar.DATE, 6);
            endDate = cal.getTimeInMillis();
            listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
        } else if ("本月".equals(strDate)) {
            startDate = TimeUtils.getMonthFirstDay();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(startDate);
            // The number of days in that month, e.g. 30, so adding days - 1 = 29 moves the first
            // day to the last day of the month.
            int days = cal.getActualMaximum(Calendar.DATE);
            cal.add(Calendar.DATE, days - 1);
            endDate = cal.getTimeInMillis();
            listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
        } else if ("自定义".equals(strDate)) {
            doubleDatePicker.showAtLocation(listView, Gravity.CENTER);
        } else {
            startDate = 0;
            endDate = 0;
            listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);

        }

    }

    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    @OnClick({R.id.order_management_state_tv, R.id.order_management_type_tv, R.id.order_management_area_tv,
            R.id.order_management_time_tv, R.id.iv_search})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                listView.startRefreshing(BaseRefreshAndLoadListView.CLICK_REFRESH);
                break;
            case R.id.order_management_state_tv:
                // Each label opens its menu's keys in insertion order, as LinkedHashMap keeps
                // them, so "全部" is listed first.
                Map<String, String> menu = menuMap.get(STATE);
                showPopMenu(stateTv, new ArrayList<>(menu.keySet()));

                break;
            case R.id.order_management_type_tv:
                menu = menuMap.get(TYPE);
                showPopMenu(typeTv, new ArrayList<>(menu.keySet()));
                break;
            case R.id.order_management_area_tv:
                menu = menuMap.get(AREA);
                showPopMenu(areaTv, new ArrayList<>(menu.keySet()));
                break;
            case R.id.order_management_time_tv:
                menu = menuMap.get(TIME);
                showPopMenu(timeTv, new ArrayList<>(menu.keySet()));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        long pauseTime = System.currentTimeMillis();
        // Time on page is the span from the last onResume to this pause, reported under the class
        // name in TAG.
        long time = pauseTime - resumeTime;
        MANPageHitBuilder pageHitBuilder = new MANPageHitBuilder(TAG);
        pageHitBuilder.setDurationOnPage(time);
        MANServiceProvider.getService().getMANAnalytics().getDefaultTracker().send(pageHitBuilder.build());
    }
}
