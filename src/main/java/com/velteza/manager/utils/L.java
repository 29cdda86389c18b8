/*
 * Logs error-level messages under the single tag "velteza".
 */
package com.velteza.manager.utils;

import android.util.Log;

/** Log shortcut. */
public class L {
    private static final String TAG = "velteza";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
