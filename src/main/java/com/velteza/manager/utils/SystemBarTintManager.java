package com.velteza.manager.utils;

import android.app.Activity;

/** Status bar tint for the app's screens. */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
