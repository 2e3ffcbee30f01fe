/*
 * Lets the user edit a team's employee groups: rename, add, reorder by dragging, swipe away or
 * delete, then save to the server. initView builds the list and its footer, then getSortList loads
 * the groups, drops any whose groupid is empty or "0", keeps a copy in oldList and hands the rest
 * to the adapter. Saving checks that names are filled in and unique, then posts the current order
 * plus the ids present in oldList but missing from the adapter as deletions. A layout listener
 * records the tallest keyboard height seen, and onGetViewHeight uses it to scroll an edited row
 * above the keyboard.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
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
import com.zalbero.qilv.activity.circle.adapter.GroupingAdapter;
import com.zalbero.qilv.activity.circle.bean.GroupingBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.event.StringEvent;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ：编辑分组
 */

public class GroupingActivity extends BaseActivity implements GroupingAdapter.onGetViewHeightListener {

    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    @Bind(R.id.activity_edit_sort_rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.activity_edit_sort)
    LinearLayout ll_parent;

    private GroupingAdapter adapter;
    private View footer;
    private TextView tv_add;
    private TextView tv_adjust;
    /**
     * True while not in adjust mode; the adjust button flips it and switches the adapter flag and
     * button text to match.
     */
    private boolean type = true;

    private String teamid;
    private String utid;
    private VaryViewHelper2 helper;
    /**
     * Groups as loaded from the server; saving compares it with the adapter's data to find which
     * groups were removed.
     */
    List<GroupingBean> oldList = new ArrayList<>();
    /**
     * Initial, empty backing list for the adapter; getSortList replaces it through setNewData.
     */
    List<String> recommendList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate is called.
        setContentView(R.layout.activity_grouping);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        titleBar.setTitle("编辑分组");
        titleBar.leftBack(this);
        titleBar.setRightText("保存");
        // Validates before submitting: an empty or blank name stops at once with a toast.
        // Duplicates compare the untrimmed names; for names "A","B","A", i=0 matches j=2, so num
        // becomes 1, both loops stop and submitList is not called.
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputMethod();
                int num=0;
                for(int i=0;i<adapter.getData().size();i++){
                    if(TextUtils.isEmpty(adapter.getData().get(i).getGroupName().trim())){
                        showToast("请完善分组名称！");
                        return;
                    }
                    String name=adapter.getData().get(i).getGroupName();
                    for(int j=i+1;j<adapter.getData().size();j++){
                        if(name.equals(adapter.getData().get(j).getGroupName())){
                            showToast("分组名称不能相同！");
                            num++;
                            break;
                        }
                    }
                    if(num>0){
                        break;
                    }
                }
                if(num==0){
                    submitList();
                }
            }
        });
        teamid = getIntent().getStringExtra("teamid");
        utid = getIntent().getStringExtra("utid");
        
        helper = new VaryViewHelper2(mRecyclerView);

        
        // Tracks the soft keyboard height as root view height minus the visible frame's bottom.
        // With a root of 1920 and r.bottom 1100 this gives 820. softHeight only ever grows, so it
        // keeps the largest keyboard height seen even after the keyboard closes.
        ll_parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                ll_parent.getWindowVisibleDisplayFrame(r);
                // 获取屏幕的高度
                screenHight = ll_parent.getRootView().getHeight();
                LogUtils.e("=============","屏幕高度："+screenHight+" r.bottom:"+r.bottom+" r.top"+r.top);
                if (softHeight < (screenHight - r.bottom)) {
                    softHeight = screenHight - r.bottom;
                }
            }
        });
        // The activity listens for row measurements so it can scroll an edited row above the
        // keyboard.
        adapter = new GroupingAdapter(recommendList);
        adapter.setOnNameClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        //添加分组尾布局
        footer = LayoutInflater.from(this).inflate(R.layout.activity_edit_sort_footer, null);
        tv_add = (TextView) footer.findViewById(R.id.activity_edit_sort_tv_add);
        tv_adjust = (TextView) footer.findViewById(R.id.activity_edit_sort_tv_adjust);

        // Both footer buttons go to this activity's onClick.
        tv_add.setOnClickListener(this);
        tv_adjust.setOnClickListener(this);

        adapter.addFooterView(footer);

        OnItemDragListener onItemDragListener = new OnItemDragListener() {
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

        //点击事件 删除分组
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.item_edit_sort_del_tv:
                        // Removes the row right away; the id stays in oldList, so the next save
                        // sends it as a deletion.
                        adapter.remove(position);
                        break;
                    case R.id.item_edit_sort_del_iv:
                        // 只标记当前项为待删除状态
                        for(int i=0;i<GroupingActivity.this.adapter.getData().size();i++){
                            GroupingActivity.this.adapter.getData().get(i).setIsDelClcked(i==position?"1":"0");
                        }
                        adapter.notifyDataSetChanged();
                        hideInputMethod();
                        break;

                    case R.id.item_edit_sort_view:
                        // Tapping the row body cancels a pending delete mark on that row; rows
                        // without the mark are left untouched.
                        if("1".equals(GroupingActivity.this.adapter.getData().get(position).getIsDelClcked())){
                            GroupingActivity.this.adapter.getData().get(position).setIsDelClcked("0");
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        //只支持左右滑动
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        // Dragging starts from the move handle view inside each row; after a drag, the new adapter
        // order becomes the saved listorder.
        adapter.enableDragItem(itemTouchHelper,  R.id.item_edit_sort_yidong_img, true);
        adapter.setOnItemDragListener(onItemDragListener);

        getSortList(-1);

    }

    /**
     * Loads the groups. Passing -1 shows the full-screen loading view first; any other value
     * reloads without it. Both retry buttons call it again with -1.
     */
    private void getSortList(int position) {

        if (-1 == position) {
            helper.showLoadingView();
        }
        RequestParams params = new RequestParams();
        params.put("teamid", teamid);
        params.put("utid", utid);
        LogUtils.i("=========请求参数", params.toString());
        AsyncHttpUtil.post("https://backend.example/api.php?m=circle.getEmployeeGroup", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtils.i("============aaa", "" + content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // errno "0" means success; any other value shows the error view with a retry,
                    // and a malformed body only prints the stack trace, leaving the current view
                    // as it was.
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        List<GroupingBean> list = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), GroupingBean.class);
                        if (list != null && list.size() > 0) {
                            helper.showDataView();
                            List<GroupingBean> mList = new ArrayList<>();
                            mList.clear();
                            //删除默认分组
                            for (int i = 0; i < list.size(); i++) {
                                String topType = list.get(i).getGroupid();
                                if (!TextUtils.isEmpty(topType) && !"0".equals(topType)) {
                                    mList.add(list.get(i));
                                }
                            }
                            // Records the filtered groups as the saved state that later deletions
                            // are computed against.
                            oldList.addAll(mList);
                            if(mList.size()>0){
                                // The first group starts selected; an empty filtered result still
                                // goes to the adapter without the empty view.
                                mList.get(0).setClicked(true);
                            }
                            adapter.setNewData(mList);
                        } else {

                            helper.showEmptyView("暂无类别，快去添加吧~");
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
    /**
     * Sends the whole current list in one form post. LinkedHashMap keeps the fields in insertion
     * order.
     */
    private void submitList() {
        CustomProgress.show(this, "保存中...",true,null);
        Map<String,String> map=new LinkedHashMap<>();
        map.put("teamid",teamid);
        map.put("utid",utid);
        map.put("memberid",  MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("uuid",  MyApplication.getInstance().getBaseSharePreference().readUuId());
        // Each row becomes newGroup[i][groupid], [groupName] and [listorder], with listorder equal
        // to its current position. For three rows the indices run 0 to 2, and a new row sends
        // groupid "0". With no rows a single empty newGroup field is sent.
        if(adapter.getData().size()>0){
            for (int i = 0; i < adapter.getData().size(); i++) {
                map.put("newGroup[" + i + "][groupid]",adapter.getData().get(i).getGroupid());
                map.put("newGroup[" + i + "][groupName]",adapter.getData().get(i).getGroupName());
                map.put("newGroup[" + i + "][listorder]", i + "");
            }
        }else {
            map.put("newGroup","");
        }
        // Deleted groups are those loaded but no longer in the adapter, matched by GroupingBean's
        // equals. If oldList holds ids 5, 7 and 9 and the adapter still has 5 and 9, this sends
        // delGroup[0]=7. oldList itself is copied, so it is not changed.
        List<GroupingBean> delList = new ArrayList<>(oldList);
        delList.removeAll(adapter.getData());
        if (delList.size() > 0) {
            for (int i = 0; i < delList.size(); i++) {
                map.put("delGroup[" + i + "]", (delList.get(i).getGroupid()));
            }
        } else {
            map.put("delGroup", "");
        }
        LogUtils.e("=========请求参数",map.toString()+"\n---地址：http://backend.example/api.php?m=circle.saveEmployeeGroup");
        // Tagging the request with this activity lets OkHttpUtils find it by tag.
        OkHttpUtils.post().url("https://backend.example/api.php?m=circle.saveEmployeeGroup").params(map).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.log("保存分组：失败："+e.toString());
                CustomProgress.hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.log("保存分组：成功："+response);
                CustomProgress.hideProgress();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // On success, a MemberRefresh event is posted for other screens, result code
                    // 529 with newGroup=1 is returned to the caller, and the activity closes.
                    // Otherwise the server's errmsg is shown.
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        EventBus.getDefault().post(StringEvent.MemberRefresh);
                        Intent intent=new Intent();
                        intent.putExtra("newGroup","1");
                        setResult(529,intent);
                        finish();
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Saves the same fields as submitList through AsyncHttpUtil instead. Unlike submitList it
     * removes the kept groups from oldList itself, posts no MemberRefresh event, and hides the
     * progress dialog in onFinish, so it hides after success and failure alike.
     */
    private void saveSortList() {

        CustomProgress.show(this, "保存中...",true,null);
        RequestParams params = new RequestParams();
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("memberid",  MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid",  MyApplication.getInstance().getBaseSharePreference().readUuId());
        for (int i = 0; i < adapter.getData().size(); i++) {
            params.put("newGroup[" + i + "][groupid]",adapter.getData().get(i).getGroupid());
            params.put("newGroup[" + i + "][groupName]",adapter.getData().get(i).getGroupName());
            params.put("newGroup[" + i + "][listorder]", i + "");
        }

        oldList.removeAll(adapter.getData());
        if (oldList.size() > 0) {
            for (int i = 0; i < oldList.size(); i++) {
                params.put("delGroup[" + i + "]", (oldList.get(i).getGroupid()));
            }
        } else {
            params.put("delGroup", "");
        }

        LogUtils.e("=========请求参数", params.toString());
        AsyncHttpUtil.post("https://backend.example/api.php?m=circle.saveEmployeeGroup", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtils.e("============aaa", "" + content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        Intent intent=new Intent();
                        intent.putExtra("newGroup","1");
                        setResult(529,intent);
                        finish();
                    } else {
                        showToast(jsonObject.getString("errmsg"));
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
                CustomProgress.hideProgress();
            }

        });
    }

    @Override
    public void initData() {

    }

    /**
     * Height of the root view, refreshed on every global layout.
     */
    int screenHight;
    /**
     * Largest keyboard height seen so far, in pixels.
     */
    int softHeight;
    private int itemY = 0;

    @Override
    public void onGetViewHeight(final View view, final View itemView, int position) {
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                view.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                itemY = location[1]; //屏幕上的Y值
                LogUtils.e("=================", " itemY:" + itemY+" screenHight:"+screenHight+" softHeight:"+softHeight+" 滑动距离："+(itemY+softHeight-screenHight));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollBy(0, itemY + softHeight - screenHight);
                    }
                });
            }
        },60);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // helper is only created in initView, hence the null check before releasing it.
        if (helper != null) {
            helper.releaseVaryView();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_edit_sort_tv_add:
                // Adding a row first clears the selected state of every existing row, so only the
                // new row is selected.
                for(int i=0;i<adapter.getData().size();i++){
                    adapter.getData().get(i).setClicked(false);
                }
                adapter.notifyDataSetChanged();
                //检验上一个是否完善，名称是否相同
                for(int i=0;i<adapter.getData().size();i++){
                    if(TextUtils.isEmpty(adapter.getData().get(i).getGroupName().trim())){
                        showToast("请完善上一个分组名称！");
                        return;
                    }
                    String name=adapter.getData().get(i).getGroupName().trim();
                    for(int j=i+1;j<adapter.getData().size();j++){
                        if(name.equals(adapter.getData().get(j).getGroupName().trim())){
                            showToast("分组名称不能相同！");
                            return;
                        }
                    }
                }
                // New rows use groupid "0" and an empty name; the save check then requires the
                // user to fill the name in.
                GroupingBean bean=new GroupingBean();
                bean.setGroupid("0");
                bean.setGroupName("");
                bean.setClicked(true);
                adapter.addData(bean);
                break;
            case R.id.activity_edit_sort_tv_adjust:
                // Entering adjust mode turns the adapter flag on. Leaving it clears every row's
                // delete mark, turns the flag off, and restores the button text and color.
                if (type) {
                    tv_adjust.setText("调整完成");
                    tv_adjust.setTextColor(getResources().getColor(R.color.mx_text_red));
                    adapter.setFlag(true);
                    type = false;
                } else {
                    for(int i=0;i<adapter.getData().size();i++){
                        adapter.getData().get(i).setIsDelClcked("0");
                    }
                    tv_adjust.setText("调整分组");
                    tv_adjust.setTextColor(getResources().getColor(R.color.mark_chuanbo));
                    adapter.setFlag(false);
                    type = true;
                }
                // The keyboard is hidden whether adjust mode was entered or left.
                hideKeyboard();
                break;
        }
    }


}
