/*
 * Shows each option string as the only text of one list row.
 */
package com.zalbero.qilv.activity.circle.adapter;

import com.zalbero.qilv.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ChooseOptionsAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public ChooseOptionsAdapter() {
        super(R.layout.item_choose_options);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_choose_options_tv,item);
    }
}
