/*
 * Shows one order's details and lets a manager assign staff to it, or cancel its assignment, and
 * sends that choice to the server. initData reads the order parcel and a status from the intent,
 * and initView then fills a list header with the order fields and a footer with a remark box. A
 * waiting order loads its staff straight away; any other order first fetches its assign detail,
 * and that detail switches the screen to waiting and then loads the staff. The adapter rows, the
 * employee picker's result and the comma-joined id group all work on the shared staffModels list.
 * Commit and cancel each pass through a confirmation dialog into sendCommitReq, which on success
 * sets a refresh result and closes the screen.
 */
package com.velteza.manager.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velteza.manager.R;
import com.velteza.manager.adapter.QBaseAdapter;
import com.velteza.manager.adapter.ViewHolder;
import com.velteza.manager.common.AppContents;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.model.EmpsModel;
import com.velteza.manager.model.OrderAssignDetail;
import com.velteza.manager.model.OrderModel;
import com.velteza.manager.model.StaffModel;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.AlertDialog;
import com.velteza.manager.widget.HeaderView;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 分配员工服务
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView timeTv;
    private ListView waiterLv;
    private EditText serviceRemarkEt;
    private OrderModel orderModel;
    private Button commitBt;
    /**
     * Staff shown as list rows; filled by findEmps and by the employee picker's result, and shrunk
     * by the row delete action.
     */
    private ArrayList<StaffModel> staffModels;
    private StaffAdapter staffAdapter;
    private HashMap<String,String> serviceContent;
    public static final String INTENT_ORDER_STATUS = "intent_order_status";
    /**
     * Starts as the intent's value, or -1 when the intent has none, and becomes ORDER_WAIT once
     * getOrderAssignDetail gets a non-null detail; the editable state and the row delete action
     * both depend on it.
     */
    private int status = -1;//订单状态
    public static final int ORDER_WAIT = 0;//待指派
    /**
     * Comma-joined employee ids sent on commit; seeded from the order's matchesEmpId and rebuilt
     * by refreshEmployeeGroup.
     */
    private String mEmployeeIdGroup;
    private int alternative;
    private View btnLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // layoutId and initData are set before super.onCreate, so orderModel, status and the id
        // group are already filled when later setup reads them.
        layoutId = R.layout.activity_order_details;
        initData();
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        staffModels = new ArrayList<>();

        Intent intent = getIntent();
        // Takes the order parcel under the same "model" key that onClick later uses to pass the
        // order on to the employee picker.
        orderModel = intent.getExtras().getParcelable("model");
        status = intent.getIntExtra(INTENT_ORDER_STATUS, -1);
        serviceContent = orderModel.getServiceContents();

        mEmployeeIdGroup = orderModel.matchesEmpId;
    }

    @Override
    protected void initView() {
        mHeaderView = (HeaderView) findViewById(R.id.title_center_bar);
        mHeaderView.setTitleAndLeft("订单详情", R.mipmap.ic_back, mOnLeftClickListener);
        waiterLv = (ListView) findViewById(R.id.activity_order_details_listview);

        View headView = View.inflate(this, R.layout.order_details_item_layout, null);
        waiterLv.addHeaderView(headView);
        timeTv = (TextView) headView.findViewById(R.id.order_details_time_tv);
        TextView infoTv = (TextView) headView.findViewById(R.id.order_details_info_tv);
        TextView typeTv = (TextView) headView.findViewById(R.id.order_details_type_tv);
        TextView orderNoTv = (TextView) headView.findViewById(R.id.order_details_orderNo_tv);
        TextView addressTv = (TextView) headView.findViewById(R.id.id_to_nav);
        addressTv.setOnClickListener(this);
        TextView nameTv = (TextView) headView.findViewById(R.id.order_details_name_tv);
        TextView numberTv = (TextView) headView.findViewById(R.id.order_details_number_tv);
        TextView remarkTv = (TextView) headView.findViewById(R.id.order_details_remark_tv);
        TextView paywayTv = (TextView) headView.findViewById(R.id.order_details_payway_tv);
        TextView ispayTv = (TextView) headView.findViewById(R.id.order_details_whetherpay_tv);
        TextView addTv = (TextView) headView.findViewById(R.id.order_details_add_iv);
        TextView serviceDetailTv = (TextView) headView.findViewById(R.id.service_details_tv);
        //设置订单状态
        switch (orderModel.directortype) {
            case -1:
                infoTv.setText("已拒绝");
                break;
            case 0:
                infoTv.setText("待分配");
                addTv.setOnClickListener(this);
                break;
            case 1:
                infoTv.setText("已分配");
                break;
            case 2:
                infoTv.setText("已接受");
                break;
            case 3:
                infoTv.setText("重新分配员工");
                addTv.setOnClickListener(this);
                break;
            case 4:
                infoTv.setText("服务中");
                break;
            case 5:
                infoTv.setText("已完成");
                break;
            case 6:
                infoTv.setText("客户取消");
                break;
            case 7:
                infoTv.setText("客服介入");
                break;
            case 8:
                infoTv.setText("客服取消");
                break;
        }

        // A pay status outside "0" to "4" leaves the text view with whatever the layout gave it;
        // the payment method block below works the same way.
        if ("1".equals(orderModel.getPaystatus())) {
            ispayTv.setText("已付款");
        } else if ("0".equals(orderModel.getPaystatus())) {
            ispayTv.setText("待付款");
        } else if ("2".equals(orderModel.getPaystatus())) {
            ispayTv.setText("待退款");
        } else if ("3".equals(orderModel.getPaystatus())) {
            ispayTv.setText("退款成功");
        } else if ("4".equals(orderModel.getPaystatus())) {
            ispayTv.setText("退款失败");
        }

        if ("0".equals(orderModel.paymentmethod)) {
            paywayTv.setText("微信支付");
        } else if ("1".equals(orderModel.paymentmethod)) {
            paywayTv.setText("支付宝支付");
        } else if ("2".equals(orderModel.paymentmethod)) {
            paywayTv.setText("全额抵扣");
        } else if ("3".equals(orderModel.paymentmethod)) {
            paywayTv.setText("现金支付");
        }

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        // With a delay record, the raw serviceTime and period are shown with a red "extended to"
        // suffix and no end time. Without one, both fields must be non-empty; the first ten
        // characters of serviceTime are then followed by the period and a computed end time.
        if (orderModel.getDelayTime() != null) {
            setTextSpan(orderModel.serviceTime + "  " + orderModel.getServicePeriod(), orderModel.getDelayTime().getExtendedTo());
        } else {
            if (!TextUtils.isEmpty(orderModel.serviceTime) && !TextUtils.isEmpty(orderModel.servicePeriod)) {
                String endTime = getEndTime(orderModel.servicePeriod, orderModel.reservationservice);
                // substring(0, 10) needs serviceTime to be at least ten characters long.
                timeTv.setText(orderModel.serviceTime.substring(0, 10) + "  " +
                        orderModel.getServicePeriod() + "~" + endTime);
            }
        }


        addressTv.setText(orderModel.getServiceAddress());
        orderNoTv.setText(orderModel.getOrderNo());
        typeTv.setText(orderModel.getItemName());
        serviceDetailTv.setText(orderModel.packageOrItemDetail);
        nameTv.setText(orderModel.contacts);
        numberTv.setText(orderModel.contactphone);
        remarkTv.setText(orderModel.notice);

        View footView = View.inflate(this, R.layout.order_details_foot_layout, null);
        // The header and the footer are both added before setAdapter, which older ListView
        // versions require.
        waiterLv.addFooterView(footView);
        staffAdapter = new StaffAdapter(this, staffModels);
        waiterLv.setAdapter(staffAdapter);
        serviceRemarkEt = (EditText) footView.findViewById(R.id.activity_order_details_remark_et);
        if (orderModel.remark != null) {
            serviceRemarkEt.setText(orderModel.remark);
        }

        commitBt = (Button) findViewById(R.id.activity_order_details_commit_bt);
        commitBt.setOnClickListener(this);

        btnLayout = findViewById(R.id.layout_btn);
        findViewById(R.id.activity_order_details_cancel_commit_bt).setOnClickListener(this);
        // This first pass sets edit and button state from the intent status; getOrderAssignDetail
        // runs the same block again once status may have changed.
        if (status == ORDER_WAIT) {
            serviceRemarkEt.setEnabled(true);
            btnLayout.setVisibility(View.VISIBLE);
            commitBt.setVisibility(View.VISIBLE);
        } else {
            serviceRemarkEt.setEnabled(false);
            btnLayout.setVisibility(View.GONE);
            commitBt.setVisibility(View.GONE);
        }
        // A non-waiting order needs the server's task fields before it can be assigned, so its
        // staff are loaded only from getOrderAssignDetail's callback.
        if (status != ORDER_WAIT) {
            getOrderAssignDetail();
        } else {
            findEmps();
        }

        // This runs after the status block, so the staff count has the last word on the commit
        // button; staffModels is still empty here unless a request callback has already filled it.
        refreshBtnVis();
    }

    //分割服务项目和单项
    private String parseStr(HashMap<String, String> map) {
        Set<Map.Entry<String, String>> entries = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        String names = new String();
        while (iterator.hasNext()) {
            names = names + iterator.next().getValue();
            if (iterator.hasNext()) {
                names = names + System.getProperty("line.separator");
            }
        }

        return names;
    }

    //计算服务结束时间
    private String getEndTime(String start, String reservationservice) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String end = "";
        try {
            Date startData = format.parse(start);
            end = format.format(new Date(startData.getTime() + (long) (Float.parseFloat(reservationservice) * 60 * 60 * 1000)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return end;
    }

    //设置时间部分TextView的字体颜色
    private void setTextSpan(String time, String delay) {
        if (!TextUtils.isEmpty(delay)) {
            Spannable wordToSpan = new SpannableString(time + "(延时至" + delay + ")");
            // The red span starts at time.length(), so it covers only the appended "(延时至…)" part;
            // the service time keeps the default color.
            wordToSpan.setSpan(new ForegroundColorSpan(Color.RED), time.length(), wordToSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            timeTv.setText(wordToSpan);
        } else {
            timeTv.setText(time);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //直接分配
            case R.id.activity_order_details_commit_bt:
                showCommitDialog();
                break;
            case R.id.id_to_nav:
                if (orderModel != null) {
                    intent = new Intent(this, CustomerAddressActivity.class);
                    intent.putExtra("orderModel", orderModel);
                    startActivity(intent);
                }
                break;
            case R.id.order_details_add_iv:
                //待指派显示添加员工选项
                intent = new Intent(this, EmployeeSelectionActivity.class);
                intent.putExtra("model", orderModel);
                // Request code 100, but onActivityResult tests the result code for 100 and never
                // checks this request code.
                startActivityForResult(intent, 100);
                break;
            case R.id.activity_order_details_cancel_commit_bt:
                showCancelCommitDialog();
                break;
        }
    }

    // 取消提交
    private void showCancelCommitDialog() {
        new AlertDialog(this).builder().setCancelable(true).setMsg("您确认取消分配该订单吗？")
                .setTitle("提醒").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommitReq(false);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();

    }


    private void showCommitDialog() {
        new AlertDialog(this).builder().setCancelable(true).setMsg("您确认分配该订单吗？")
                .setTitle("提醒").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommitReq(true);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picked staff whose employeeId is already listed are dropped before appending. For
        // example, a current list [e1, e2] and a pick of [e2, e3] add only e3. Duplicates inside
        // the picked list itself are not checked.
        if (resultCode == 100 && data != null) {
            ArrayList<StaffModel> staffList = data.getExtras().getParcelableArrayList("model");
            if (staffList != null && staffList.size() != 0) {
                Iterator<StaffModel> iterator = staffList.iterator();
                while (iterator.hasNext()) {
                    StaffModel staff = iterator.next();
                    for (int i = 0; i < staffModels.size(); i++) {
                        if (TextUtils.equals(staff.employeeId, staffModels.get(i).employeeId)) {
                            // Removing through the iterator is what allows the list to be edited
                            // while the loop walks it; the break stops after the first match.
                            iterator.remove();
                            break;
                        }
                    }
                }
                staffModels.addAll(staffList);
                staffAdapter.notifyDataSetChanged();
                // Rebuilds the id group, then refreshes the commit button, because the pick may
                // have turned an empty list into a non-empty one.
                refreshEmployeeGroup();
                refreshBtnVis();
            }
        }
    }


    /**
     * The commit button is visible only while staffModels has at least one entry; removing the
     * last staff member hides it.
     */
    private void refreshBtnVis() {
        if (staffModels == null || staffModels.size() == 0) {
            commitBt.setVisibility(View.GONE);
        } else {
            commitBt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重新刷新员工id,已逗号分隔
     */
    private void refreshEmployeeGroup() {
        // Employee ids "7" and "9" give "7,9," and then the trailing comma is cut off, leaving
        // "7,9". An empty list leaves mEmployeeIdGroup as it was, for example still the order's
        // matchesEmpId.
        StringBuffer sBuf = new StringBuffer();
        for (StaffModel model : staffModels) {
            sBuf.append(model.employeeId + ",");
        }
        if (sBuf.length() != 0) {
            mEmployeeIdGroup = sBuf.toString().substring(0, sBuf.length() - 1);
        }
    }

    // 请求Staff Group List
    private void findEmps() {
        RequestParams rp = NetUtils.getRequest();
        rp.put("staffGroupId", orderModel.staffGroupId);
        showProgressDialog("正在查询分配员工");
        HttpClientManager.post(this, "manager/findStaffGroupEmps", rp, new ResponseListener() {
            @Override
            public void onError(BaseModel errorMsg) {
                UIUtils.showToast(errorMsg.getMsg());
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String info) {
                dismissProgressDialog();

                // Results are appended to staffModels and the list is not cleared first.
                List<EmpsModel> empsModels = JSON.parseArray(info, EmpsModel.class);
                // 后台未返回分配员工
                if (empsModels == null || empsModels.size() == 0) {
                    // Fallback when the server returns no staff: ids and names are split on commas
                    // and paired by index. If there are more ids than names, the out-of-range
                    // index is caught and a toast is shown, but the pairs added before that point
                    // stay in the list. Extra names beyond the id count are ignored.
                    if (!TextUtils.isEmpty(orderModel.matchesName) && !TextUtils.isEmpty(orderModel.matchesEmpId)) {
                        String[] empIds = orderModel.matchesEmpId.split(",");
                        String[] empNames = orderModel.matchesName.split(",");
                        try {
                            for (int i = 0; i < empIds.length; i++) {
                                StaffModel staffModel = new StaffModel();
                                staffModel.fullName = empNames[i];
                                staffModel.employeeId = empIds[i];
                                staffModels.add(staffModel);
                            }
                        } catch (Exception e) {
                            UIUtils.showToast("员工id 和 员工姓名不匹配");
                        }
                    }
                } else {
                    for (int i = 0; i < empsModels.size(); i++) {
                        StaffModel staffModel = new StaffModel();
                        EmpsModel empsModel = empsModels.get(i);
                        // Staff whose isConfirm is "1" are left out of the list.
                        if (TextUtils.equals(empsModel.isConfirm, "1")) {
                            continue;
                        }
                        staffModel.fullName = empsModel.fullname;
                        staffModel.employeeId = empsModel.employeeid;
                        staffModels.add(staffModel);
                    }
                }


                refreshBtnVis();
                refreshEmployeeGroup();

                // A new adapter over the filled staffModels takes the place of the one set in
                // initView.
                staffAdapter = new StaffAdapter(OrderDetailsActivity.this, staffModels);
                waiterLv.setAdapter(staffAdapter);
            }
        });
    }

    /**
     * 分配/拒绝
     *
     * @param isOk true代表分配 false 代表拒绝
     */
    private void sendCommitReq(final boolean isOk) {
        RequestParams rp = NetUtils.getRequest();
        rp.put("taskId", orderModel.taskId);
        // For a waiting order, these task fields come from the order that the intent carried. For
        // other orders, getOrderAssignDetail has already overwritten them before commit becomes
        // reachable.
        rp.put("taskAssigneeId", orderModel.taskAssigneeId);
        rp.put("assignType", orderModel.assignType);
        // assignstatus "0" assigns and sends the rebuilt id group, so rows removed in the adapter
        // are reflected. "1" cancels and sends no employee ids.
        if (isOk) {
            rp.put("assignstatus", "0");
            refreshEmployeeGroup();
            rp.put("employeeIdGroup", mEmployeeIdGroup);
        } else {
            rp.put("assignstatus", "1");
        }
        rp.put("assigninfo", serviceRemarkEt.getText().toString());
        rp.put("coordinateX", mApp.getLongitude());
        rp.put("coordinateY", mApp.getLatitude());

        // Commit stays unclickable while the request runs, and both callbacks make it clickable
        // again.
        commitBt.setClickable(false);
        showProgressDialog("正在提交订单");
        HttpClientManager.post(this, "assign/saveOrderAssignAuditStauts", rp, new ResponseListener() {
            @Override
            public void onError(BaseModel errorMsg) {
                commitBt.setClickable(true);
                UIUtils.showToast(errorMsg.getMsg());
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String info) {
                commitBt.setClickable(true);
                dismissProgressDialog();
                if (isOk) {
                    UIUtils.showToast("订单已分配");
                } else {
                    UIUtils.showToast("订单已取消分配");
                }
                // The caller receives ORDER_NEED_REFRESH as the result code, and onBackPressed
                // then closes this screen.
                setResult(AppContents.ORDER_NEED_REFRESH);  //指派完成
                staffAdapter.notifyDataSetChanged();
                onBackPressed();
            }
        });

    }

    /**
     * List rows for staffModels with a delete action. getItem returns null and getItemId returns
     * 0, so the rows expose no item data through those calls.
     */
    public class StaffAdapter extends QBaseAdapter<StaffModel> {
        public StaffAdapter(BaseActivity activity, List models) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when there is one; ViewHolder.get looks up the child views
            // inside that row.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.waiter_item, parent, false);
            }
            TextView waiterTv = ViewHolder.get(convertView, R.id.waiter_item_name_tv);
            ImageView removeIv = ViewHolder.get(convertView, R.id.waiter_item_delete_iv);
            waiterTv.setText(models.get(position).fullName);
            TextView view = ViewHolder.get(convertView, R.id.waiter_item_content_tv);
            // The delete listener is attached only if status is ORDER_WAIT when the row is bound.
            // Rows bound after getOrderAssignDetail sets the status therefore get it as well.
            if (status == ORDER_WAIT) {
                removeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteStaff(position);
                    }
                });
            }
            return convertView;
        }

        /**
         * Asks for confirmation, removes the row, and then has refreshBtnVis recount staffModels
         * so commit hides when no staff are left.
         */
        private void showDeleteStaff(final int position) {
            new AlertDialog(activity).builder().setCancelable(true).setMsg("确定移除员工？")
                    .setTitle("提醒").setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteStaffFromOrder(position);
                    refreshBtnVis();
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }

        /**
         * Removes the entry from the adapter's models list and redraws the rows; mEmployeeIdGroup
         * is not touched here and is rebuilt only on the next commit.
         */
        private void deleteStaffFromOrder(int position) {
            models.remove(position);
            notifyDataSetChanged();
        }
    }

    //获取指派单信息(taskId等数据)
    public void getOrderAssignDetail() {
        RequestParams rp = NetUtils.getRequest();
        // The request sends the order's orderassignId. A non-null reply copies taskId,
        // taskAssigneeId and assignType into the order and switches status to ORDER_WAIT, which
        // makes the screen editable.
        rp.put("orderassignId", orderModel.orderassignId);
        showProgressDialog("正在获取指派单信息");
        HttpClientManager.post(this, "manager/getOrderAssignDetail", rp, new ResponseListener() {
            @Override
            public void onError(BaseModel errorMsg) {
                // On error the screen keeps its earlier state and findEmps is not called, so no
                // staff rows appear.
                dismissProgressDialog();
                UIUtils.showToast(errorMsg.getMsg());
            }

            @Override
            public void onSuccess(String info) {
                dismissProgressDialog();
                OrderAssignDetail orderAssignDetail = JSON.parseObject(info, OrderAssignDetail.class);
                if (null != orderAssignDetail) {
                    orderModel.taskId = orderAssignDetail.getTaskId();
                    orderModel.taskAssigneeId = orderAssignDetail.getTaskAssigneeId();
                    orderModel.assignType = orderAssignDetail.getAssignType();
                    status = ORDER_WAIT; //设置订单状态
                }

                // If the reply parses to null, status keeps its intent value, and this block hides
                // the buttons and locks the remark box again.
                if (status == ORDER_WAIT) {
                    serviceRemarkEt.setEnabled(true);
                    btnLayout.setVisibility(View.VISIBLE);
                    commitBt.setVisibility(View.VISIBLE);
                } else {
                    serviceRemarkEt.setEnabled(false);
                    btnLayout.setVisibility(View.GONE);
                    commitBt.setVisibility(View.GONE);
                }
                refreshBtnVis();
                // Staff are loaded only after the assign detail arrives.
                findEmps();
            }

        });
    }
}
