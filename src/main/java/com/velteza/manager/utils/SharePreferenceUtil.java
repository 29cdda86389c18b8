/*
 * Stores the last account name and a stay-signed-in flag in the private "velteza_manager"
 * preferences file.
 */
package com.velteza.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved account name (the employee id) and whether the user stays signed in.
 */
public class SharePreferenceUtil {
    private static final String ACC_NAME = "accName";
    private static final String ON_LINE = "onLine";
    private SharedPreferences sp;

    public SharePreferenceUtil(Context context) {
        sp = context.getSharedPreferences("velteza_manager", Context.MODE_PRIVATE);
    }

    public String getAccName() {
        // Returns "" until setAccInfo has saved a name; isOnLine likewise defaults to false.
        return sp.getString(ACC_NAME, "");
    }

    public void setAccInfo(String name, boolean onLine) {
        // apply writes in the background, and both keys go into one edit, so they change together.
        sp.edit().putString(ACC_NAME, name).putBoolean(ON_LINE, onLine).apply();
    }

    public boolean isOnLine() {
        return sp.getBoolean(ON_LINE, false);
    }

    public void setOnLine(boolean onLine) {
        sp.edit().putBoolean(ON_LINE, onLine).apply();
    }
}
