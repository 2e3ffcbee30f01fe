/*
 * Lets the user edit a team's top-level classes. initView reads teamid and utid from the intent
 * and builds a list whose rows can be dragged, deleted and opened, with a footer of add and adjust
 * buttons. It then loads the current classes from the server into the adapter and into oldList. On
 * save, the adapter's current order is posted as newClass entries, and every loaded class no
 * longer in the adapter is posted as a delClass entry. A save the server accepts returns RESULT_OK
 * and closes the screen.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.CircleEditSortAdapter;
import com.zalbero.qilv.activity.circle.bean.ClassItemBean;
import com.zalbero.qilv.activity.circle.bean.TitleListBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.http.NetUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑分类
 */

public class EditClassActivity extends BaseActivity {
    

    @Bind(R.id.activity_editclass_recycler)
    RecyclerView mRecyclerView;
    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    /**
     * Holds the rows from the last successful load; saveSortList compares it with the adapter's
     * data to work out which classes were deleted.
     */
    private List<TitleListBean> oldList = new ArrayList<>();
    private List<ClassItemBean> newClass = new ArrayList<>();
    /**
     * Request code used when a row opens the second-level editor.
     */
    private int mEditFirstClassCode = 2001;
    private int mPosition;


    private View footer;
    private CircleEditSortAdapter adapter;
    private TextView tv_add, tv_adjust;
    private VaryViewHelper helper;
    String teamid;
    String utid;
    /**
     * True while adjust mode is off; the adjust footer button flips it and changes the button and
     * adapter to match.
     */
    private boolean type = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Must run before titleBar or mRecyclerView is used, since both stay null until bound.
        ButterKnife.bind(this);
        titleBar.leftBack(this);
        titleBar.setTitle("编辑分类");
        titleBar.setRightText("保存");

