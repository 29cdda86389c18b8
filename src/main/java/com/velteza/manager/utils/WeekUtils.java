/*
 * Names a weekday from a Calendar day number.
 */
package com.velteza.manager.utils;

import com.velteza.manager.common.AppContents;

public class WeekUtils {

    /** Calendar.DAY_OF_WEEK (1 Sunday .. 7 Saturday) to "星期日".."星期六". */
    public static String getWeek(int dayOfWeek) {
        // Monday (2) maps to index 0 and Sunday (1) to index 6.
        return AppContents.Week.values()[(dayOfWeek + 5) % 7].toLocalName();
    }
}
