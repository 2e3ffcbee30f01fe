/* Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): the dialog the two pickers share,
   written from the app's calls and built in code. */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * A bar with "取消" and "确定" over a row of wheel columns.
 */
class PickerDialog {

    final Dialog dialog;
    final TextView submit;
    private final LinearLayout columns;
    private final int textColor;
    private final int textSizeSp;

    /**
     * @param centred a centred dialog; otherwise a panel across the bottom of the screen
     * @param onSubmit run when "确定" is tapped, before the dialog closes
     */
    PickerDialog(Context context, boolean centred, int cancelColor, int submitColor, int barTextSizeSp,
                 int dividerColor, int textColor, int textSizeSp, final Runnable onSubmit) {
        this.textColor = textColor;
        this.textSizeSp = textSizeSp;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        TextView cancel = barButton(context, "取消", cancelColor, barTextSizeSp);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit = barButton(context, "确定", submitColor, barTextSizeSp);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit.run();
                dialog.dismiss();
            }
        });
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (!centred) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView barButton(Context context, String text, int color, int textSizeSp) {
        TextView button = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        return button;
    }

    NumberPicker addColumn(NumberPicker.OnValueChangeListener listener) {
        NumberPicker column = new NumberPicker(dialog.getContext());
        column.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        column.setWrapSelectorWheel(false);
        // Below API 29, NumberPicker has no setters for text colour or size, so the centre text
        // colour and content size set on the builders are ignored there. The library's own wheel
        // views apply these settings on every Android version.
        if (Build.VERSION.SDK_INT >= 29) {
            column.setTextColor(textColor);
            column.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    dialog.getContext().getResources().getDisplayMetrics()));
        }
        column.setOnValueChangedListener(listener);
        columns.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return column;
    }

    /** Puts the values in the column and selects index selected (clamped); an empty column is hidden. */
    static void fill(NumberPicker column, String[] values, int selected) {
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(Math.max(values.length - 1, 0));
        column.setDisplayedValues(values.length == 0 ? new String[]{""} : values);
        column.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        column.setVisibility(values.length == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /** The selected index of the column, or -1 when it is empty. */
    static int selected(NumberPicker column) {
        return column.getVisibility() == View.VISIBLE ? column.getValue() : -1;
    }
}
