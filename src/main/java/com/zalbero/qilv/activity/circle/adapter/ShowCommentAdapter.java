/*
 * Lists the replies under a post as single styled lines and sends row taps to an
 * OnClickCommentListener passed to the constructor. Each IndexDetailBean becomes either "nickname
 * : content" or "nickname 回复 reply_nickname : content", with the names in bold. Every item reports
 * itself as disabled. The list's own selection and item clicks therefore stay off, and the
 * listener set on each row view handles taps.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.IndexDetailBean;

import java.util.List;

public class ShowCommentAdapter extends BaseAdapter {
    private List<IndexDetailBean> list;

    public void setData(List<IndexDetailBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private OnClickCommentListener listener;

    public ShowCommentAdapter(OnClickCommentListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Disabled rows get no list selector and no item click, so clicks reach only the row's own
     * listener.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder h = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_comment, null);
            h = new ViewHolder();
            h.tv_reply = convertView.findViewById(R.id.item_show_comment_textView_reply);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        IndexDetailBean bean = list.get(position);
        SpannableString msp;
        // With no reply target, bold runs from 0 to the nickname length plus 1, which covers the
        // name and the space after it. Example: "Ann : hi" bolds "Ann ".
        if (TextUtils.isEmpty(list.get(position).getReply_nickname())) {
            String text = list.get(position).getNickname() + " : " + list.get(position).getContent();
            msp = new SpannableString(text);
            msp.setSpan(new StyleSpan(Typeface.BOLD), 0, list.get(position).getNickname().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String text = bean.getNickname() + " 回复 " + bean.getReply_nickname() + " : " + bean.getContent();
            msp = new SpannableString(text);
            msp.setSpan(new StyleSpan(Typeface.BOLD), 0, bean.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second span starts after the name and the four characters " 回复 ", and runs one
            // character past the reply name. Example: "Ann 回复 Bo : hi" bolds 0 to 3 ("Ann") and 7
            // to 10 ("Bo ").
            msp.setSpan(new StyleSpan(Typeface.BOLD), bean.getNickname().length() + 4, bean.getNickname().length() + 4 + bean.getReply_nickname().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        h.tv_reply.setText(msp);
        // The listener is set again on every call, so a recycled row reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClickComment(position);
                    }
                }
        );
        return convertView;
    }

    class ViewHolder {
        TextView tv_reply;
    }

    public interface OnClickCommentListener {
        void onClickComment(int position);
    }
}
