// Stand-in for the Alibaba mobile analytics SDK's MANServiceProvider: gives the one analytics service.
package com.alibaba.sdk.android.man;

public class MANServiceProvider {
    private static final MANService SERVICE = new MANService();

    public static MANService getService() {
        return SERVICE;
    }
}
