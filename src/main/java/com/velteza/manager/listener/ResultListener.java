/*
 * Callback that delivers a single BaseModel result to its implementer.
 */
package com.velteza.manager.listener;

import com.velteza.manager.model.BaseModel;

public interface ResultListener {
    void result(BaseModel model);
}
