/*
 * Feeds a grid of attached files, each shown as a type icon and a file name. setData replaces the
 * list and refreshes. getView reuses row views through a holder filled by findViewById and picks
 * the icon by testing the file URL.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;

import java.util.List;

public class QuizFileAdapter extends BaseAdapter {
    /**
     * Null until setData is called; getCount reports 0 then.
     */
    private List<ResourceBean> list;

    public void setData(List<ResourceBean> data) {
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quiz_file, null);
            holder = new ViewHolder();
            holder.file_type = (ImageView) convertView.findViewById(R.id.file_type);
            holder.file_name = (TextView) convertView.findViewById(R.id.file_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The tests run in order and the first match wins. "pdf" and "zip" are matched at the very
        // end, ".txt" at the end with its dot, and the rest anywhere in the URL. So "a.pptx" gets
        // the ppt icon, and so does "notes.ppt.doc" rather than the word icon. getFileUrl() must
        // be non-null, and when no test matches, the icon is left as it is.
        if (list.get(position).getFileUrl().endsWith("pdf")) {
            holder.file_type.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.work_file_pdf));
        } else if (list.get(position).getFileUrl().endsWith(".txt")) {
            holder.file_type.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.work_file_txt));
        } else if (list.get(position).getFileUrl().endsWith("zip")) {
            holder.file_type.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.work_file_zip));
        } else if (list.get(position).getFileUrl().contains(".rar")) {
            holder.file_type.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.work_file_rar));
        } else if (list.get(position).getFileUrl().contains(".ppt")) {
            holder.file_type.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.work_file_ppt));
        } else if (list.get(position).getFileUrl().contains(".xls")) {
            holder.file_type.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.work_file_excel));
        } else if (list.get(position).getFileUrl().contains(".doc")) {
            holder.file_type.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.work_file_word));
        }

        // getFilename() is shown as given; the URL is used only to choose the icon.
        holder.file_name.setText(list.get(position).getFilename());

        return convertView;
    }

    class ViewHolder {
        ImageView file_type;
        TextView file_name;
    }
}
