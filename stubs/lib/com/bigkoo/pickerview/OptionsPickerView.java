/* Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.OptionsPickerView): a small linked
   three-column picker written from the app's calls and built in code. */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Collections;
import java.util.List;

/**
 * Picks one item from each of up to three linked columns: the second column lists the items under
 * the first column's choice, the third those under the first two. "确定" hands the chosen indexes
 * to the listener, -1 for an empty column.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final PickerDialog picker;
    private final NumberPicker column1;
    private final NumberPicker column2;
    private final NumberPicker column3;
    private List<T> options1 = Collections.emptyList();
    private List<? extends List<T>> options2;
    private List<? extends List<? extends List<T>>> options3;

    private OptionsPickerView(final Builder builder) {
        picker = new PickerDialog(builder.context, builder.dialog, builder.cancelColor, builder.submitColor,
                builder.subCalSize, 0xFFD5D5D5, builder.textColorCenter, builder.contentTextSize, new Runnable() {
            @Override
            public void run() {
                builder.listener.onOptionsSelect(PickerDialog.selected(column1), PickerDialog.selected(column2),
                        PickerDialog.selected(column3), picker.submit);
            }
        });
        column1 = picker.addColumn(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillColumn2();
            }
        });
        column2 = picker.addColumn(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillColumn3();
            }
        });
        column3 = picker.addColumn(null);
    }

    /** Sets the items; options2 and options3 may be null for fewer columns. */
    public void setPicker(List<T> options1, List<? extends List<T>> options2,
                          List<? extends List<? extends List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        PickerDialog.fill(column1, texts(options1), 0);
        fillColumn2();
    }

    private void fillColumn2() {
        int i1 = PickerDialog.selected(column1);
        List<T> items = options2 != null && i1 >= 0 && i1 < options2.size() ? options2.get(i1) : null;
        PickerDialog.fill(column2, texts(items), 0);
        fillColumn3();
    }

    private void fillColumn3() {
        int i1 = PickerDialog.selected(column1);
        int i2 = PickerDialog.selected(column2);
        List<T> items = null;
        if (options3 != null && i1 >= 0 && i1 < options3.size() && i2 >= 0 && i2 < options3.get(i1).size()) {
            items = options3.get(i1).get(i2);
        }
        PickerDialog.fill(column3, texts(items), 0);
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        return texts;
    }

    public void show() {
        picker.dialog.show();
    }

    /**
     * Settings of an {@link OptionsPickerView}; sizes are in sp.
     */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int cancelColor = 0xFF057DFF;
        private int submitColor = 0xFF057DFF;
        private int subCalSize = 17;
        private int textColorCenter = 0xFF2A2A2A;
        private int contentTextSize = 18;
        private boolean dialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        /** Text size of "取消" and "确定". */
        public Builder setSubCalSize(int subCalSize) {
            this.subCalSize = subCalSize;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        /** A centred dialog instead of a panel across the bottom. */
        public Builder isDialog(boolean dialog) {
            this.dialog = dialog;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
