package com.velteza.manager.utils;

import com.velteza.manager.model.OrderModel;

import java.util.Comparator;

/**
 * Orders by reservation service time ("yyyy-MM-dd HH:mm:ss" sorts as text), then order number;
 * empty values last.
 */
public class ComparatorUtil implements Comparator<OrderModel> {

    @Override
    public int compare(OrderModel lhs, OrderModel rhs) {
        int c = compare(lhs.serviceTime, rhs.serviceTime);
        return c != 0 ? c : compare(lhs.getOrderNo(), rhs.getOrderNo());
    }

    private static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return a.compareTo(b);
    }
}
