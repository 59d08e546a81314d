package com.belrobex.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class DateUtils {
    private static final String DAY = "yyyy-MM-dd";
    private static final String DAY_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * length random letters and digits.
     */
    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The weekday of the given time in milliseconds, "周一" to "周日".
     */
    public static String getWeek(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat(DAY_TIME, Locale.CHINA).format(new Date());
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentTime1() {
        return new SimpleDateFormat(DAY, Locale.CHINA).format(new Date());
    }

    /**
     * Parses a "yyyy-MM-dd" day; anything after the day (a time) is ignored.
     */
    public static Date parse(String date) throws ParseException {
        return new SimpleDateFormat(DAY, Locale.CHINA).parse(date);
    }

    /**
     * Time from "from" to "now" as "X岁Y个月Z天"; throws IllegalArgumentException when from is
     * after now.
     */
    public static String getAge(Date now, Date from) {
        Calendar start = dayOf(from);
        Calendar end = dayOf(now);
        if (start.after(end)) {
            throw new IllegalArgumentException("date after now: " + from);
        }
        // Whole months first (the day is clamped to shorter months), then the days left over.
        int months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        Calendar anchor = (Calendar) start.clone();
        anchor.add(Calendar.MONTH, months);
        if (anchor.after(end)) {
            months--;
            anchor = (Calendar) start.clone();
            anchor.add(Calendar.MONTH, months);
        }
        long days = Math.round((end.getTimeInMillis() - anchor.getTimeInMillis()) / 86400000.0);
        return months / 12 + "岁" + months % 12 + "个月" + days + "天";
    }

    private static Calendar dayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * The time in format as seconds since 1970, as a string; "" when it does not parse.
     */
    public static String date2TimeStamp(String date, String format) {
        try {
            return String.valueOf(new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * The "yyyy-MM-dd" day before (before true) or after the given one; the input unchanged when
     * it does not parse.
     */
    public static String getDay(String date, boolean before) {
        SimpleDateFormat format = new SimpleDateFormat(DAY, Locale.CHINA);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, before ? -1 : 1);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            return date;
        }
    }
}
