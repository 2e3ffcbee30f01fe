/*
 * Binds MyCollectBean items to item_my_collect_info rows through BaseQuickAdapter, which holds the
 * list passed to the constructor; convert writes nothing into the rows.
 */
package com.zalbero.qilv.adapter.mine;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.mine.MyCollectBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyCollectAdapter extends BaseQuickAdapter<MyCollectBean, BaseViewHolder> {


    public MyCollectAdapter(List<MyCollectBean> data) {
        super(R.layout.item_my_collect_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCollectBean item) {

    }
}
