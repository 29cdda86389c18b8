package com.velteza.manager.listener;

/**
 * Receives the entered content when the user commits it.
 */
public interface OnCommitListener {
    /**
     * 获取提交内容
     *
     * @param content 提交内容
     */
    public void commit(String content);
}
