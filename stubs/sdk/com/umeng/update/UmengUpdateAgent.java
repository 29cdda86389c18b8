// Stand-in for the Umeng update SDK's UmengUpdateAgent: checks what it can tell locally (Wi-Fi rule) and finds no update.
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    /**
     * Apart from updateOnlyWifi, these settings are only stored in this stub, and none of them
     * changes what check reports.
     */
    private static boolean updateCheckConfig = true;
    private static boolean updateOnlyWifi = true;
    private static boolean deltaUpdate = true;
    private static boolean updateAutoPopup = true;
    private static boolean richNotification = true;
    private static int updateUIStyle;
    private static UmengUpdateListener updateListener;

    public static void setDefault() {
        updateCheckConfig = true;
        updateOnlyWifi = true;
        deltaUpdate = true;
        updateAutoPopup = true;
        richNotification = true;
        updateUIStyle = 0;
        updateListener = null;
    }

    public static void setUpdateCheckConfig(boolean check) {
        updateCheckConfig = check;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setDeltaUpdate(boolean delta) {
        deltaUpdate = delta;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setRichNotification(boolean rich) {
        richNotification = rich;
    }

    public static void setUpdateUIStyle(int style) {
        updateUIStyle = style;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void update(Context context) {
        check(context, updateOnlyWifi);
    }

    public static void forceUpdate(Context context) {
        check(context, false);
    }

    /**
     * No server is asked and no dialog is shown, even with auto popup on, unlike the Umeng agent,
     * which fetches update details from its server and can show its own update prompt.
     */
    private static void check(Context context, boolean onlyWifi) {
        final UmengUpdateListener listener = updateListener;
        final int status;
        final UpdateResponse response;
        if (onlyWifi && !onWifi(context)) {
            status = UpdateStatus.NoneWifi;
            response = null;
        } else {
            status = UpdateStatus.No;
            response = new UpdateResponse();
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(status, response);
            }
        });
    }

    private static boolean onWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
