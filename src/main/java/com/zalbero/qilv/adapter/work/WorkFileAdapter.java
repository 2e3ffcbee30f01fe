/*
 * Binds each managed file to a row with a type icon picked from its URL and its name. The row also
 * shows the input time formatted as yyyy-MM-dd HH:mm:ss with an update suffix, and a more button
 * whose taps reach the base adapter's child-click listener.
 */
package com.zalbero.qilv.adapter.work;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.bean.work.FileManageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkFileAdapter extends BaseQuickAdapter<FileManageBean.FilesListBean, BaseViewHolder> {

    private List<FileManageBean.FilesListBean> data;

    public WorkFileAdapter(List<FileManageBean.FilesListBean> data) {
        super(R.layout.item_work_file, data);
        this.data = data;
    }


    public void setData(List<FileManageBean.FilesListBean> data) {
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, FileManageBean.FilesListBean bean) {

        // Suffix checks come before substring checks, so "a.doc.zip" shows the zip icon, while
        // "b.xlsx" reaches the ".xls" check. A URL matching none of them gets the generic image
        // icon, so every bind sets an icon and a recycled row never keeps an earlier one.
        if (bean.getFileUrl().endsWith("pdf")) {
            holder.setImageResource(R.id.floder_type_img, R.drawable.work_file_pdf);
        } else if (bean.getFileUrl().endsWith("txt")) {
            holder.setImageResource(R.id.floder_type_img, R.drawable.work_file_txt);
        } else if (bean.getFileUrl().endsWith("zip")) {
            holder.setImageResource(R.id.floder_type_img, R.drawable.work_file_zip);
        } else if (bean.getFileUrl().contains(".rar")) {
            holder.setImageResource(R.id.floder_type_img, R.drawable.work_file_rar);
        } else if (bean.getFileUrl().contains("ppt")) {
            holder.setImageResource(R.id.floder_type_img, R.drawable.work_file_ppt);
        } else if (bean.getFileUrl().contains(".xls")) {
            holder.setImageResource(R.id.floder_type_img, R.drawable.work_file_excel);
        } else if (bean.getFileUrl().contains(".doc")) {
            holder.setImageResource(R.id.floder_type_img, R.drawable.work_file_word);
        }else{
            holder.setImageResource(R.id.floder_type_img, R.drawable.work_file_img);
        }

        holder.setText(R.id.floder_name, bean.getFileName())
                .setText(R.id.floder_updata_time, BaseMethod.getDateTime(bean.getInputtime(),"yyyy-MM-dd HH:mm:ss") + " 更新");

        holder.addOnClickListener(R.id.work_img_more);

    }
}
