/*
 * Shows a bottom sheet built in code, with one 50dp row per string in options and then a cancel
 * row. Tapping an option dismisses the dialog and passes that option's index to the callback. The
 * options survive a recreation through the saved state, but the callback does not, so a recreated
 * dialog still closes on a tap but reports nothing.
 */
package com.zalbero.qilv.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.qilv.utils.UIUtils;

/**
 * 选择对话框: a list of options at the bottom of the screen with a "取消" row; a tap on an option
 * closes the dialog and reports its index.
 */
public class ChooseDialogFragment extends DialogFragment {

    /**
     * Row labels in display order; the index in this array is the position the callback receives.
     */
    private String[] options;
    private ChooseDialogFragmentDataCallback callback;

    /**
     * Must be called before the dialog is created, since onCreateDialog builds its rows from
     * options unless a saved state supplies them.
     */
    public void setDataCallback(String[] options, ChooseDialogFragmentDataCallback callback) {
        this.options = options;
        this.callback = callback;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the labels are saved here; the callback has no place in the bundle.
        outState.putStringArray("options", options);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restores the labels when the fragment was recreated and setDataCallback was not called
        // again.
        if (options == null && savedInstanceState != null) {
            options = savedInstanceState.getStringArray("options");
        }
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < options.length; i++) {
            // Final copy of i for the listener, which runs only after the loop has ended.
            final int position = i;
            TextView option = row(context, options[i]);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the callback runs, and a null callback just closes
                    // it.
                    dismiss();
                    if (callback != null) {
                        callback.onClickOptions(position);
                    }
                }
            });
            root.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(50)));
            View line = new View(context);
            line.setBackgroundColor(0xffeeeeee);
            // Divider after each option: 1px between options and a 6dp grey band after the last
            // one, so three options give 1px, 1px, then 6dp before the cancel row.
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    i == options.length - 1 ? UIUtils.dp2px(6) : 1));
        }
        TextView cancel = row(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(50)));

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // A transparent window with bottom gravity and full width pins the white panel to the
        // screen's bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Builds the centred 16sp dark-grey label used for both the options and the cancel row.
     */
    private static TextView row(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(0xff333333);
        tv.setText(text);
        return tv;
    }

    /** Receives the index of the tapped option. */
    public interface ChooseDialogFragmentDataCallback {
        void onClickOptions(int position);
    }
}
