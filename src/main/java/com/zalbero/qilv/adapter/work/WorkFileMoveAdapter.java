/*
 * Lists folder categories by class name, one text per row. The rows register no child click
 * targets of their own, so taps reach only the item-click listener, if any, that the screen sets
 * on the base adapter.
 */
package com.zalbero.qilv.adapter.work;

import com.zalbero.qilv.R;
import com.zalbero.qilv.bean.work.FileManageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkFileMoveAdapter extends BaseQuickAdapter<FileManageBean.ClassListBean, BaseViewHolder> {

    private List<FileManageBean.ClassListBean> data;

    public WorkFileMoveAdapter(List<FileManageBean.ClassListBean> data) {
        super(R.layout.item_work_file_move, data);
        this.data = data;
    }


    public void setData(List<FileManageBean.ClassListBean> data) {
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, FileManageBean.ClassListBean bean) {

        holder.setText(R.id.floder_name, bean.getClassName());


    }
}
