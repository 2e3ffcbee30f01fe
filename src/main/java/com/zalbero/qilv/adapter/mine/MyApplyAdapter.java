/*
 * Binds MyApplyBean items to item_my_apply_info rows through BaseQuickAdapter, which keeps the
 * list passed to the constructor; convert sets no view content.
 */
package com.zalbero.qilv.adapter.mine;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.mine.MyApplyBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyApplyAdapter extends BaseQuickAdapter<MyApplyBean, BaseViewHolder> {


    public MyApplyAdapter(List<MyApplyBean> data) {
        super(R.layout.item_my_apply_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyApplyBean item) {

    }
}
