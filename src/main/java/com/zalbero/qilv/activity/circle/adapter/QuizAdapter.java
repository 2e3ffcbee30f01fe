package com.zalbero.qilv.activity.circle.adapter;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.QuizBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class QuizAdapter extends BaseQuickAdapter<QuizBean, BaseViewHolder> {

    public QuizAdapter() {
        super(R.layout.item_quiz);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuizBean item) {
        // Only the solve control is wired; no item data is bound to the row.
        helper.addOnClickListener(R.id.item_quiz_ll_solve);
    }
}
