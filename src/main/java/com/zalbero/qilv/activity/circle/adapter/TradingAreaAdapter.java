/*
 * Lists circle members, each with a name, a role tag and a round avatar. setList replaces the
 * backing list and refreshes, and getView binds one TradingCommonBean per row through a
 * ButterKnife-bound ViewHolder cached as the row's tag. The name falls back from full name to
 * nickname. When no avatar path exists, the round icon shows up to two trailing characters of that
 * name, on one of five fill colors chosen by row position.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.TradingCommonBean;
import com.zalbero.qilv.view.CircleTextImageView;
import com.bumptech.glide.Glide;

import java.util.List;

public class TradingAreaAdapter extends BaseAdapter {
    private List<TradingCommonBean> list;
    /**
     * A shared scratch field, reassigned on every getView call to the row being bound; it keeps no
     * per-row state between calls.
     */
    private ViewHolder holder;

    /**
     * Stored without a copy; a null list yields zero rows.
     */
    public void setList(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public TradingCommonBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trading_area, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The full name wins when it is non-empty; otherwise the nickname is used, even if it is
        // empty.
        if (TextUtils.isEmpty(list.get(position).getFullName())) {
            holder.tradingName.setText(list.get(position).getNickname());
        } else {
            holder.tradingName.setText(list.get(position).getFullName());
        }
        String role = list.get(position).getRole();
        // Role "2" shows the 圈主 tag and role "1" the 管理员 tag, each with its own background. Any
        // other value, null included, hides the tag as INVISIBLE, so the row keeps the tag's
        // space.
        if (!TextUtils.isEmpty(role) && "2".equals(role)) {
            holder.tradingPosition.setVisibility(View.VISIBLE);
            holder.tradingPosition.setText("圈主");
            holder.tradingPosition.setBackgroundResource(R.drawable.shape_singletag_3);
        } else if (!TextUtils.isEmpty(role) && "1".equals(role)) {
            holder.tradingPosition.setVisibility(View.VISIBLE);
            holder.tradingPosition.setText("管理员");
            holder.tradingPosition.setBackgroundResource(R.drawable.shape_singletag_1);
        } else {
            holder.tradingPosition.setVisibility(View.INVISIBLE);
        }

        if (TextUtils.isEmpty(list.get(position).getFullName())) {
            holder.tradingName.setText(list.get(position).getNickname());
        } else {
            holder.tradingName.setText(list.get(position).getFullName());
        }

        // With an avatar path, old initials are cleared and the image is loaded from the fixed
        // static host plus that path.
        if (!TextUtils.isEmpty(list.get(position).getAvatar())) {
            holder.roundIcon.setText("");
            Glide.with(parent.getContext().getApplicationContext()).load("http://oss.app.example/static"+list.get(position).getAvatar()).into(holder.roundIcon);
        } else {
            // Loading an empty string still starts a new request on this view, which replaces any
            // request left from the row's earlier use.
            Glide.with(parent.getContext().getApplicationContext()).load("").into(holder.roundIcon);
            // no avatar: show the last two characters of the name instead
            if (TextUtils.isEmpty(list.get(position).getFullName())) {
                String nickname = list.get(position).getNickname();
                if (!TextUtils.isEmpty(nickname)) {
                    // Example: "abcd" shows "cd", and a single character shows as is. An empty
                    // nickname leaves the icon text unchanged.
                    if (nickname.length()>1){
                        holder.roundIcon.setText(nickname.substring(nickname.length()-2));
                    }else {
                        holder.roundIcon.setText(nickname);
                    }
                }
            } else {
                String fullName = list.get(position).getFullName();
                if (fullName.length()>1){
                    holder.roundIcon.setText(fullName.substring(fullName.length()-2));
                }else {
                    holder.roundIcon.setText(fullName);
                }
            }
            holder.roundIcon.setTextColor(Color.WHITE);
            // The color follows the row position, not the member: position 7 gives 7 % 5 = 2, the
            // third color, and the cycle repeats every five rows.
            switch (position % 5) {
                case 0:
                    holder.roundIcon.setFillColor(Color.parseColor("#16c294"));
                    break;
                case 1:
                    holder.roundIcon.setFillColor(Color.parseColor("#4ea9ea"));
                    break;
                case 2:
                    holder.roundIcon.setFillColor(Color.parseColor("#f9d73a"));
                    break;
                case 3:
                    holder.roundIcon.setFillColor(Color.parseColor("#d188e2"));
                    break;
                case 4:
                    holder.roundIcon.setFillColor(Color.parseColor("#f7b45d"));
                    break;
            }
        }
        return convertView;
    }

    /**
     * The fields are package-private so the generated ViewBinder can assign them.
     */
    static class ViewHolder {
        @Bind(R.id.round_icon)
        CircleTextImageView roundIcon;
        @Bind(R.id.trading_name)
        TextView tradingName;
        @Bind(R.id.trading_position)
        TextView tradingPosition;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
