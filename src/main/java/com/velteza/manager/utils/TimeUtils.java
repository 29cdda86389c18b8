package com.velteza.manager.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates for the screens. Months given as arguments run from 1 to 12.
 */
public class TimeUtils {
    private static final String YMD = "yyyy-MM-dd";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** Today at 00:00. */
    private static Calendar today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = today();
        c.set(year, month - 1, day);
        return c;
    }

    public static long getToDayLong() {
        return today().getTimeInMillis();
    }

    public static long getMonthFirstDay() {
        Calendar c = today();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** Monday of this week at 00:00. */
    public static long getWeekFirstday() {
        Calendar c = today();
        c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return c.getTimeInMillis();
    }

    /** First day of this month to today, e.g. "2026-12-01 至 2026-12-18". */
    public static String getMonthStr() {
        return monthBetweenStr(new Date(getMonthFirstDay()), new Date());
    }

    public static String monthBetweenStr(Date start, Date end) {
        return format(YMD, start) + " 至 " + format(YMD, end);
    }

    public static String getToday() {
        return format(YMD, new Date());
    }

    /** e.g. "2026-12-18 星期五". */
    public static String getTodayAndWeek() {
        return withWeek(today());
    }

    public static String getTodayAndWeek(int year, int month, int day) {
        return withWeek(day(year, month, day));
    }

    private static String withWeek(Calendar c) {
        return format(YMD, c.getTime()) + " " + WeekUtils.getWeek(c.get(Calendar.DAY_OF_WEEK));
    }

    public static String getYearMonthDay(int year, int month, int day) {
        return format(YMD, day(year, month, day).getTime());
    }

    /** Millis at 00:00 of that day. */
    public static long YearMonthDayTolong(int year, int month, int day) {
        return day(year, month, day).getTimeInMillis();
    }

    public static int getMonthLastDay(int year, int month) {
        return day(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** True when the month is the current month or a later one. */
    public static boolean after(int year, int month) {
        Calendar c = Calendar.getInstance();
        return year * 12 + month >= c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH) + 1;
    }

    /** True when the day is today or a later day. */
    public static boolean after(int year, int month, int day) {
        return YearMonthDayTolong(year, month, day) >= getToDayLong();
    }

    public static String getTimeFromLong(long time) {
        return format("yyyy-MM-dd HH:mm", new Date(time));
    }

    /** "yyyy-MM-dd" to "yyyy-MM-dd 星期X"; other text is returned as it is. */
    public static String getTimeWithWeek(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat(YMD).parse(date));
            return withWeek(c);
        } catch (ParseException e) {
            return date;
        }
    }
}
