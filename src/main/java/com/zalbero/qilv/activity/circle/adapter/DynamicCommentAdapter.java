/*
 * Shows each CommentUsersBean as one line of text, "nickname：content", with the nickname and the
 * full-width colon after it in bold dark grey.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.CommentUsersBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DynamicCommentAdapter extends BaseQuickAdapter<CommentUsersBean, BaseViewHolder> {

    public DynamicCommentAdapter() {
        super(R.layout.item_dynamic_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentUsersBean item) {
        TextView tv = helper.getView(R.id.item_dynamic_comment_tv_name);
        // The full-width colon separates nickname and content and is counted in the styled range
        // below.
        SpannableString s = new SpannableString(item.getNickname() + "：" + item.getContent());
        StyleSpan title = new StyleSpan(Typeface.BOLD);
        // The span ends at nickname length plus one, so with nickname "abc" it covers offsets 0 to
        // 4, the "abc：" part.
        s.setSpan(title, 0, item.getNickname().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan content = new ForegroundColorSpan(Color.parseColor("#333333"));
        // The same range also gets a dark grey color, so the content keeps the TextView's own
        // color.
        s.setSpan(content, 0, item.getNickname().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(s);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
