/*
 * Shows TextAnimatBean items as editable rows in a RecyclerView and writes each edit straight back
 * into the bean's title. Each bind first removes the TextWatcher left on a reused EditText, which
 * is kept in the field's tag, and only then sets the new text. This order stops setText from
 * writing the new text into the row's previous item. A fresh watcher, tied to the current
 * position, is then attached and stored in the tag for the next bind.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.TextAnimatBean;

import java.util.ArrayList;
import java.util.List;

public class EditLinkAdapter extends RecyclerView.Adapter<EditLinkAdapter.EditLinkViewHolder> {
    private Context context;
    private List<TextAnimatBean> list;

    public EditLinkAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    /**
     * Keeps the caller's list without copying it, so edits change the caller's beans directly.
     */
    public void setList(List<TextAnimatBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class EditLinkViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private EditText content;

        public EditLinkViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            content = (EditText) itemView.findViewById(R.id.et_content);
        }

    }

    @Override
    public EditLinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflater = LayoutInflater.from(context).inflate(R.layout.item_textanimat, parent, false);
        EditLinkViewHolder holder = new EditLinkViewHolder(inflater);
        return holder;
    }

    @Override
    public void onBindViewHolder(final EditLinkViewHolder holder, int position) {
        // pos is captured by the watcher. Edits go to this item until the next bind replaces the
        // watcher.
        final int pos = holder.getLayoutPosition();
        if (list != null) {
            if (holder.content.getTag() instanceof TextWatcher) {
                holder.content.removeTextChangedListener((TextWatcher) holder.content.getTag());
            }
            holder.content.setText(list.get(pos).getTitle());
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    list.get(pos).setTitle(s.toString());
                }
            };
            holder.content.addTextChangedListener(textWatcher);
            holder.content.setTag(textWatcher);
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to setList counts as zero rows.
        return list==null?0:list.size();
    }


}
