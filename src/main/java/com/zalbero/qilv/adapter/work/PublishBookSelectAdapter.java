/*
 * Serves a string array to a list as plain TextViews. A row is built only when there is none to
 * recycle, its text is set on every call, and each item's id is its position.
 */
package com.zalbero.qilv.adapter.work;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The choices of a bottom menu popup, one centred text row per item, in order.
 */
public class PublishBookSelectAdapter extends BaseAdapter {

    private final String[] items;
    private final Context context;

    public PublishBookSelectAdapter(String[] items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a single row type, a recycled row is always a TextView made below, so the cast
        // holds and only its text needs changing.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            // Turns 12 dp into pixels and truncates: at density 2.0 this gives 24 px on each side.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER);
            // The size is in sp, so it follows the user's font scale.
            row.setTextSize(16);
            row.setTextColor(0xFF333333);
        }
        row.setText(items[position]);
        return row;
    }
}
