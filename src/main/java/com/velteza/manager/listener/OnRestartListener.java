/*
 * Callback that hands an AMapLocation result to its receiver.
 */
package com.velteza.manager.listener;

import com.amap.api.location.AMapLocation;

public interface OnRestartListener {
    void getLocation(AMapLocation aMapLocation);
}
