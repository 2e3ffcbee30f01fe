/*
 * Shows permission groups as expandable rows, each with a title, an arrow, and two switches for
 * commenting and publishing posts. getView reuses rows through a ViewHolder and writes one group's
 * state into it. Taps on the header and on the two switch rows go to the onMyclickListener given
 * to the constructor, together with the row position. The rows never edit the list themselves, so
 * changed data has to come back through setList to be shown.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.AuthorityAdminBean;
import com.suke.widget.SwitchButton;

import java.util.List;

public class AuthorityAdminAdapter extends BaseAdapter {
    private List<AuthorityAdminBean> list;
    private ViewHolder holder;
    private onMyclickListener listener;

    public AuthorityAdminAdapter(onMyclickListener listener) {
        this.listener=listener;
    }

    public void setList(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no list yet, ten rows are reported; getView then only sets click listeners, so
        // these rows show the layout's defaults.
        return list==null?10:list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {
        if (v==null){
            v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_authority_admin,null);
            holder=new ViewHolder(v);
            v.setTag(holder);
        }else {
            holder= (ViewHolder) v.getTag();
        }
        if (list!=null) {
            // isOpen "1" shows the bottom section with the downward arrow; any other value
            // collapses it and shows the right arrow.
            if (list.get(position).getIsOpen().equals("1")){ //展开
                holder.rightArrows.setImageResource(R.drawable.expandable_bottom);
                holder.layoutBottom.setVisibility(View.VISIBLE);

            }else {
                holder.rightArrows.setImageResource(R.drawable.expandable_right);
                holder.layoutBottom.setVisibility(View.GONE);
            }

            holder.titleText.setText(list.get(position).getGroupName());
            holder.switchButton1.setEnabled(true);
            holder.switchButton2.setEnabled(true);
            //允许评论
            String isComment = list.get(position).getIsComment();
            // Only the exact string "1" turns the switch on; null, empty or any other value turns
            // it off.
            if (!TextUtils.isEmpty(isComment) && "1".equals(isComment)) {
                holder.switchButton1.setChecked(true);
            } else {
                holder.switchButton1.setChecked(false);
            }
            //发布动态
            String isPublishDynamic = list.get(position).getIsPublishDynamic();
            if (!TextUtils.isEmpty(isPublishDynamic) && "1".equals(isPublishDynamic)) {
                holder.switchButton2.setChecked(true);
            } else {
                holder.switchButton2.setChecked(false);
            }

            // The switches end disabled, so a tap cannot flip them directly; changes come only
            // through the row click callbacks below.
            holder.switchButton1.setEnabled(false);
            holder.switchButton2.setEnabled(false);

        }
        // Listeners are set again on every bind, so a recycled row reports the current position
        // rather than the one it was first built for. The listener passed to the constructor must
        // be non-null when a row is tapped.
        holder.layoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.topClick(position);
            }
        });
        holder.layoutAllowComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.switchTopClick(position);
            }
        });
        holder.layoutAllowPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.switchBottomClick(position);
            }
        });
        return v;
    }

    static class ViewHolder {
        @Bind(R.id.title_text)
        TextView titleText;
        @Bind(R.id.right_arrows)
        ImageView rightArrows;
        @Bind(R.id.switch_button1)
        SwitchButton switchButton1;
        @Bind(R.id.layout_allow_comment)
        RelativeLayout layoutAllowComment;
        @Bind(R.id.switch_button2)
        SwitchButton switchButton2;
        @Bind(R.id.layout_allow_publish)
        RelativeLayout layoutAllowPublish;
        @Bind(R.id.layout_bottom)
        LinearLayout layoutBottom;
        @Bind(R.id.layout_top)
        LinearLayout layoutTop;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Callbacks for a row's header tap, the allow-comment row and the allow-publish row, each
     * receiving the row position.
     */
    public interface onMyclickListener{
        void topClick(int pos);
        void switchTopClick(int pos);
        void switchBottomClick(int pos);
    }
}
