/*
 * Lists invited members by nickname and shows a delete icon only for members whose bean allows
 * removal; taps on that icon go to the base adapter's child-click listener, registered on every
 * bind.
 */
package com.zalbero.qilv.adapter.work;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class QuizInviteAdapter extends BaseQuickAdapter<MembersDetailBean, BaseViewHolder> {

    public QuizInviteAdapter() {
        super(R.layout.item_quiz_invite);
    }

    @Override
    protected void convert(BaseViewHolder holder,MembersDetailBean bean ) {
        holder.setText(R.id.invite_name, bean.getNickname()).setVisible(R.id.iv_del, bean.isCanRemove())
                .addOnClickListener(R.id.iv_del);
    }
}
