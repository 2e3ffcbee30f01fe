/*
 * Builds a small progress dialog in code on each show call and keeps it in one static field, so at
 * most one is reachable at a time. show first calls hideProgress to dismiss and drop any earlier
 * dialog. It then lays a spinner and an optional message on a dark rounded box, and stores the new
 * dialog before showing it. hideProgress and dialogIshowing work only through that field.
 */
package com.zalbero.qilv.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small modal progress dialog (spinner and message). One is shown at a time; the static calls
 * show, hide and query it.
 */
public class CustomProgress {
    private static Dialog progress;

    /** Shows the dialog with the message (none if empty), replacing any dialog still shown. */
    public static void show(Context context, CharSequence message, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        hideProgress();
        // Sizes below are in dp, converted to pixels with the screen density; for example, 20dp of
        // padding is 40px at density 2.
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (20 * dp);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (120 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xcc000000);
        bg.setCornerRadius(8 * dp);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView tv = new TextView(context);
            tv.setText(message);
            tv.setTextColor(0xffffffff);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setPadding(0, (int) (10 * dp), 0, 0);
            box.addView(tv);
        }

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        // The dialog window's own background is made transparent so that only the rounded box
        // shows, over a light dim.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setDimAmount(0.2f);
        dialog.setCancelable(cancelable);
        // Outside taps never cancel the dialog. Back cancels it only when cancelable is true, and
        // then cancelListener is called.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        progress = dialog;
        dialog.show();
    }

    public static void hideProgress() {
        if (progress != null) {
            if (progress.isShowing()) {
                progress.dismiss();
            }
            progress = null;
        }
    }

    public static boolean dialogIshowing() {
        return progress != null && progress.isShowing();
    }
}
