/*
 * Shows each order as a row of order number, item name, service date with period, creation time
 * and a state label. getView takes the date from the first ten characters of serviceTime and maps
 * directortype to a label through a fixed switch.
 */
package com.velteza.manager.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteza.manager.R;
import com.velteza.manager.activity.BaseActivity;
import com.velteza.manager.model.OrderModel;

import java.util.List;

/**
 * 点单订单界面
 *
 */
public class OrderAdapter extends QBaseAdapter<OrderModel> {

    public OrderAdapter(BaseActivity activity, List<OrderModel> orderModels) {
        super(activity, orderModels);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent but not attached, so the row keeps the layout parameters of
            // its root in item_order_listview.
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_order_listview, parent, false);
        }
        TextView numberTv = ViewHolder.get(convertView, R.id.order_listview_item_number_tv);
        TextView typeTv = ViewHolder.get(convertView, R.id.order_listview_item_type_tv);
        TextView timeTv = ViewHolder.get(convertView, R.id.order_listview_item_time_tv);
        TextView createTimeTv = ViewHolder.get(convertView, R.id.order_listview_item_create_time_tv);
        TextView stateTv = ViewHolder.get(convertView, R.id.order_listview_item_state_tv);
        OrderModel orderModel = models.get(position);
        numberTv.setText(orderModel.getOrderNo());
        typeTv.setText(orderModel.getItemName());
        // Both fields must be non-empty, and serviceTime needs at least 10 characters; "yyyy-MM-dd
        // HH:mm:ss" keeps only "yyyy-MM-dd". If either field is empty, the text is cleared.
        if (!TextUtils.isEmpty(orderModel.serviceTime) && !TextUtils.isEmpty(orderModel.servicePeriod)) {
            // The date part and the period are joined by two spaces.
            timeTv.setText(orderModel.serviceTime.substring(0, 10) + "  " + orderModel.getServicePeriod());
        } else {
            timeTv.setText("");
        }
        // createtime is shown as stored, with no reformatting.
        createTimeTv.setText(orderModel.createtime);
        // state starts as null, so a directortype outside -1 to 8 sets null text; the label then
        // shows empty instead of the reused row's previous state.
        String state = null;
        // Each of the ten values from -1 through 8 has its own label; for example, 0 shows "待分配"
        // and 5 shows "已完成".
        switch (orderModel.directortype) {
            case -1:
                state = "已拒绝";
                break;
            case 0:
                state = "待分配";
                break;
            case 1:
                state = "已分配";
                break;
            case 2:
                state = "已接受";
                break;
            case 3:
                state = "重新分配员工";
                break;
            case 4:
                state = "服务中";
                break;
            case 5:
                state = "已完成";
                break;
            case 6:
                state = "客户取消";
                break;
            case 7:
                state = "客服介入";
                break;
            case 8:
                state = "客服取消";
                break;
        }
        stateTv.setText(state);
        return convertView;
    }
}
