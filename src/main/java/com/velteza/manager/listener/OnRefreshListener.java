package com.velteza.manager.listener;

/**
 * 列表下拉刷新监听
 */
public interface OnRefreshListener {
    /**
     * 下拉刷新
     */
    public void onRefresh();
}
