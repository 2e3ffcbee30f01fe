package com.zalbero.qilv.utils;

import android.text.TextUtils;

import com.zalbero.qilv.base.BaseMethod;

import java.util.Date;

/**
 * String and date-text helpers; the date ones are those of BaseMethod.
 */
public class StringUtils {

    /**
     * Also true for null. A string that holds only spaces counts as not empty.
     */
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * Formats a seconds (10 digits) or milliseconds timestamp; a null format means
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String timeStamp2Date(String seconds, String format) {
        return BaseMethod.timeStamp2Date(seconds, format);
    }

    public static String friendly_time(String sdate) {
        return BaseMethod.friendly_time(sdate);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text; null when it does not match.
     */
    public static Date toDate(String sdate) {
        return BaseMethod.toDate(sdate);
    }
}
