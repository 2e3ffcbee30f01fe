/*
 * Binds draggable rows of editable second-level class names and writes each edit straight back
 * into its ChildBean. setFlag switches every row between plain editing and a mode that shows the
 * delete and move controls. Focus is kept in the bean so that a rebind can restore it.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.TitleListBean;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CircleEditSecondClassAdapter extends BaseItemDraggableAdapter<TitleListBean.ChildBean, BaseViewHolder> {

    private boolean flag = false;

    public CircleEditSecondClassAdapter() {
        super(R.layout.item_circle_edit_sort, null);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TitleListBean.ChildBean item) {
        final EditText editText = helper.getView(R.id.item_edit_sort_name_et);

        // A recycled EditText still carries the previous item's watcher in its tag. Removing it
        // before setText stops that text from being written into the previous item and keeps
        // watchers from piling up.
        if (editText.getTag() instanceof TextWatcher)
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        editText.setText(item.getClassName());
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cleared text stores an empty name; other text is stored trimmed, and an item
                // with no class id or id "0" gets "0".
                if (TextUtils.isEmpty(s)) {
                    item.setClassName("");
                } else {
                    item.setClassName(s.toString().trim());
                    if (TextUtils.isEmpty(item.getClassid()) || TextUtils.equals(item.getClassid(), "0")) {
                        item.setClassid("0");
                    } else {
                        item.setClassid(item.getClassid());
                    }
                }
            }
        };
        editText.addTextChangedListener(textWatcher);
        editText.setTag(textWatcher);

        // Focus is saved in the bean so the check at the end can give it back after a rebind.
        // Gaining or losing focus also resets a delete state of "1" to "0" and scrolls the row
        // back to its start.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                item.setClicked(hasFocus);
                if ("1".equals(item.getIsDelClcked())) {
                    item.setIsDelClcked("0");
                    helper.getView(R.id.item_edit_sort_all).scrollTo(0, 0);
                }
            }
        });

        // Delete and move controls show only while flag is set; taps on the listed child views go
        // to the adapter's child click listener.
        helper.setVisible(R.id.item_edit_sort_del_tv, flag)
        .setVisible(R.id.item_edit_sort_yidong_img, flag)
        .addOnClickListener(R.id.item_edit_sort_view)
        .addOnClickListener(R.id.item_edit_sort_del_iv)
        .addOnClickListener(R.id.item_edit_sort_del_tv);

        if (item.isClicked()) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }
    }
}
