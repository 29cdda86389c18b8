package com.velteza.manager.utils;

import java.util.regex.Pattern;

public class Regex {

    /** 6 to 12 characters mixing letters and digits (both present). */
    public static boolean isLegalPwd(CharSequence pwd) {
        return Pattern.matches("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z0-9]{6,12}", pwd);
    }

    public static boolean isMobileNO(CharSequence mobile) {
        return Pattern.matches("1[3-9]\\d{9}", mobile);
    }

    /** Digits with an optional decimal part, e.g. "100" or "0.5". */
    public static boolean isNumber(CharSequence str) {
        return Pattern.matches("\\d+(\\.\\d+)?", str);
    }
}
