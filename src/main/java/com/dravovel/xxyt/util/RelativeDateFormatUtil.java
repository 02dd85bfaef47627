/*
 * Parses the string and buckets its age against the current clock; a time in the future gives a
 * negative difference and so "刚刚".
 */
package com.dravovel.xxyt.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把 "yyyy-MM-dd HH:mm:ss" 的时间写成离现在多久：刚刚、5分钟前、3小时前、昨天、4天前……
 */
public class RelativeDateFormatUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** 不是这个格式的时间原样返回，null 为 "" */
    public static String format(String date) {
        if (StringUtils.isEmpty(date)) {
            return "";
        }
        Date d;
        try {
            d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return date;
        }
        long delta = System.currentTimeMillis() - d.getTime();
        if (delta < MINUTE) {
            return "刚刚";
        }
        if (delta < HOUR) {
            // Integer division truncates: 119 seconds give "1分钟前".
            return delta / MINUTE + "分钟前";
        }
        if (delta < DAY) {
            return delta / HOUR + "小时前";
        }
        // Anything between 24 and 48 hours counts as yesterday, whatever the calendar day.
        if (delta < 2 * DAY) {
            return "昨天";
        }
        if (delta < 30 * DAY) {
            return delta / DAY + "天前";
        }
        if (delta < 365 * DAY) {
            // Months count as 30 days and years as 365, so 45 days give "1个月前" and 400 days give
            // "1年前".
            return delta / (30 * DAY) + "个月前";
        }
        return delta / (365 * DAY) + "年前";
    }
}
