/*
 * Shows a list of files with a name, a type icon, a delete button and a check box per row. The
 * name is the last path segment, and the icon depends on how the path ends. The screen turns
 * delete buttons on or off for all rows through setShowDel and handles taps on them through the
 * base adapter's child-click listener. The check box mirrors each bean's check flag and shows only
 * when the bean allows checking.
 */
package com.zalbero.qilv.adapter.work;

import android.text.TextUtils;

import com.zalbero.qilv.R;
import com.zalbero.qilv.utils.phone.bean.FileBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class FileListAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {

    /**
     * Read on every bind, so a change appears once rows are rebound, for example after
     * notifyDataSetChanged.
     */
    private boolean isShowDel = false;

    public FileListAdapter() {
        super(R.layout.adapter_file_list);
    }

    public void setShowDel(boolean isShowDel) {
        this.isShowDel = isShowDel;
    }


    @Override
    protected void convert(BaseViewHolder holder, FileBean bean) {
        holder.setText(R.id.floder_name, parseName(bean.path));

        // Suffix checks run before substring checks, so "notes.ppt.zip" gets the zip icon; "ppt",
        // ".xls" and ".doc" also match "pptx", ".xlsx" and ".docx".
        if (bean.path.endsWith("pdf")) {
            holder.setImageResource(R.id.floder_type_img, R.drawable.work_file_pdf);
        } else if (bean.path.endsWith("txt")) {
            holder.setImageResource(R.id.floder_type_img, R.drawable.work_file_txt);
        } else if (bean.path.endsWith("zip")) {
            holder.setImageResource(R.id.floder_type_img, R.drawable.work_file_zip);
        } else if (bean.path.contains(".rar")) {
            holder.setImageResource(R.id.floder_type_img, R.drawable.work_file_rar);
        } else if (bean.path.contains("ppt")) {
            holder.setImageResource(R.id.floder_type_img, R.drawable.work_file_ppt);
        } else if (bean.path.contains(".xls")) {
            holder.setImageResource(R.id.floder_type_img, R.drawable.work_file_excel);
        } else if (bean.path.contains(".doc")) {
            holder.setImageResource(R.id.floder_type_img, R.drawable.work_file_word);
        }

        holder.setVisible(R.id.iv_del,isShowDel);
        holder.addOnClickListener(R.id.iv_del);

        if (bean.isCheck()) {
            holder.setChecked(R.id.invite_check,true);
        } else {
            holder.setChecked(R.id.invite_check,false);
        }

        holder.setVisible(R.id.invite_check, bean.isCanCheck());

    }


    /**
     * Example: "/sdcard/docs/a.pdf" gives "a.pdf"; a path with no "/" makes lastIndexOf return -1,
     * so substring(0) returns the whole path.
     */
    private String parseName(String path) {
        String ex = null;
        try {
            ex = path.substring(path.lastIndexOf("/") + 1);
        } finally {
            // Fall back to a timestamp when the path ends with a separator
            if (TextUtils.isEmpty(ex)) {
                ex = String.valueOf(System.currentTimeMillis());
            }
        }
        return ex;
    }

}
