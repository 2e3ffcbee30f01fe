/*
 * Drives an editable, draggable list of category names, where each row's EditText writes into its
 * SortBean as the user types. When a field gains focus, a grid below it offers the recommended
 * names that no row uses yet, and the row is reported to onGetViewHeightListener. setFlag switches
 * every row into delete mode, which shows the delete icon and drag handle and keeps a
 * delete-tapped row slid open.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.SortBean;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.NoScrollGridView;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EditSortAdapter extends BaseItemDraggableAdapter<SortBean, BaseViewHolder> {

    /**
     * Called whenever a name field gains focus, with no null check, so it has to be set through
     * setOnNameClickListener before any field can be focused.
     */
    public onGetViewHeightListener listener;

    /**
     * 是否点击了删除
     */
    private boolean flag = false;

    //推荐的分类
    private List<String> recommendList = new ArrayList<>();

    /**
     * 排除用户本来的分类后剩余的推荐分类
     */
    private List<String> nTypeList = new ArrayList<>();
    /**
     * One grid adapter shared by every row, so all grids show the same nTypeList, filled by
     * whichever row was focused last.
     */
    private RecommendSortAdapter tAdapter;

    /**
     * @param recommendList 推荐列表
     */
    public EditSortAdapter(List<String> recommendList) {
        super(R.layout.item_edit_sort, null);
        this.recommendList = recommendList;
        tAdapter = new RecommendSortAdapter();
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SortBean item) {
        final EditText name = helper.getView(R.id.item_edit_sort_name_et);
        // Rows are recycled, so the watcher from the previous bind must come off before setText;
        // otherwise it would copy this item's name into the previous item.
        if (name.getTag() instanceof TextWatcher)
            name.removeTextChangedListener((TextWatcher) name.getTag());
        name.setText(item.getClassName());

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    item.setClassName("");
                } else {
                    item.setClassName(s.toString());
                }
            }
        };
        name.addTextChangedListener(textWatcher);
        name.setTag(textWatcher);

        // Losing focus clears the bean's clicked mark and hides the grid; gaining focus rebuilds
        // the suggestions first and keeps the grid hidden when none remain.
        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                item.setClicked(hasFocus);
                helper.setVisible(R.id.item_edit_sort_gv_recommend, hasFocus);
                if (hasFocus) {
                    getNTypeList();
                    helper.setVisible(R.id.item_edit_sort_gv_recommend, nTypeList.size() != 0);
                    listener.onGetViewHeight(helper.getView(R.id.item_menu_view), name, helper.getAdapterPosition());
                }
                // Focusing a row that was slid open for deletion closes it and clears its delete
                // mark.
                if ("1".equals(item.getIsDelClcked())) {
                    item.setIsDelClcked("0");
                    helper.getView(R.id.item_edit_sort_all).scrollTo(0, 0);
                }
            }
        });

        // Only in delete mode does a delete-tapped row stay shifted left by 63 dp; every other
        // bind resets the scroll, since recycled views keep their old offset.
        if (flag && "1".equals(item.getIsDelClcked())) {
            helper.getView(R.id.item_edit_sort_all).scrollTo(UIUtils.dp2px(63), 0);
        } else {
            helper.getView(R.id.item_edit_sort_all).scrollTo(0, 0);
        }
        helper.setVisible(R.id.item_edit_sort_del_iv, flag)
                .setVisible(R.id.item_edit_sort_yidong_img, flag)
                .addOnClickListener(R.id.item_edit_sort_view)
                .addOnClickListener(R.id.item_edit_sort_del_iv)
                .addOnClickListener(R.id.item_edit_sort_del_tv);

        tAdapter.setData(nTypeList);
        helper.setAdapter(R.id.item_edit_sort_gv_recommend, tAdapter)
                .setVisible(R.id.item_edit_sort_gv_recommend, item.isClicked());
        ((NoScrollGridView) helper.getView(R.id.item_edit_sort_gv_recommend)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                name.setText(nTypeList.get(position));
                name.setSelection(name.length());
            }
        });
        // Rebinding, for example after setFlag, would otherwise drop focus from the row being
        // edited, so it is requested again.
        if (item.isClicked()) {
            name.setFocusable(true);
            name.setFocusableInTouchMode(true);
            name.requestFocus();
        }
    }

    public void setOnNameClickListener(onGetViewHeightListener listener) {
        this.listener = listener;
    }

    /**
     * 删除用户本来的分类 得到剩余 没有被用户设置过的，不会改变原数据
     */
    private void getNTypeList() {
        List<String> uListName = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            uListName.add(mData.get(i).getClassName());
        }

        List<String> deepCopy = new ArrayList<String>();
        deepCopy.addAll(recommendList);
        // removeAll drops every copy of any name in use, so recommendations [A, B, C] with row
        // names [B, ""] leave [A, C].
        deepCopy.removeAll(uListName);

        // Refilled in place so that the list object handed to tAdapter stays the one every grid
        // reads.
        nTypeList.clear();
        nTypeList.addAll(deepCopy);

        tAdapter.setData(nTypeList);
    }

    public interface onGetViewHeightListener {
        void onGetViewHeight(View view, View x, int i);
    }
}
