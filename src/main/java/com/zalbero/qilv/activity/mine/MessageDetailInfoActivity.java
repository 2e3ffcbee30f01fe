package com.zalbero.qilv.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.mine.MessageDetailInfoAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.MessageListBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailInfoActivity extends BaseActivity {
    private PullToRefreshScrollView scrollView;
    private VaryViewHelper helper;
    private int mPage = 1;
    private List<MessageListBean> list;
    private MessageDetailInfoAdapter adapter;
    private String type;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_list_subject);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.leftBack(this);
        RecyclerView recyclerSubjectList = (RecyclerView) findViewById(R.id.recycler_subject_list);
        list = new ArrayList<>();
        recyclerSubjectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MessageDetailInfoAdapter(list);
        recyclerSubjectList.setAdapter(adapter);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollView_subject_list);
        helper = new VaryViewHelper(scrollView);
        //设置上拉加载下拉刷新
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPage = 1;
                adapter.setNewData(null);
                getData(-2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPage++;
                getData(-2);
            }
        });
    }


    @Override
    public void initData() {
        type = getIntent().getStringExtra("type");
        getData(-1);
    }


    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void getData(final int first) {
        if (-1 == first) {
            helper.showLoadingView();
        }
        CustomProgress.show(MessageDetailInfoActivity.this, "请等待...", true, null);
        OkHttpUtils.post()
                .url("https://app.service-host.example/api.php?m=get.msgTypeList")
                .tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("page", mPage + "")
                .addParams("type", type)
                .addParams("port", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData(-2);
                            }
                        });
                        CustomProgress.hideProgress();
                        if (scrollView.isRefreshing()) {
                            scrollView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        LogUtils.e("==========消息中心", response);
                        CustomProgress.hideProgress();
                        helper.showDataView();
                        if (scrollView.isRefreshing()) {
                            scrollView.onRefreshComplete();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    if (TextUtils.equals(object.getString("errno"), "0")) {
                                        if (-1 == first) {
                                            setRead();
                                        }
                                        List<MessageListBean> list = FastJsonUtils.getObjectsList(object.getString("rst"), MessageListBean.class);
                                        if (list != null && list.size() > 0) {
                                            adapter.addData(list);
                                        } else {
                                            mPage--;
                                            if (mPage == 0) {
                                                helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        mPage = 1;
                                                        getData(-2);
                                                    }
                                                });
                                            } else {
                                                showToast("没有更多数据了！");
                                            }
                                        }
                                    } else {
                                        showToast(object.getString("errmsg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    private void setRead(){
        OkHttpUtils.post()
                .url("https://app.service-host.example/api.php?m=user.readMsg")
                .tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("==========消息已读", response);
                    }
                });
    }
}
