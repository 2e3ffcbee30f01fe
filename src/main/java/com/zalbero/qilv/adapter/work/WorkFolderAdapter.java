/*
 * Binds each folder to a row with its class name, its update time formatted as yyyy-MM-dd HH:mm:ss
 * plus an update label, and a more button. Taps on that button go to the base adapter's
 * child-click listener, which lets the screen tell which folder's menu was opened.
 */
package com.zalbero.qilv.adapter.work;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.bean.work.FileManageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkFolderAdapter extends BaseQuickAdapter<FileManageBean.ClassListBean, BaseViewHolder> {

    private List<FileManageBean.ClassListBean> data;

    public WorkFolderAdapter(List<FileManageBean.ClassListBean> data) {
        super(R.layout.item_work_folder, data);
        this.data = data;
    }


    public void setData(List<FileManageBean.ClassListBean> data) {
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, FileManageBean.ClassListBean bean) {

        holder.setText(R.id.floder_name, bean.getClassName())
                .setText(R.id.floder_updata_time, BaseMethod.getDateTime(bean.getUpdatetime(),"yyyy-MM-dd HH:mm:ss") + " 更新");

        holder.addOnClickListener(R.id.work_img_more);

    }
}
