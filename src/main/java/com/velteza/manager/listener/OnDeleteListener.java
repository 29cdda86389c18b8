/*
 * Callback that asks its owner to delete the notice at a list position.
 */
package com.velteza.manager.listener;

public interface OnDeleteListener {
    void deleteNotice(int position);
}
