/*
 * Binds each TitleListBean in a draggable list to a row whose EditText edits the item's class name
 * in place. When convert rebinds a recycled row, it detaches the TextWatcher left in the
 * EditText's tag, writes this item's name, then attaches a new watcher that copies edits back into
 * the bean. The flag set through setFlag decides whether the move icon and delete label show on
 * every row. Focus changes are recorded on the bean, so after a refresh the row last being edited
 * asks for focus again.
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

public class CircleEditSortAdapter extends BaseItemDraggableAdapter<TitleListBean, BaseViewHolder> {

    /**
     * When true, rows show the drag icon and delete label; it starts false and changes only
     * through setFlag, which also redraws every row.
     */
    private boolean flag = false;

    public CircleEditSortAdapter() {
        // Starts with no data list, so items must be handed to the base adapter later.
        super(R.layout.item_circle_edit_sort, null);
    }

    /**
     * 刷新适配器
     *
     * @param b 是否显示删除或是移动的布局
     */
    public void setFlag(boolean b) {
        flag = b;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final TitleListBean item) {
        EditText tv = helper.getView(R.id.item_edit_sort_name_et);
        // A recycled row still carries the watcher of the item it showed before; removing it first
        // stops the setText below from writing this item's name into that earlier item.
        if (tv.getTag() instanceof TextWatcher) {
            tv.removeTextChangedListener((TextWatcher) tv.getTag());
        }
        tv.setText(item.getClassName());
        final TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied field stores an empty name; any other text is trimmed first, so "
                // abc " is saved as "abc".
                if (TextUtils.isEmpty(editable)) {
                    item.setClassName("");
                } else {
                    item.setClassName(editable.toString().trim());
                    // A missing id becomes "0", the same as an id that is already "0"; any other
                    // id is left as it was.
                    if (TextUtils.isEmpty(item.getClassid()) || TextUtils.equals(item.getClassid(), "0")) {
                        item.setClassid("0");
                    } else {
                        item.setClassid(item.getClassid());
                    }
                }
            }
        };
        tv.addTextChangedListener(tw);
        tv.setTag(tw);
        tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Stores the focus state so that the check at the end of convert can restore focus
                // when notifyDataSetChanged rebinds this row.
                item.setClicked(b);
                // Any focus change closes a row whose delete state is "1": the state goes back to
                // "0" and the row container scrolls back to offset 0.
                if ("1".equals(item.getIsDelClcked())) {
                    item.setIsDelClcked("0");
                    helper.getView(R.id.item_edit_sort_all).scrollTo(0, 0);
                }
            }
        });
        // Clicks on the three views added here reach the base adapter's child-click listener with
        // this row's position.
        helper.setVisible(R.id.item_edit_sort_yidong_img, flag)
                .setVisible(R.id.item_edit_sort_del_tv, flag)
                .addOnClickListener(R.id.item_edit_sort_view)
                .addOnClickListener(R.id.item_edit_sort_del_iv)
                .addOnClickListener(R.id.item_edit_sort_del_tv);
        // Focus is requested only for the item marked as clicked; other rows are left as they are.
        if (item.isClicked()) {
            tv.setFocusable(true);
            tv.setFocusableInTouchMode(true);
            tv.requestFocus();
        }
    }
}
