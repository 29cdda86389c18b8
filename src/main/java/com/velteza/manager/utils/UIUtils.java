/*
 * Shows toasts and reads color state lists through the application context from AppContext, so
 * callers need no Activity; showToast without a duration uses the short length.
 */
package com.velteza.manager.utils;

import android.content.res.ColorStateList;
import android.widget.Toast;

import com.velteza.manager.common.AppContext;

public class UIUtils {

    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text, int duration) {
        Toast.makeText(AppContext.getInstance(), text, duration).show();
    }

    public static ColorStateList getColorStateList(int id) {
        return AppContext.getInstance().getResources().getColorStateList(id);
    }
}
