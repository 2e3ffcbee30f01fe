/*
 * Lists the fans of the member named by the memberid2 and uuid2 intent extras and lets the user
 * follow or unfollow each one. initView binds views, reads the extras, wires the adapter and
 * refresh listeners and starts the first load. getData posts the request and, through helper2,
 * switches the scroll view between loading, data, empty and error states. A follow tap flips the
 * row's isFocus at once and posts it with sendFocusStatus, and a row tap opens DynamicActivity for
 * that member. Opened with the message extra, each successful load also calls setRead.
 */
package com.zalbero.qilv.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.DynamicActivity;
import com.zalbero.qilv.adapter.mine.MyLikesAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.bean.mine.MyLikeSBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.requestutils.RequestUtils;
import com.zalbero.qilv.utils.requestutils.ResultCallBack;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFansActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    @Bind(R.id.rv_myfens_list)
    RecyclerView recyclerView;
    @Bind(R.id.pull_scrollView)
    PullToRefreshScrollView pullScrollView;
    private MyLikesAdapter adapter;
    /**
     * Read from the intent and sent with every list request. Either is null when its extra is
     * missing.
     */
    private String memberid2;
    private String uuid2;
    /**
     * Wraps pullScrollView to swap in loading, empty or error views. It is created in initView
     * before the first getData, which uses it at once.
     */
    private VaryViewHelper2 helper2;
    // 是否从未读消息过来的
    private boolean message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_myfens);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        titleBar.setTitle("粉丝");
        titleBar.leftBack(this);
        memberid2 = getIntent().getStringExtra("memberid2");
        uuid2 = getIntent().getStringExtra("uuid2");
        message = getIntent().getBooleanExtra("message", false);
        helper2 = new VaryViewHelper2(pullScrollView);
        adapter = new MyLikesAdapter();
        initRefresh(pullScrollView);
        // BOTH lets the user pull either way, but only a pull down reloads. A pull up just closes
        // the indicator, since the request carries no paging and returns the whole list.
        pullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // 上下拉刷新
        pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The indicator closes straight away instead of waiting for the reply, and
                // getData(true) puts up helper2's loading view for the wait.
                getData(true);
                pullScrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pullScrollView.onRefreshComplete();
            }
        });
        // The initial load comes after the message flag is read above, because the success path
        // checks it.
        getData(true);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // 加关注
                    case R.id.tv_mylike_isLike:
                        // Follow toggle on the tapped row. isFocus "1" becomes "0" and "0" is
                        // posted; either isFocusMe branch does the same. A null, empty or other
                        // value becomes "1" and "1" is posted. The row is redrawn before the
                        // server answers.
                        if (!TextUtils.isEmpty(MyFansActivity.this.adapter.getData().get(position).getIsFocus()) &&
                                TextUtils.equals(MyFansActivity.this.adapter.getData().get(position).getIsFocus(), "1")) {
                            if (!TextUtils.isEmpty(MyFansActivity.this.adapter.getData().get(position).getIsFocusMe()) &&
                                    TextUtils.equals("1", MyFansActivity.this.adapter.getData().get(position).getIsFocusMe())) {
                                MyFansActivity.this.adapter.getData().get(position).setIsFocus("0");
                                MyFansActivity.this.adapter.notifyItemChanged(position);
                                sendFocusStatus(position, "0");
                            } else {
                                MyFansActivity.this.adapter.getData().get(position).setIsFocus("0");
                                MyFansActivity.this.adapter.notifyItemChanged(position);
                                sendFocusStatus(position, "0");
                            }
                        } else {
                            MyFansActivity.this.adapter.getData().get(position).setIsFocus("1");
                            MyFansActivity.this.adapter.notifyItemChanged(position);
                            sendFocusStatus(position, "1");
                        }
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped member's page using the same memberid2 and uuid2 extra names
                // this activity reads.
                Intent intent = new Intent(MyFansActivity.this, DynamicActivity.class);
                intent.putExtra("memberid2", MyFansActivity.this.adapter.getData().get(position).getMemberid());
                intent.putExtra("uuid2", MyFansActivity.this.adapter.getData().get(position).getUuid());
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the row's memberid and uuid with the new focus value. Only the reply's errno is read.
     * Neither its value, a parse error, a failure nor a missing network changes the row, which
     * already shows the new state.
     */
    private void sendFocusStatus(int position, String isFocus) {
        RequestUtils.sendPostRequest(this, "https://api.lawapp.example/api.php?m=circle.userFocus",
                Z_RequestParams.getFocusPersonParams(this.adapter.getData().get(position).getMemberid(), this.adapter.getData().get(position).getUuid(), isFocus), new ResultCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String errno = object.getString("errno");
                            if (TextUtils.equals("0", errno)) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {
                    }

                    @Override
                    public void onNetWorkNo() {
                    }
                });
    }

    private void getData(boolean showLoadingView) {
        // Every caller passes true, so each load, including refreshes and retries, shows the full
        // loading view.
        if (showLoadingView) {
            helper2.showLoadingView();
        }
        RequestUtils.sendPostRequest(this, "https://api.lawapp.example/api.php?m=user.fansList", Z_RequestParams.getMyLikesParams(memberid2, uuid2), new ResultCallBack() {
            @Override
            public void onNetWorkNo() {
                helper2.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getData(true);
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.log("粉丝：" + result);
                try {
                    JSONObject dataJson = new JSONObject(result);
                    // The data view is shown before errno is checked; the empty or error view
                    // below replaces it when needed.
                    helper2.showDataView();
                    // Runs on every parsed reply whatever errno says, so each refresh repeats the
                    // read call.
                    if(message){
                        setRead();
                    }
                    // errno "0" means the list is in rst. A missing errno or rst key throws
                    // JSONException and lands in the catch below.
                    if (TextUtils.equals("0", dataJson.getString("errno"))) {
                        String rst = dataJson.getString("rst");
                        List<MyLikeSBean> data = FastJsonUtils.getObjectsList(rst, MyLikeSBean.class);
                        if (data != null && data.size() > 0) {
                            // setNewData replaces the rows with the new list. A null or empty list
                            // leaves the old rows in the adapter and shows the empty view.
                            MyFansActivity.this.adapter.setNewData(data);
                        } else {
                            helper2.showEmptyView();
                        }
                    } else {
                        // A non-zero errno, unparseable JSON, a failed request and a missing
                        // network all show the same view, whose tap calls getData(true) again.
                        helper2.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getData(true);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    helper2.showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getData(true);
                        }
                    });
                }

            }

            @Override
            public void onFailure(Exception ex) {
                helper2.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getData(true);
                    }
                });
            }
        });
    }

    private void setRead() {
        // Posts type "4" with the logged-in user's id, taken from shared preferences rather than
        // the extras. tag(this) lets requests under this activity be cancelled by tag. The reply
        // is only logged and errors are ignored.
        OkHttpUtils
                .post()//
                .url("https://api.lawapp.example/api.php?m=user.readMsg")//
                .tag(this)//
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("type", "4")//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("==========消息已读",response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Loading starts from initView, so this hook has nothing to do.
     */
    @Override
    public void initData() {
    }

    @Override
    public void addListener() {
    }
}
