/*
 * Feeds a two-level ExpandableListView. Groups are TradingCommonBean entries, and each group's
 * getList holds its member children. A group row shows an arrow that follows the expanded state,
 * the group name and the count. A child row shows the member's full name, or the nickname if the
 * full name is empty. The avatar is either a loaded image or the name's last two characters on a
 * colored circle. Rows are recycled through convertView. Each row is tagged with its group and
 * child position, using the two layout ids as tag keys.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.TradingCommonBean;
import com.zalbero.qilv.view.CircleTextImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Starts empty, so the list reports zero groups until setList. setList needs a non-null list
     * and non-null child lists.
     */
    private List<TradingCommonBean> list = new ArrayList<>();
    private Context context;

    public MyExpandableListViewAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<TradingCommonBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds returns false because these ids shift whenever
        // the list changes.
        return childPosition;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /*
     * 设置组视图的显示文件
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {


        if (convertView == null) {
            LayoutInflater flater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = flater.inflate(R.layout.expand_parent, null);
        }

        // Group rows store -1 as the child tag, so code reading the tags can tell a group row from
        // a child row.
        convertView.setTag(R.layout.expand_parent, groupPosition);
        convertView.setTag(R.layout.expand_children, -1);

        ImageView leftChange = convertView.findViewById(R.id.left_change);
        TextView parentLeft = (TextView) convertView.findViewById(R.id.parent_left);
        TextView parentRight = (TextView) convertView.findViewById(R.id.parent_right);
        // The arrow icon is picked on every call because the convertView may come from a group in
        // the other state.
        if (isExpanded) {
            leftChange.setImageResource(R.drawable.expandable_bottom);
        } else {
            leftChange.setImageResource(R.drawable.expandable_right);
        }
        parentLeft.setText(list.get(groupPosition).getGroupName());//设置组名
        parentRight.setText(list.get(groupPosition).getEmployeeNum());//设置数量

        return convertView;
    }

    /*
     * 设置子视图的显示文件
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater flater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = flater.inflate(R.layout.expand_children, null);
        }

        convertView.setTag(R.layout.expand_parent, groupPosition);
        convertView.setTag(R.layout.expand_children, childPosition);

        TextView tradingName = (TextView) convertView.findViewById(R.id.trading_name);
        CircleTextImageView roundIcon = convertView.findViewById(R.id.round_icon);
        if (TextUtils.isEmpty(list.get(groupPosition).getList().get(childPosition).getFullName())) {
            tradingName.setText(list.get(groupPosition).getList().get(childPosition).getNickname());
        } else {
            tradingName.setText(list.get(groupPosition).getList().get(childPosition).getFullName());
        }
        // 设置头像
        if (!TextUtils.isEmpty(list.get(groupPosition).getList().get(childPosition).getAvatar())) {
            // The text is cleared so initials from a recycled row do not show over the photo.
            roundIcon.setText("");
            Glide.with(parent.getContext())
                    .load("http://oss.circle-media.example/static" + list.get(groupPosition).getList().get(childPosition).getAvatar())
                    .into(roundIcon);
        } else {
            Glide.with(parent.getContext()).load("").into(roundIcon);
            if (!TextUtils.isEmpty(list.get(groupPosition).getList().get(childPosition).getFullName())) {
                String fullName = list.get(groupPosition).getList().get(childPosition).getFullName();
                // Uses the last two characters. For example, "Anna" gives "na", while a
                // one-character name is shown whole.
                if (fullName.length() > 1) {
                    roundIcon.setText(fullName.substring(fullName.length() - 2));
                } else {
                    roundIcon.setText(fullName);
                }
            } else {
                // This fallback needs a non-null nickname, since its length is read.
                String nickname = list.get(groupPosition).getList().get(childPosition).getNickname();
                if (nickname.length() > 1) {
                    roundIcon.setText(nickname.substring(nickname.length() - 2));
                } else {
                    roundIcon.setText(nickname);
                }
            }
            roundIcon.setTextColor(Color.WHITE);
            // The fill color cycles every five children and restarts in each group. For example,
            // child 7 gives 7 % 5 = 2, the third color.
            switch (childPosition % 5) {
                case 0:
                    roundIcon.setFillColor(Color.parseColor("#16c294"));
                    break;
                case 1:
                    roundIcon.setFillColor(Color.parseColor("#4ea9ea"));
                    break;
                case 2:
                    roundIcon.setFillColor(Color.parseColor("#f9d73a"));
                    break;
                case 3:
                    roundIcon.setFillColor(Color.parseColor("#d188e2"));
                    break;
                case 4:
                    roundIcon.setFillColor(Color.parseColor("#f7b45d"));
                    break;
            }
        }

        return convertView;
    }

    /*
     * 子节点是否可选中
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child click events.
        return true;
    }

}
