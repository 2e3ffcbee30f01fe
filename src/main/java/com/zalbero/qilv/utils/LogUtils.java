/*
 * Wraps android.util.Log so that each call writes only when DEBUG, read once from
 * BaseContent.Constants.DEBUGLEVEL, is true; e, i and d take the caller's tag.
 */
package com.zalbero.qilv.utils;

import android.util.Log;

import com.zalbero.qilv.base.BaseContent;

/**
 * Logcat output that is switched off together with BaseContent.Constants.DEBUGLEVEL.
 */
public class LogUtils {
    private static final String TAG = "qilv";
    private static final boolean DEBUG = BaseContent.Constants.DEBUGLEVEL;

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    /**
     * The only method that uses the fixed TAG, always at debug level.
     */
    public static void log(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }
}