        teamid = getIntent().getStringExtra("teamid");
        utid = getIntent().getStringExtra("utid");
        mPosition = getIntent().getIntExtra("position", 0);
        helper = new VaryViewHelper(mRecyclerView);
        // Save first checks that every trimmed name is non-empty and that no two names are equal.
        // The duplicate test compares untrimmed names, so "A" and "A " count as different. Any
        // failure shows a toast and returns without saving.
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: names ["A", "B", "A"]: at i=0 the inner loop finds a match at j=2 and
                // stops with the duplicate toast.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (TextUtils.isEmpty(adapter.getData().get(i).getClassName().trim())) {
                        showToast("请完善分类名称！");
                        return;
                    } else {
                        String name = adapter.getData().get(i).getClassName();
                        for (int j = i + 1; j < adapter.getData().size(); j++) {
                            if (name.equals(adapter.getData().get(j).getClassName())) {
                                showToast("分类名称不能相同！");
                                return;
                            }
                        }
                    }
                }
                saveSortList();
            }
        });
        // The save listener above reads adapter only when clicked, after this assignment has run.
        adapter = new CircleEditSortAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Inflated without a parent; the two footer buttons send their clicks to this activity's
        // onClick.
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
                    case R.id.item_edit_sort_del_iv:
                        // Sets the delete flag to "1" on the tapped row and "0" on all others, so
                        // only one row's delete state is on at a time.
                        for (int j = 0; j < EditClassActivity.this.adapter.getData().size(); j++) {
                            EditClassActivity.this.adapter.getData().get(j).setIsDelClcked(j == position ? "1" : "0");
                        }
                        adapter.notifyDataSetChanged();
                        hideInputMethod();
                        break;

                    case R.id.item_edit_sort_del_tv:
                        // Removes the row from the adapter only; the server learns of the deletion
                        // at save time, through the difference from oldList.
                        adapter.remove(position);
                        break;
                    case R.id.item_edit_sort_view:
                        // Opens the second-level editor for this row, passing the team ids and the
                        // row's position, with mEditFirstClassCode as the request code.
                        startActivityForResult(new Intent(EditClassActivity.this, EditSecondClassActivity.class).putExtra("teamid", teamid)
                                .putExtra("utid", utid).putExtra("position", position), mEditFirstClassCode);
                        break;
                }
            }
        });
        // Items can be swiped toward the start or the end, and dragging is tied to the row's
        // handle view through enableDragItem below.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        // The callbacks are empty; the adapter moves its own data during a drag, so the order
        // saved is the order left on screen.
        OnItemDragListener listener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

            }
        };
        adapter.enableDragItem(itemTouchHelper, R.id.item_edit_sort_yidong_img, true);
        adapter.setOnItemDragListener(listener);

        // Runs last, once the adapter exists to receive the loaded rows.
        getRecommendList();
    }

    /**
     * Shows the loading view and fetches the team's classes. Request errors show the error view
     * with a retry; malformed JSON leaves the loading view showing.
     */
    private void getRecommendList() {
        helper.showLoadingView();
        OkHttpUtils
                .post()
                .url("https://api.travelapp.example/api.php?m=circle.getDynamicClass")
                .params(Z_RequestParams.getDynamicSortParams(teamid, utid))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getRecommendList();
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body also leaves the loading view showing.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        try {
                            JSONObject jobj = new JSONObject(response);
                            LogUtils.e("分类数据", response);
                            // errno "0" means success, and "rst" holds the class array. The data
                            // view is shown even when the array is empty, but then the adapter and
                            // oldList keep what they had.
                            if (TextUtils.equals("0", jobj.getString("errno"))) {
                                List<TitleListBean> list = FastJsonUtils.getObjectsList(jobj.getString("rst"), TitleListBean.class);
                                helper.showDataView();
                                if (list != null && list.size() > 0) {
                                    oldList.clear();
                                    oldList.addAll(list);
                                    // oldList and the adapter hold the same bean objects, so names
                                    // edited in the list change oldList's entries too; deletions
                                    // are found by entry, not by name.
                                    adapter.setNewData(list);
                                }
                            } else {
                                helper.showErrorView(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getRecommendList();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    private void saveSortList() {

        // Checked before the progress dialog opens, so an offline tap leaves no dialog showing.
        if (!NetUtils.isConnected(this)) {
            showToast("网络不可用！");
            return;
        }
        CustomProgress.show(this, "保存中...", true, null);
        Map<String, String> map = new HashMap<String, String>();
        map.put("teamid", teamid);
        map.put("utid", utid);

        // Each row i posts its classid, its name, listorder i, parentid "0" and an update flag
        // that is "1" when empty. Example: rows [X(id 5), new(id "0")] give newClass[0][classid]=5
        // with listorder 0, and newClass[1][classid]=0 with listorder 1.
        if (adapter.getData().size() > 0) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                map.put("newClass[" + i + "][classid]", adapter.getData().get(i).getClassid());
                map.put("newClass[" + i + "][className]", adapter.getData().get(i).getClassName());
                map.put("newClass[" + i + "][listorder]", String.valueOf(i));
                map.put("newClass[" + i + "][parentid]", "0");
                map.put("newClass[" + i + "][update]", TextUtils.isEmpty(adapter.getData().get(i).getUpdate()) ? "1" : adapter.getData().get(i).getUpdate());
            }
        } else {
            // An empty list still sends the newClass key, with an empty value.
            map.put("newClass", "");
        }
        // whatever is left of the loaded classes after removing the current ones was deleted
        List<TitleListBean> removed = new ArrayList<>(oldList);
        // removeAll matches through equals. Example: loaded [A, B, C], current [C, A] leaves [B],
        // which is posted as delClass[0]=B's classid.
        removed.removeAll(adapter.getData());
        if (removed.size() > 0) {
            List<String> delList = new ArrayList<>();
            for (int i = 0; i < removed.size(); i++) {
                map.put("delClass[" + i + "]", removed.get(i).getClassid());
            }
        } else {
            // With nothing deleted, the delClass key is still sent, empty.
            map.put("delClass", "");
        }
        LogUtils.e("=========请求参数", map.toString());
        OkHttpUtils
                .post()
                .url("https://api.travelapp.example/api.php?m=circle.saveDynamicClass")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only closes the dialog; the screen and its edits stay
                        // as they were.
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            CustomProgress.hideProgress();
                            JSONObject jobj = new JSONObject(response);
                            // The server's errmsg is shown in every case; only errno "0" sets
                            // RESULT_OK and finishes.
                            showToast(jobj.getString("errmsg"));
                            if (TextUtils.equals("0", jobj.getString("errno"))) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }
 

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_edit_sort_tv_add:
                // Add first clears the clicked mark on every row, then runs the same empty and
                // duplicate checks as save. The empty check here is untrimmed, so a name of only
                // spaces passes here but is refused on save.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).setClicked(false);
                }
                adapter.notifyDataSetChanged();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (TextUtils.isEmpty(adapter.getData().get(i).getClassName())) {
                        showToast("请完善上一个分类名称！");
                        return;
                    } else {
                        String name = adapter.getData().get(i).getClassName();
                        for (int j = i + 1; j < adapter.getData().size(); j++) {
                            if (name.equals(adapter.getData().get(j).getClassName())) {
                                showToast("分类名称不能相同！");
                                return;
                            }
                        }
                    }
                }
                // New rows carry classid "0" and an empty name and start marked as clicked; at
                // save, their empty update flag is sent as "1".
                TitleListBean bean = new TitleListBean();
                bean.setClassid("0");
                bean.setClassName("");
                bean.setClicked(true);
                adapter.addData(bean);
                break;
            case R.id.activity_edit_sort_tv_adjust:
                // Entering adjust mode changes the button's text and color and sets the adapter
                // flag. Leaving it first resets every row's delete flag to "0", so no row keeps a
                // delete state, and then restores the button and clears the flag.
                if (type) {
                    tv_adjust.setText("调整完成");
                    tv_adjust.setTextColor(getResources().getColor(R.color.tab_color_true));
                    adapter.setFlag(true);
                    type = false;
                } else {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        adapter.getData().get(i).setIsDelClcked("0");
                    }
                    tv_adjust.setText("调整分类");
                    tv_adjust.setTextColor(getResources().getColor(R.color.mark_chuanbo));
                    adapter.setFlag(false);
                    type = true;
                }
                // The keyboard is hidden whichever way the mode changed.
                hideInputMethod();
                break;
        }
    }

    @Override
    public void addListener() {

    }

    
}
