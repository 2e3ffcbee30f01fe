package com.zalbero.qilv.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.tools.Dimension;

/**
 * Sizes, colours and drawables from the application's resources.
 */
public class UIUtils {

    private static Context context() {
        // The application context, so colours and drawables resolve against the app's theme, not
        // against any activity's theme.
        return MyApplication.context;
    }

    public static int dp2px(float dp) {
        return Dimension.dip2px(dp, context());
    }

    public static int dip2px(Context context, double dp) {
        // The double is narrowed to float before it is converted.
        return Dimension.dip2px((float) dp, context);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(context(), drawableRes);
    }

    /**
     * Height of the system status bar in pixels, 0 when the system does not say.
     */
    public static int getStatusBarHeight() {
        // Looked up by name because the dimen belongs to Android's own resources; an id of 0 means
        // it was not found.
        int id = context().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context().getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Returns {width, height} of the activity's display in pixels.
     */
    public static int[] getScreenInfo(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics leaves out system decoration such as the navigation bar on many devices, so
        // the height can be less than the physical panel.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
