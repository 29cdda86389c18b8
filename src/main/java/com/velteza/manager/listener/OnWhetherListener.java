/*
 * Two-way decision callback, agree or refuse, each carrying text content.
 */
package com.velteza.manager.listener;

public interface OnWhetherListener {

    void onAgree(String content);

    void onRefuse(String content);

}
