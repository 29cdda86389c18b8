/*
 * Callback that receives a loaded BaseModel once loading completes.
 */
package com.velteza.manager.listener;

import com.velteza.manager.model.BaseModel;

public interface LoadFinished {
    public void loadFinished(BaseModel model);
}
