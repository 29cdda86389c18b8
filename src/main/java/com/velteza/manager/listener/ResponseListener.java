/*
 * Callback for a network request: the raw response string on success, a BaseModel result on error.
 */
package com.velteza.manager.listener;

import com.velteza.manager.model.BaseModel;

/**
 * 网络请求结果监听器抽象类
 */
public abstract class ResponseListener {

    public abstract void onSuccess(String response);

    public abstract void onError(BaseModel result);

}
