/*
 * Converts between comma-joined strings and lists, and turns ids into names through a lookup map.
 */
package com.velteza.manager.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ParseUtils {

    /** Names (map values) of the given ids, joined with ",". */
    public static CharSequence mapToStr(HashMap<String, String> map, ArrayList<String> ids) {
        ArrayList<String> names = new ArrayList<>();
        if (ids != null) {
            for (String id : ids) {
                // Ids absent from the map are skipped, so the output can be shorter than the
                // input; null ids give "".
                if (map.containsKey(id)) {
                    names.add(map.get(id));
                }
            }
        }
        return TextUtils.join(",", names);
    }

    public static String ListToStr(ArrayList<String> list) {
        return list == null ? null : TextUtils.join(",", list);
    }

    public static ArrayList<String> StrToList(String str) {
        if (str == null) {
            return null;
        }
        // Limit -1 keeps empty parts, so "a,,b" gives three items; an empty string gives an empty
        // list instead of one empty item.
        return str.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(str.split(",", -1)));
    }
}
