/*
 * Request and connectivity helpers: getRequest starts each set of HTTP parameters with the current
 * user's token and employee id from AppContext, and isNetworkAvailable reports whether an active
 * network is connected.
 */
package com.velteza.manager.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.RequestParams;
import com.velteza.manager.common.AppContents;
import com.velteza.manager.common.AppContext;
import com.velteza.manager.model.UserModel;

public class NetUtils {

    /** New params carrying the signed-in user's token and employee id, if there is a user. */
    public static RequestParams getRequest() {
        RequestParams params = new RequestParams();
        UserModel user = AppContext.getInstance().getCurrentUser();
        // With no signed-in user, the params come back empty and the request carries no
        // credentials.
        if (user != null) {
            params.put(AppContents.TOKEN, user.getToken());
            params.put(AppContents.EMPLOYEEID, user.getEmployeeId());
        }
        return params;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the absence of an active network both count as
        // offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
