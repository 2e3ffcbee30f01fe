/*
 * Wraps android.util.Log so each level writes only while the static SHOW_LOG switch is on. The
 * switch starts false, so nothing is logged until enableLog runs or the public field is set.
 */
package com.zalbero.qilv.utils.player;

import android.util.Log;

public class VcPlayerLog {

    public static boolean SHOW_LOG;

    public static void enableLog() {
        SHOW_LOG = true;
    }

    public static void disableLog() {
        SHOW_LOG = false;
    }

    public static void v(String t, String m) {
        if (SHOW_LOG) Log.v(t, m);
    }

    public static void d(String t, String m) {
        if (SHOW_LOG) Log.d(t, m);
    }

    public static void i(String t, String m) {
        if (SHOW_LOG) Log.i(t, m);
    }

    public static void w(String t, String m) {
        if (SHOW_LOG) Log.w(t, m);
    }

    public static void e(String t, String m) {
        if (SHOW_LOG) Log.e(t, m);
    }
}
