/*
 * Binds each service record to one row: the content of its extension data as the title, the
 * serving member's name, and the input time turned into a date string by
 * StringUtils.timeStamp2Date with a null second argument.
 */
package com.zalbero.qilv.adapter.service;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ServiceRecordAdapter extends BaseQuickAdapter<DynamicListBean, BaseViewHolder> {

    public ServiceRecordAdapter() {
        super(R.layout.item_service_record);
    }

    @Override
    protected void convert(BaseViewHolder holder,DynamicListBean bean) {
        // getExtData() must be non-null for every record, or binding this row throws.
        holder.setText(R.id.tv_title, bean.getExtData().getContent());
        holder.setText(R.id.tv_name, bean.getServerMember());
        holder.setText(R.id.tv_time, StringUtils.timeStamp2Date(bean.getInputtime(),null));

    }
}
