/*
 * Edits the second-level classes under one top-level class: it loads the class tree, shows the
 * children of the entry at the "position" extra in a RecyclerView, and lets the user rename, add,
 * delete and drag-reorder them. getRecommendList fills both the adapter and oldList, a separate
 * baseline copy, and records mParentId. On save, saveSortList posts every current row in its
 * on-screen order. It also posts the classids present in oldList but no longer in the adapter as
 * deletions. Footer buttons and row child clicks change per-row flags that the adapter reads when
 * it redraws.
 */
package com.zalbero.qilv.activity.circle.activity;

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
import com.zalbero.qilv.activity.circle.adapter.CircleEditSecondClassAdapter;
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
 * 描述:编辑二级分类
 */
public class EditSecondClassActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    @Bind(R.id.activity_editclass_recycler)
    RecyclerView mRecyclerView;
    private CircleEditSecondClassAdapter adapter;
    private TextView tv_add;
    private TextView tv_adjust;
    private View footer;
    /**
     * true while adjust mode is off; onClick flips it and the footer button label together.
     */
    private boolean type = true;
    String teamid;//获取传递进来的团队Id
    String utid;
    /**
     * Own ArrayList, so removing rows from the adapter leaves this baseline intact for computing
     * deletions.
     */
    private List<TitleListBean.ChildBean> oldList = new ArrayList<>();
    private List<ClassItemBean> newClass = new ArrayList<>();
    /**
     * Index into the top-level list returned by the server; defaults to 0 when the extra is
     * absent.
     */
    private int mPosition;
    private VaryViewHelper helper;
    /**
     * classid of the selected top-level entry, sent as parentid for every row on save.
     */
    private String mParentId;
    private int mEditFirstClassCode = 2001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_class);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        ButterKnife.bind(this);
        titleBar.leftBack(this);
        titleBar.setTitle("编辑分类");
        titleBar.setRightText("保存");
        teamid = getIntent().getStringExtra("teamid");
        utid = getIntent().getStringExtra("utid");
        mPosition = getIntent().getIntExtra("position", 0);
        helper = new VaryViewHelper(mRecyclerView);
        // Before saving, every name must be non-blank after trimming and all names must be
        // pairwise distinct, compared exactly as stored. For example, names "A","B","A" fail at
        // i=0, j=2, so nothing is posted.
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (TextUtils.isEmpty(adapter.getData().get(i).getClassName().trim())) {
                        showToast("请完善分类名称！");
                        return;
                    }
                    String itemvalue = adapter.getData().get(i).getClassName();
                    for (int j = i + 1; j < adapter.getData().size(); j++) {
                        if (itemvalue.equals(adapter.getData().get(j).getClassName())) {
                            showToast("分类名称不能相同！");
                            return;
                        }
                    }
                }
                saveSortList();
            }
        });
        adapter = new CircleEditSecondClassAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Footer clicks go to this activity's onClick, which handles the add and adjust buttons.
        footer = LayoutInflater.from(this).inflate(R.layout.activity_edit_sort_footer, null);
        tv_add = (TextView) footer.findViewById(R.id.activity_edit_sort_tv_add);
        tv_adjust = (TextView) footer.findViewById(R.id.activity_edit_sort_tv_adjust);
        tv_add.setOnClickListener(this);
        tv_adjust.setOnClickListener(this);
        adapter.addFooterView(footer);
        // The delete text removes its row. The delete icon sets "1" on the tapped row and "0" on
        // all others, so at most one row is armed for deletion. Tapping the row body disarms it.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_edit_sort_del_tv:
                        adapter.remove(position);
                        break;
                    case R.id.item_edit_sort_del_iv:
                        for (int i = 0; i < EditSecondClassActivity.this.adapter.getData().size(); i++) {
                            EditSecondClassActivity.this.adapter.getData().get(i).setIsDelClcked(i == position ? "1" : "0");
                        }
                        adapter.notifyDataSetChanged();
                        hideInputMethod();
                        break;
                    case R.id.item_edit_sort_view:
                        if ("1".equals(EditSecondClassActivity.this.adapter.getData().get(position).getIsDelClcked())) {
                            EditSecondClassActivity.this.adapter.getData().get(position).setIsDelClcked("0");
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
        // The callback wraps the adapter, so the adapter must exist first; swipes are allowed both
        // ways, and dragging starts from the item_edit_sort_yidong_img view. The drag listener's
        // callbacks do nothing.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        ItemTouchHelper touchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        touchHelper.attachToRecyclerView(mRecyclerView);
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
        adapter.enableDragItem(touchHelper, R.id.item_edit_sort_yidong_img, true);
        adapter.setOnItemDragListener(listener);
        // Runs last because the response callback uses helper and adapter, both created above.
        getRecommendList();
    }

    /**
     * Shows the loading view and posts teamid and utid. A network error or a non-"0" errno shows
     * an error view whose click calls this method again. On success it parses "rst" into
     * TitleListBean entries and takes the children of entry mPosition. For example, position 1 of
     * three parents shows parent 1's children and sets mParentId to parent 1's classid.
     */
    private void getRecommendList() {
        helper.showLoadingView();
        OkHttpUtils.post().url("https://app.example/api.php?m=circle.getDynamicClass").params(Z_RequestParams.getDynamicSortParams(teamid, utid)).build().execute(new StringCallback() {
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
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    LogUtils.e("分类数据", response);
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        List<TitleListBean> singTagBeanList = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), TitleListBean.class);
                        helper.showDataView();
                        // An empty or null list still shows the data view but leaves the adapter,
                        // oldList and mParentId unchanged.
                        if (singTagBeanList != null && singTagBeanList.size() > 0) {
                            // Clearing first keeps a retried load from doubling the baseline.
                            oldList.clear();
                            oldList.addAll(singTagBeanList.get(mPosition).getChild());
                            adapter.setNewData((singTagBeanList.get(mPosition).getChild()));
                            mParentId = singTagBeanList.get(mPosition).getClassid();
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

    /**
     * Builds form fields with bracketed keys, one group per row, where listorder is the row's
     * current index, so a drag reorder is saved. For example, rows {classid "12", name "A"} and a
     * new row {classid "0", name "B"} give newClass[0][classid]=12, newClass[0][listorder]=0,
     * newClass[1][classid]=0 and newClass[1][listorder]=1. An empty classid or name is sent as
     * "0", and an empty update as "1".
     */
    private void saveSortList() {
        if (!NetUtils.isConnected(this)) {
            showToast("网络不可用！");
            return;
        }
        CustomProgress.show(this, "保存中...", true, null);
        Map<String, String> params = new HashMap<>();
        params.put("teamid", teamid);
        params.put("utid", utid);
        if (adapter.getData().size() > 0) {  //判断是否全部删除，或者没有添加二级分类
            for (int i = 0; i < adapter.getData().size(); i++) {
                params.put("newClass[" + i + "][classid]", TextUtils.isEmpty(adapter.getData().get(i).getClassid()) ? "0" : adapter.getData().get(i).getClassid());
                params.put("newClass[" + i + "][className]", TextUtils.isEmpty(adapter.getData().get(i).getClassName()) ? "0" : adapter.getData().get(i).getClassName());
                params.put("newClass[" + i + "][listorder]", String.valueOf(i));
                params.put("newClass[" + i + "][parentid]", mParentId);
                params.put("newClass[" + i + "][update]", TextUtils.isEmpty(adapter.getData().get(i).getUpdate()) ? "1" : adapter.getData().get(i).getUpdate());
            }
        } else {
            // With no rows, the newClass key is still sent, with an empty value.
            params.put("newClass", "");
        }
        //剩下的即为被删除的分类
        List<TitleListBean.ChildBean> delList = new ArrayList<>(oldList);
        delList.removeAll(adapter.getData());
        if (delList.size() > 0) {
            for (int i = 0; i < delList.size(); i++) {
                params.put("delClass[" + i + "]", delList.get(i).getClassid());
            }
        } else {
            params.put("delClass", "");
        }
        LogUtils.e("=========请求参数", params.toString());
        // Both callbacks hide the progress dialog. A response shows the server's errmsg, and errno
        // "0" returns RESULT_OK to the caller and closes the screen.
        OkHttpUtils.post().url("https://app.example/api.php?m=circle.saveDynamicClass").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgress.hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                CustomProgress.hideProgress();
                try {
                    JSONObject object = new JSONObject(response);
                    showToast(object.getString("errmsg"));
                    if (TextUtils.equals("0", object.getString("errno"))) {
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
    public void addListener() {

    }


    /**
     * The adjust button toggles adjust mode through adapter.setFlag and swaps its label and color.
     * Leaving the mode resets every row's delete flag to "0". Both branches hide the keyboard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_edit_sort_tv_adjust:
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
                hideInputMethod();
                break;
            // Clears the clicked mark on every row, then requires every name to be non-empty and
            // distinct. It then appends a row with classid "0", an empty name and clicked set.
            // Because that row's name is empty, pressing add again before naming it stops at the
            // first check.
            case R.id.activity_edit_sort_tv_add:
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).setClicked(false);
                }
                adapter.notifyDataSetChanged();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (TextUtils.isEmpty(adapter.getData().get(i).getClassName())) {
                        showToast("请完善上一个分类名称！");
                        return;
                    }
                    String itemvalue = adapter.getData().get(i).getClassName();
                    for (int j = i + 1; j < adapter.getData().size(); j++) {
                        if (itemvalue.equals(adapter.getData().get(j).getClassName())) {
                            showToast("分类名称不能相同！");
                            return;
                        }
                    }
                }
                TitleListBean.ChildBean bean = new TitleListBean.ChildBean();
                bean.setClassid("0");
                bean.setClassName("");
                bean.setClicked(true);
                adapter.addData(bean);
                break;
            default:
        }
    }
}
