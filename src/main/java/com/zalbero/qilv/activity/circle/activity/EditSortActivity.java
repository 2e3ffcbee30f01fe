/*
 * Lets the user edit an ordered list of categories loaded from the server: rename, add, delete and
 * drag to reorder, then save. initView wires the views and starts two requests. One fills
 * recommendList with suggested names; the other fills the adapter and oldList with the existing
 * categories. Row, footer and title-bar clicks change the adapter's SortBean flags and data
 * directly, and saveSortList compares oldList with the adapter's data to post both the ordered
 * list and the removed ids. A global layout listener and onGetViewHeight work together to scroll
 * an edited row above the soft keyboard.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.EditSortAdapter;
import com.zalbero.qilv.activity.circle.bean.ClassItemBean;
import com.zalbero.qilv.activity.circle.bean.SortBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe 编辑分类
 */
public class EditSortActivity extends BaseActivity implements EditSortAdapter.onGetViewHeightListener {
    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    @Bind(R.id.activity_edit_sort_rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.activity_edit_sort)
    LinearLayout ll_parent;
    /**
     * The adapter's getData list holds the rows being edited and is the one list read by
     * validation, saving and the deletion diff.
     */
    private EditSortAdapter adapter;
    private VaryViewHelper helper;
    private View footer;
    private TextView tv_add, tv_adjust;
    /**
     * True while in normal mode, false while in adjust mode; flipped only by the adjust button in
     * onClick.
     */
    private boolean type = true;
    private String teamid, utid;
    /**
     * Snapshot of the categories as loaded, used only by saveSortList to work out which ones were
     * removed.
     */
    List<SortBean> oldList = new ArrayList<>();
    /**
     * Suggested names, handed to the adapter's constructor and later refilled in place rather than
     * replaced.
     */
    List<String> recommendList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is installed before super.onCreate, so the views are already inflated when
        // the base class's onCreate runs.
        setContentView(R.layout.activity_edit_sort);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        titleBar.setTitle("编辑分类");
        titleBar.leftBack(this);
        titleBar.setRightText("保存");
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputMethod();
                // Every name must be non-blank after trimming and must differ from every later
                // name by exact equals, checked pairwise; so "Food" and "Food " both pass, while a
                // second "Food" stops the save with a toast.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (TextUtils.isEmpty(adapter.getData().get(i).getClassName().trim())) {
                        showToast("请完善分类名称！");
                        return;
                    }
                    String str = adapter.getData().get(i).getClassName();
                    for (int j = i + 1; j < adapter.getData().size(); j++) {
                        if (str.equals(adapter.getData().get(j).getClassName())) {
                            showToast("分类名称不能相同！");
                            return;
                        }
                    }
                }
                saveSortList();
            }
        });
        // Both ids are sent with the load request and with the save request.
        teamid = getIntent().getStringExtra("teamid");
        utid = getIntent().getStringExtra("utid");
        helper = new VaryViewHelper(mRecyclerView);
        // Runs on every layout pass and records the screen height and the largest gap seen between
        // the root view's bottom and the visible frame, which onGetViewHeight treats as the
        // keyboard height.
        ll_parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                ll_parent.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                screenHight = ll_parent.getRootView().getHeight();
                LogUtils.e("=============", "屏幕高度：" + screenHight + " r.bottom:" + r.bottom + " r.top" + r.top);
                // The value only grows: with a root height of 1920 and a visible bottom of 1200 it
                // becomes 720, and stays 720 after the keyboard hides and the gap drops to 0.
                if (softHeight < screenHight - r.bottom) {
                    softHeight = screenHight - r.bottom;
                }
            }
        });
        adapter = new EditSortAdapter(recommendList);
        adapter.setOnNameClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // The footer is added below the rows and holds the add and adjust buttons, both routed to
        // this activity's onClick.
        footer = LayoutInflater.from(this).inflate(R.layout.activity_edit_sort_footer, null);
        tv_add = (TextView) footer.findViewById(R.id.activity_edit_sort_tv_add);
        tv_adjust = (TextView) footer.findViewById(R.id.activity_edit_sort_tv_adjust);
        tv_add.setOnClickListener(this);
        tv_adjust.setOnClickListener(this);
        adapter.addFooterView(footer);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Flags only the tapped row with "1" and resets all others to "0", so at most
                    // one row shows its delete state at a time.
                    case R.id.item_edit_sort_del_iv:
                        for (int i = 0; i < EditSortActivity.this.adapter.getData().size(); i++) {
                            EditSortActivity.this.adapter.getData().get(i).setIsDelClcked(i == position ? "1" : "0");
                        }
                        adapter.notifyDataSetChanged();
                        hideInputMethod();
                        break;
                    case R.id.item_edit_sort_del_tv:
                        // Removes the row from the adapter's data, so it is missing at save time
                        // and, if it was loaded, ends up in delClass.
                        adapter.remove(position);
                        break;
                    case R.id.item_edit_sort_view://点击编辑框外部消除删除标志
                        // Clears the delete flag only when this row has it set, which avoids a
                        // refresh on every tap.
                        if ("1".equals(EditSortActivity.this.adapter.getData().get(position).getIsDelClcked())) {
                            EditSortActivity.this.adapter.getData().get(position).setIsDelClcked("0");
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
        // Attaches the touch helper that moves rows within the adapter's data, so the new order is
        // what saveSortList reads as listorder.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        OnItemDragListener il = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from,
                                         RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            }
        };
        // Dragging starts from the row's handle view with this id.
        adapter.enableDragItem(itemTouchHelper, R.id.item_edit_sort_yidong_img, true);
        adapter.setOnItemDragListener(il);
        // The two requests run independently and may answer in either order; the recommendation
        // callback refreshes the adapter itself.
        getRecommendList();
        getSortList(-1);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {

    }

    private void getSortList(int loadType) {
        // The loading view is shown only for loadType -1, which is what the first load and every
        // retry pass.
        if (-1 == loadType) {
            helper.showLoadingView();
        }
        RequestParams params = new RequestParams();
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("sectionid", "1");
        LogUtils.e("=========请求参数", params.toString());
        AsyncHttpUtil.post("https://api.example/api.php?m=marketingInfo.getSectionClass", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtils.e("============aaa", content + "");
                try {
                    JSONObject json = new JSONObject(content);
                    // The server reports success with errno "0"; any other code shows the error
                    // view with a retry.
                    if (TextUtils.equals("0", json.getString("errno"))) {
                        helper.showDataView();
                        List<SortBean> list = FastJsonUtils.getObjectsList(json.getString("rst"), SortBean.class);
                        if (list != null && list.size() > 0) {
                            // The first server entry is dropped before anything else, so it is
                            // never shown, saved or put in the deletion list.
                            list.remove(0);
                            // oldList gets the same entries the adapter shows, so saveSortList can
                            // compare the two.
                            oldList.addAll(list);
                            if (list.size() > 0) {
                                // The first remaining row starts selected; if the server returns
                                // only one entry the list is empty after the drop and nothing is
                                // selected.
                                list.get(0).setClicked(true);
                            }
                            // With a null or empty result the adapter is left unchanged, but the
                            // data view has already been shown.
                            adapter.setNewData(list);
                        }
                    } else {
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getSortList(-1);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A network failure gives the same retry view as an error code.
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getSortList(-1);
                    }
                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });

    }

    private void getRecommendList() {
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("syssectionid", "1");
        LogUtils.e("=========推荐分类请求参数", params.toString());
        // Posts the system section id and expects rst.classes to be one comma-separated string.
        OkHttpUtils
                .post()
                .url("https://api.example/api.php?m=marketingInfo.getSysSectionClass")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("============推荐分类", response + "aaa");
                        try {
                            JSONObject json = new JSONObject(response);
                            if (TextUtils.equals("0", json.getString("errno"))) {
                                JSONObject jsonO = new JSONObject(json.getString("rst"));
                                String s = jsonO.getString("classes");
                                // For example "a,b,c" gives three suggestions; split always
                                // returns at least one element.
                                List<String> list = Arrays.asList(s.split(","));
                                if (list != null && list.size() > 0) {
                                    // The list is cleared and refilled in place so the adapter
                                    // keeps working on the same object. On error or a non-zero
                                    // errno the suggestions stay as they were.
                                    recommendList.clear();
                                    recommendList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void saveSortList() {
        // The progress dialog stays until onFinish, whatever the outcome.
        CustomProgress.show(EditSortActivity.this, "保存中...", true, null);
        RequestParams params = new RequestParams();
        params.put("teamid", teamid);
        params.put("utid", utid);
        // newClass is a field reused across saves, so it is cleared first to avoid sending entries
        // from an earlier attempt.
        newClass.clear();
        if (adapter.getData().size() > 0) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ClassItemBean bean = new ClassItemBean();
                bean.setClassid(adapter.getData().get(i).getClassid());
                bean.setClassName(adapter.getData().get(i).getClassName());
                // The sort order is the row's current index, so after a drag the top row gets "0".
                // Rows added in this screen carry classid "0".
                bean.setListorder(String.valueOf(i));
                bean.setParentid("0");
                newClass.add(bean);
            }
            // The list is sent as its toString text, so the format depends on
            // ClassItemBean.toString.
            params.put("newClass", newClass.toString());
        } else {
            params.put("newClass", "");
        }
        // Deleted ids are the loaded entries missing from the current data, compared by
        // SortBean.equals: for loaded A, B, C and current A, C plus a new row, only B's id is
        // sent.
        List<SortBean> delList = new ArrayList<>(oldList);
        delList.removeAll(adapter.getData());
        if (delList.size() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < delList.size(); i++) {
                list.add(delList.get(i).getClassid());
            }
            // List.toString gives bracketed, comma-separated text such as "[12, 15]"; an empty
            // string is sent when nothing was removed.
            params.put("delClass", list.toString());
        } else {
            params.put("delClass", "");
        }
        LogUtils.e("=========请求参数", params.toString());
        AsyncHttpUtil.post("https://api.example/api.php?m=marketingInfo.saveSectionClass", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtils.e("============aaa", content + "");
                try {
                    JSONObject json = new JSONObject(content);
                    if (TextUtils.equals("0", json.getString("errno"))) {
                        // Result code 1002 tells the calling screen that the save succeeded before
                        // the activity closes.
                        setResult(1002);
                        finish();
                    } else {
                        // On a non-zero errno the server's errmsg is shown and the screen stays
                        // open for another try.
                        showToast(json.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the dialog is hidden in every
                // case.
                CustomProgress.hideProgress();
            }

        });

    }

    /**
     * softHeight is the largest keyboard gap seen and screenHight is the root view's latest
     * height, both written by the global layout listener.
     */
    int softHeight;
    int screenHight;

    /**
     * Waits 60 ms so the keyboard can open, then reads the row's y position on screen and scrolls
     * the list by itemY + softHeight - screenHight.
     */
    @Override
    public void onGetViewHeight(final View item, View delBtn, int pos) {
        // 延时等待软键盘弹出后，把条目滚动到软键盘上方
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final int[] location = new int[2];
                item.getLocationOnScreen(location);
                itemY = location[1];
                LogUtils.e("=================", " itemY:" + itemY + " screenHight:" + screenHight + " softHeight:" + softHeight + " 滑动距离：" + (itemY + softHeight - screenHight));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, itemY 1500, softHeight 720 and screenHight 1920 scroll down
                        // by 300; a negative result scrolls the list up.
                        mRecyclerView.scrollBy(0, itemY + softHeight - screenHight);
                    }
                });
            }
        }, 60);

    }

    /**
     * Row position on screen from the last onGetViewHeight call, kept in a field so the inner
     * runnable can read it.
     */
    private int itemY = 0;


    /**
     * Rows for the save request, rebuilt from the adapter's data on each save.
     */
    private List<ClassItemBean> newClass = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_edit_sort_tv_add:
                // All rows are deselected first, so only the new row is selected afterwards.
                for (int i = 0; i < adapter.getData().size(); i++) {//添加时  将选中标志重置
                    adapter.getData().get(i).setClicked(false);
                }
                adapter.notifyDataSetChanged();
                // Uses the same checks as saving, except that blank-only names pass; because a new
                // row starts empty, a second add is refused until the first row is named.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (TextUtils.isEmpty(adapter.getData().get(i).getClassName())) {
                        showToast("请完善上一个分类名称！");
                        return;
                    }
                    String str = adapter.getData().get(i).getClassName();
                    for (int j = i + 1; j < adapter.getData().size(); j++) {
                        if (str.equals(adapter.getData().get(j).getClassName())) {
                            showToast("分类名称不能相同！");
                            return;
                        }
                    }
                }
                // classid "0" marks a row that is not yet on the server.
                SortBean bean = new SortBean();
                bean.setClassid("0");
                bean.setClassName("");
                bean.setClicked(true);
                adapter.addData(bean);
                break;
            case R.id.activity_edit_sort_tv_adjust:
                // In normal mode this enters adjust mode and turns on the adapter flag. In adjust
                // mode it clears every delete flag, turns the flag off and returns to normal mode.
                if (type) {
                    tv_adjust.setText("调整完成");
                    tv_adjust.setTextColor(getResources().getColor(R.color.mx_text_red));
                    adapter.setFlag(true);
                    type = false;
                } else {
                    for (int i = 0; i < adapter.getData().size(); i++) {//当点击完成时  将删除标志重置
                        adapter.getData().get(i).setIsDelClcked("0");
                    }
                    tv_adjust.setText("调整分类");
                    tv_adjust.setTextColor(getResources().getColor(R.color.mark_chuanbo));
                    adapter.setFlag(false);
                    type = true;
                }
                // The keyboard is hidden in both directions of the toggle.
                hideKeyboard();
                break;
        }
    }
}
