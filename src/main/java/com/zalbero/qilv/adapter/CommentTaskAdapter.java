/*
 * Shows ManagerTabBean items as tab labels and colors the selected one gold and the rest dark
 * gray. A tap on a label goes to the adapter's child click listener. Selection lives in each bean,
 * so a caller flips isSelected and refreshes the adapter to move the highlight.
 */
package com.zalbero.qilv.adapter;

import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.ManagerTabBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CommentTaskAdapter  extends BaseQuickAdapter<ManagerTabBean, BaseViewHolder> {

    public CommentTaskAdapter() {
        // No data is passed here, so items must be set later.
        super(R.layout.adapter_manager_tab);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManagerTabBean item) {
        TextView main_tab_name = helper.getView(R.id.tv_tag);
        helper.addOnClickListener(R.id.tv_tag);
        helper.setText(R.id.tv_tag, item.getName());

        // Both branches set a color, so a recycled label never keeps another tab's highlight.
        if (item.isSelected()) {
            main_tab_name.setTextColor(mContext.getResources().getColor(R.color.gold));
        } else {
            main_tab_name.setTextColor(mContext.getResources().getColor(R.color.text_black_333));
        }
    }
}
