package com.zalbero.qilv.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-screen popup over a dimmed background whose content is the given layout (e.g. the comment
 * bar of popup_dynamic_comment); the callers find its views through getContentView().
 */
public class BaseSelectPopupWindow extends PopupWindow {

    public BaseSelectPopupWindow(Context context, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Black at alpha 0x66, about 40%, dims the screen behind the content. A PopupWindow also
        // needs a background for outside touches and the back key to dismiss it on older
        // platforms.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        // A tap outside the content, on the dimmed area, closes the window.
        setOutsideTouchable(true);
    }

    /**
     * With false the window may also cover the status bar and title area at the top of the
     * screen; with true it stays inside the area left to the app's windows.
     */
    public void setShowTitle(boolean showTitle) {
        setClippingEnabled(showTitle);
    }
}
