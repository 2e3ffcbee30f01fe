/*
 * Shows each string up to its first "@", so "Retail@7" reads "Retail" and a string without "@" is
 * shown whole.
 */
package com.zalbero.qilv.activity.circle.adapter;

import com.zalbero.qilv.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ItemCompanyFieldAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ItemCompanyFieldAdapter() {
        super(R.layout.item_menu_select_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_menu_tv_type, item.split("@")[0]);
    }
}
