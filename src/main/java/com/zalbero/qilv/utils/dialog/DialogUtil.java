package com.zalbero.qilv.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialogs built in code: a title, a message and one or two buttons side by side. The
 * left button calls {@link MyCustomDialogListener#ok()}, the right one
 * {@link MyCustomDialogListener#no()}; a button press closes the dialog first.
 */
public class DialogUtil {

    /** Callbacks of the two buttons. */
    public interface MyCustomDialogListener {
        /** The left (first) button was pressed. */
        void ok();

        /** The right (second) button was pressed. */
        void no();
    }

    /** Dialog with a small title above the message; no right button when rightBtn is null. */
    public static void showCustomDialog(Context context, String title, String msg, String leftBtn,
                                        String rightBtn, MyCustomDialogListener listener) {
        show(context, title, msg, leftBtn, rightBtn, listener, false, false);
    }

    /** Dialog whose title is the main, bold line and whose message is a grey note under it. */
    public static void showTitleCustomDialog(Context context, String title, String msg, String leftBtn,
                                             String rightBtn, MyCustomDialogListener listener) {
        show(context, title, msg, leftBtn, rightBtn, listener, true, false);
    }

    /**
     * New-version dialog with the update note. isRequired "1" forces the update: there is no
     * cancel button and the dialog cannot be closed; "2" only suggests it.
     */
    public static void showVersionDialog(Context context, String isRequired, String version, String note,
                                         String okText, String cancelText, MyCustomDialogListener listener) {
        // Only "1" forces the update; any other value, null included, lets the user cancel.
        boolean forced = "1".equals(isRequired);
        // A forced dialog has no right button and sets keep, so neither the back key nor the left
        // button closes it.
        show(context, "发现新版本 " + version, note, okText, forced ? null : cancelText, listener, true, forced);
    }

    private static void show(Context context, String title, String msg, String leftBtn, String rightBtn,
                             final MyCustomDialogListener listener, boolean titleStyle, final boolean keep) {
        // Sizes are dp times density: on a screen of density 3, the 280 dp minimum width comes to
        // 840 px.
        float dp = context.getResources().getDisplayMetrics().density;
        final Dialog dialog = new Dialog(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setMinimumWidth((int) (280 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xffffffff);
        bg.setCornerRadius(10 * dp);
        box.setBackground(bg);

        int pad = (int) (20 * dp);
        if (!TextUtils.isEmpty(title)) {
            TextView tv = text(context, title, titleStyle ? 17 : 16, 0xff333333);
            if (titleStyle) {
                tv.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // An 8 dp bottom gap keeps the title close to the message; with no message below, it
            // gets the full 20 dp.
            tv.setPadding(pad, pad, pad, TextUtils.isEmpty(msg) ? pad : (int) (8 * dp));
            box.addView(tv);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView tv = text(context, msg, titleStyle ? 14 : 15, titleStyle ? 0xff999999 : 0xff333333);
            // No top padding when there is a title above, since the title already leaves a gap.
            tv.setPadding(pad, TextUtils.isEmpty(title) ? pad : 0, pad, pad);
            box.addView(tv);
        }
        View line = new View(context);
        line.setBackgroundColor(0xffe5e5e5);
        box.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        box.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * dp)));
        TextView left = text(context, leftBtn, 16, 0xff333333);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When keep is set the dialog stays up after ok(), so a forced update dialog
                // remains on screen.
                if (!keep) {
                    dialog.dismiss();
                }
                // listener must not be null: it is called here without a check.
                listener.ok();
            }
        });
        buttons.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // An empty rightBtn still shows a blank button; only null leaves the button out.
        if (rightBtn != null) {
            View split = new View(context);
            split.setBackgroundColor(0xffe5e5e5);
            buttons.addView(split, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
            TextView right = text(context, rightBtn, 16, 0xff1e88e5);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Always dismisses: the right button only exists when keep is false, because
                    // keep is set only for forced updates, which have no right button.
                    dialog.dismiss();
                    listener.no();
                }
            });
            buttons.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }

        // Must come before setContentView, like any window feature request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        // A transparent window, so only the rounded white box is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // false blocks both the back key and taps outside the dialog.
        dialog.setCancelable(!keep);
        dialog.show();
    }

    private static TextView text(Context context, String text, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
}
