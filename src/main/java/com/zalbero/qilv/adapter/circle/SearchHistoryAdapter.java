/*
 * Shows each SearchHistoryBean title in an item_history row and registers the clear icon as a
 * child click target, so taps on it reach the adapter's child-click listener.
 */
package com.zalbero.qilv.adapter.circle;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.SearchHistoryBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SearchHistoryAdapter extends BaseQuickAdapter<SearchHistoryBean,BaseViewHolder> {
    public SearchHistoryAdapter() {
        super(R.layout.item_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistoryBean item) {
        helper.addOnClickListener(R.id.iv_clearHistory);
        helper.setText(R.id.tv_historyTitle,item.getTitle());
    }
}
