/*
 * Callback that is signalled while a load is still in progress.
 */
package com.velteza.manager.listener;

public interface LoadListener {
    /**
     * 正在加载
     */
    public void loading();
}
