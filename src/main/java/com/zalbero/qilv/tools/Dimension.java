/*
 * Converts between raw pixels and density-scaled units by multiplying or dividing by the display
 * density, then rounding to an int. Each conversion has two overloads: one reads the density
 * through the application instance, the other through a Context the caller passes in.
 */
package com.zalbero.qilv.tools;

import android.content.Context;

import com.zalbero.qilv.base.MyApplication;

public class Dimension {
    /**
     * px转化dip<br/>
     */
    public static int px2dip(float dipValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number; with
        // density 2.0, 31 becomes 31 / 2 + 0.5 = 16.0 and so returns 16.
        float scale = getDensity();
        return (int) (dipValue / scale + 0.5f);
    }

    /**
     * px转化dip<br/>
     */
    public static int px2dip(float dipValue, Context context) {
        float scale = getDensity(context);
        return (int) (dipValue / scale + 0.5f);
    }

    public static int dip2px(float pxValue) {
        final float scale = getDensity();
        return (int) (pxValue * scale + 0.5f);
    }

    public static int dip2px(float pxValue, Context context) {
        final float scale = getDensity(context);
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * px值转dp <br/>
     */
    public static int px2sp(float pxValue) {
        // The sp conversions use the same display density as the dip ones, so px2sp gives the same
        // result as px2dip for the same input and the same density.
        float fontScale = getDensity();
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * px值转dp <br/>
     */
    public static int px2sp(float pxValue, Context context) {
        float fontScale = getDensity(context);
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * dp转px <br/>
     */
    public static int sp2px(float spValue) {
        final float fontScale = getDensity();
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int sp2px(float spValue, Context context) {
        final float fontScale = getDensity(context);
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 获取当前设备的density<br/>
     */
    public static float getDensity() {
        // The no-Context overloads all get their density here, through the application instance.
        return MyApplication.getInstance().getResources().getDisplayMetrics().density;
    }

    /**
     * 获取当前设备的density<br/>
     */
    private static float getDensity(Context mContext) {
        return mContext.getResources().getDisplayMetrics().density;
    }
}
