/*
 * Fills each item_tagsearch row with the name of one HomeLinkageBean.DataBean, leaving list
 * storage and holder handling to BaseQuickAdapter.
 */
package com.zalbero.qilv.adapter.circle;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.HomeLinkageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SearchTagAdapter extends BaseQuickAdapter<HomeLinkageBean.DataBean, BaseViewHolder> {


    public SearchTagAdapter() {
        super(R.layout.item_tagsearch);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeLinkageBean.DataBean item) {
        helper.setText(R.id.tv_itemContent, item.getName());
    }
}
