/* Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.TimePickerView): a small date picker
   written from the app's calls and built in code. */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date within a range, with year, month and (for {@link Type#YEAR_MONTH_DAY}) day columns.
 * "确定" hands the listener the chosen date at midnight (the first of the month without a day column).
 */
public class TimePickerView {

    /** Which columns are shown. */
    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private final PickerDialog picker;
    private final NumberPicker yearColumn;
    private final NumberPicker monthColumn;
    private final NumberPicker dayColumn;
    private int firstYear;
    private int firstMonth;
    private int firstDay;

    private TimePickerView(final Builder builder) {
        this.builder = builder;
        picker = new PickerDialog(builder.context, false, 0xFF057DFF, 0xFF057DFF, 17, builder.dividerColor,
                0xFF2A2A2A, builder.contentSize, new Runnable() {
            @Override
            public void run() {
                Calendar date = Calendar.getInstance();
                date.clear();
                date.set(year(), month(), dayColumn != null ? firstDay + dayColumn.getValue() : 1);
                builder.listener.onTimeSelect(date.getTime(), picker.submit);
            }
        });
        yearColumn = picker.addColumn(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker column, int oldVal, int newVal) {
                fillMonths(month());
            }
        });
        monthColumn = picker.addColumn(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker column, int oldVal, int newVal) {
                fillDays(dayColumn != null ? firstDay + dayColumn.getValue() : 1);
            }
        });
        dayColumn = builder.type == Type.YEAR_MONTH_DAY ? picker.addColumn(null) : null;

        Calendar date = builder.date.before(builder.start) ? builder.start
                : builder.date.after(builder.end) ? builder.end : builder.date;
        firstYear = builder.start.get(Calendar.YEAR);
        fill(yearColumn, firstYear, builder.end.get(Calendar.YEAR), builder.labels[0], date.get(Calendar.YEAR));
        fillMonths(date.get(Calendar.MONTH));
        fillDays(date.get(Calendar.DAY_OF_MONTH));
    }

    private int year() {
        return firstYear + yearColumn.getValue();
    }

    /** Zero-based month. */
    private int month() {
        return firstMonth + monthColumn.getValue();
    }

    /** Fills the months of the chosen year that lie in the range, keeping month if it can. */
    private void fillMonths(int month) {
        int year = year();
        firstMonth = year == builder.start.get(Calendar.YEAR) ? builder.start.get(Calendar.MONTH) : 0;
        int last = year == builder.end.get(Calendar.YEAR) ? builder.end.get(Calendar.MONTH) : 11;
        String[] values = new String[last - firstMonth + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = (firstMonth + i + 1) + builder.labels[1];
        }
        PickerDialog.fill(monthColumn, values, month - firstMonth);
        fillDays(dayColumn != null ? firstDay + dayColumn.getValue() : 1);
    }

    /** Fills the days of the chosen month that lie in the range, keeping day if it can. */
    private void fillDays(int day) {
        if (dayColumn == null) {
            return;
        }
        int year = year();
        int month = month();
        Calendar monthStart = Calendar.getInstance();
        monthStart.clear();
        monthStart.set(year, month, 1);
        boolean startMonth = year == builder.start.get(Calendar.YEAR) && month == builder.start.get(Calendar.MONTH);
        boolean endMonth = year == builder.end.get(Calendar.YEAR) && month == builder.end.get(Calendar.MONTH);
        firstDay = startMonth ? builder.start.get(Calendar.DAY_OF_MONTH) : 1;
        int last = endMonth ? builder.end.get(Calendar.DAY_OF_MONTH)
                : monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);
        fill(dayColumn, firstDay, last, builder.labels[2], day);
    }

    private static void fill(NumberPicker column, int first, int last, String label, int selected) {
        String[] values = new String[Math.max(last - first + 1, 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = (first + i) + label;
        }
        PickerDialog.fill(column, values, selected - first);
    }

    public void show() {
        picker.dialog.show();
    }

    /**
     * Settings of a {@link TimePickerView}.
     */
    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.YEAR_MONTH_DAY;
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private int dividerColor = 0xFFD5D5D5;
        private int contentSize = 18;
        private Calendar date = Calendar.getInstance();
        private Calendar start = day(1900, Calendar.JANUARY, 1);
        private Calendar end = day(2100, Calendar.DECEMBER, 31);

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        /** Labels after the year, month, day, hour, minute and second values. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** Colour of the line between the buttons and the columns. */
        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /** Text size of the columns, in sp. */
        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        /** The date first shown. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** The first and last dates that can be picked. */
        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }

        private static Calendar day(int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, day);
            return calendar;
        }
    }
}
