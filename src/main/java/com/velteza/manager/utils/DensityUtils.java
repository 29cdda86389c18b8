/*
 * Converts dp to pixels, rounding to the nearest pixel: 10 dp at density 1.5 gives 15.
 */
package com.velteza.manager.utils;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
