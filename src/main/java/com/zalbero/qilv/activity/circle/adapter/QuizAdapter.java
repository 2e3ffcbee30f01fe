/*
 * Binds question rows in a quick-adapter list using the item_quiz layout. convert writes the
 * question text, the nickname, a formatted time and the answer count, and switches between the
 * answered and unanswered blocks. It also loads the avatar and registers a child click on the
 * solve area for the adapter's item-child listener.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.QuizBean;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class QuizAdapter extends BaseQuickAdapter<QuizBean, BaseViewHolder> {

    public QuizAdapter() {
        super(R.layout.item_quiz);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuizBean item) {
        // The question, its asker and the first answer, as MultiDelegateAdapter shows a quiz row.
        boolean answered = item.getCommentUsers().size() > 0;
        // getCommentUsers() must be non-null; when it has entries, only the first one's content is
        // shown. Appending "000" to inputtime multiplies it by 1000 as text before formatting,
        // e.g. 1500000000 becomes 1500000000000.
        helper.setText(R.id.item_quiz_tv_question, item.getExtData().getContent())
                .setText(R.id.item_quiz_tv_name, item.getNickname())
                .setText(R.id.item_quiz_tv_time, BaseMethod.getStandardDate2(item.getInputtime() + "000"))
                .setText(R.id.item_quiz_tv_num, "回答" + item.getCommentNum())
                .setVisible(R.id.item_quiz_ll_answer, answered)
                .setVisible(R.id.item_quiz_ll_noanswer, !answered)
                .setText(R.id.item_quiz_tv_answer, answered ? "答：" + item.getCommentUsers().get(0).getContent() : "");
        Glide.with(mContext).load(BaseContent.getCompleteImageUrl(item.getAvatar()))
                .apply(new RequestOptions().placeholder(R.drawable.no_info_head).dontAnimate()).into((ImageView) helper.getView(R.id.item_quiz_civ));
        helper.addOnClickListener(R.id.item_quiz_ll_solve);
    }
}
