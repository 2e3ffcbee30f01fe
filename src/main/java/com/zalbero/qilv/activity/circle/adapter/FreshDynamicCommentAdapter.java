/*
 * Shows each comment as one line: the commenter's nickname, a full-width colon, then the comment
 * body, with the name part styled.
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
import com.zalbero.qilv.fragment.bean.FreshDataBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class FreshDynamicCommentAdapter extends BaseQuickAdapter<FreshDataBean.CommentUsersBean, BaseViewHolder> {

    public FreshDynamicCommentAdapter() {
        super(R.layout.item_dynamic_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FreshDataBean.CommentUsersBean item) {
        TextView content = (TextView) helper.getView(R.id.item_dynamic_comment_tv_name);
        SpannableString spanText = new SpannableString(item.getNickname() + "：" + item.getContent());
        // The span ends at nickname length plus one to take in the colon, so nickname "Li" gives
        // range 0 to 3 over "Li：", set bold and in a fixed color.
        spanText.setSpan(new StyleSpan(Typeface.BOLD),0,item.getNickname().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),0,item.getNickname().length() + 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(spanText);
        // Lets any clickable spans in the text respond to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
