/*
 * Runs an editable, draggable list of group names, where each row's EditText writes into its
 * GroupingBean as the user types. When a field gains focus, names already used by any row are
 * removed from the recommendations and the rest fill a suggestion grid under that row; picking one
 * replaces the field's text. setFlag turns on delete mode, showing the delete text and drag handle
 * on every row.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.GroupingBean;
import com.zalbero.qilv.view.NoScrollGridView;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GroupingAdapter extends BaseItemDraggableAdapter<GroupingBean, BaseViewHolder> {

    /**
     * Called whenever a name field gains focus, with no null check, so setOnNameClickListener has
     * to run before any field can be focused.
     */
    public onGetViewHeightListener listener;

    /**
     * 是否点击了删除
     */
    private boolean flag = false;

    //推荐的分组
    private List<String> recommendList = new ArrayList<>();

    /**
     * 排除用户本来的分组后剩余的推荐分组
     */
    private List<String> nTypeList = new ArrayList<>();
    /**
     * Shared by every row, so all suggestion grids show the same nTypeList.
     */
    private RecommendSortAdapter tAdapter;

    /**
     * @param recommendList 推荐列表
     */
    public GroupingAdapter(List<String> recommendList) {
        super(R.layout.item_grouping, null);
        this.recommendList = recommendList;
        tAdapter = new RecommendSortAdapter();
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GroupingBean item) {
        final EditText name = helper.getView(R.id.item_edit_sort_name_et);
        // Recycled rows still carry the previous bind's watcher, which must come off before
        // setText or it would write this name into the previous item.
        if (name.getTag() instanceof TextWatcher)
            name.removeTextChangedListener((TextWatcher) name.getTag());
        name.setText(item.getGroupName());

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
                    item.setGroupName("");
                } else {
                    // Stored names are trimmed, so "  Work " is saved as "Work" while the field
                    // keeps its spaces, and whitespace-only text is stored as "".
                    item.setGroupName(s.toString().trim());
                }
            }
        };
        name.addTextChangedListener(textWatcher);
        name.setTag(textWatcher);

        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                item.setClicked(hasFocus);
                helper.setVisible(R.id.item_edit_sort_gv_recommend, hasFocus);
                if (hasFocus) {
                    getNTypeList();
                    helper.setVisible(R.id.item_edit_sort_gv_recommend, nTypeList.size() != 0);
                    // Receives the row's menu view, the name field and the row position, after the
                    // suggestions have been rebuilt.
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

        helper.setVisible(R.id.item_edit_sort_del_tv, flag)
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
                // The new text passes through the row's watcher, so the chosen name is written to
                // the bean as well.
                name.setText(nTypeList.get(position));
            }
        });
        // Rebinding would otherwise drop focus from the row being edited, so it is requested
        // again.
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
     * 删除用户本来的分组 得到剩余 没有被用户设置过的，不会改变原数据
     */
    private void getNTypeList() {
        List<String> uListName = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            uListName.add(mData.get(i).getGroupName());
        }

        List<String> deepCopy = new ArrayList<String>();
        deepCopy.addAll(recommendList);
        // Since stored names are trimmed, a recommendation is excluded even if the field shows it
        // with extra spaces.
        deepCopy.removeAll(uListName);

        nTypeList.clear();
        nTypeList.addAll(deepCopy);

        tAdapter.setData(nTypeList);
    }

    public interface onGetViewHeightListener {
        void onGetViewHeight(View view, View x, int i);
    }
}
