/*
 * Adapts a list of strings for a grid. Each cell is a single-line, centred TextView built in code,
 * with no layout file. setData replaces the list reference and redraws. The list is not copied, so
 * later changes to the caller's list show up at the next redraw.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐分类: the grid of suggested names under a row being edited; cell i shows name i of the list.
 */
public class RecommendSortAdapter extends BaseAdapter {

    private List<String> data = new ArrayList<>();

    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so setData(null) empties the grid instead of crashing.
        return data == null ? 0 : data.size();
    }

    @Override
    public String getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list. The grid only asks for
        // positions below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are assumed to be TextViews made by this adapter. Styling is applied only
        // when a new view is built, and reuse only changes the text.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(parent.getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(0xff666666);
            tv.setBackgroundResource(R.drawable.border_gray);
            // Padding is given in dp and converted to pixels, for example 4dp sideways and 6dp
            // vertically.
            tv.setPadding(UIUtils.dp2px(4), UIUtils.dp2px(6), UIUtils.dp2px(4), UIUtils.dp2px(6));
        }
        tv.setText(getItem(position));
        return tv;
    }
}
