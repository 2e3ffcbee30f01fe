/*
 * Lists the members followed by the member named by the memberid2 and uuid2 intent extras, with a
 * follow toggle per row. initView binds the views, reads the extras, builds helper2 around the
 * scroll view, sets listeners and starts the first load. getData posts the focus list request and
 * shows loading, data, empty or error states through helper2, each error offering a tap that
 * retries. A follow tap flips the row's isFocus and posts it with sendFocusStatus, and a row tap
 * opens DynamicActivity for that member.
 */
package com.zalbero.qilv.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.DynamicActivity;
import com.zalbero.qilv.adapter.mine.MyLikesAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.bean.mine.MyLikeSBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.requestutils.RequestUtils;
import com.zalbero.qilv.utils.requestutils.ResultCallBack;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.NoScrollRecyclerView2;
import com.zalbero.qilv.view.VaryViewHelper2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLikesActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    @Bind(R.id.rv_mylikes_list)
    NoScrollRecyclerView2 recyclerView;
    @Bind(R.id.pull_scrollView)
    PullToRefreshScrollView pullScrollView;

    private MyLikesAdapter adapter;
    /**
     * Read from the intent in initView and sent with each list request; null when the extra is
     * absent.
     */
    private String memberid2;
    private String uuid2;
    /**
     * Swaps pullScrollView for loading, empty or error views. It must exist before getData runs.
     */
    private VaryViewHelper2 helper2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_likes);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        titleBar.setTitle("关注");
        titleBar.leftBack(this);
        memberid2 = getIntent().getStringExtra("memberid2");
        uuid2 = getIntent().getStringExtra("uuid2");
        helper2 = new VaryViewHelper2(pullScrollView);
        adapter = new MyLikesAdapter();
        initRefresh(pullScrollView);
        // Only pulling from the top is enabled; the whole list comes in one request, so there is
        // no pull-up paging.
        pullScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // 上下拉刷新
        pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Here the indicator closes before the request is sent, and helper2's loading view
                // from getData(true) covers the wait.
                pullScrollView.onRefreshComplete();
                getData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pullScrollView.onRefreshComplete();
            }
        });
        getData(true);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // 加关注
                    case R.id.tv_mylike_isLike:
                        // Follow toggle on the tapped row. isFocus "1" becomes "0" and "0" is
                        // posted, in either isFocusMe branch. A null, empty or other value becomes
                        // "1" and "1" is posted. The row is redrawn before the server answers.
                        if (!TextUtils.isEmpty(MyLikesActivity.this.adapter.getData().get(position).getIsFocus()) &&
                                TextUtils.equals(MyLikesActivity.this.adapter.getData().get(position).getIsFocus(), "1")) {
                            if (!TextUtils.isEmpty(MyLikesActivity.this.adapter.getData().get(position).getIsFocusMe()) &&
                                    TextUtils.equals("1", MyLikesActivity.this.adapter.getData().get(position).getIsFocusMe())) {
                                MyLikesActivity.this.adapter.getData().get(position).setIsFocus("0");
                                MyLikesActivity.this.adapter.notifyItemChanged(position);
                                sendFocusStatus(position, "0");
                            } else {
                                MyLikesActivity.this.adapter.getData().get(position).setIsFocus("0");
                                MyLikesActivity.this.adapter.notifyItemChanged(position);
                                sendFocusStatus(position, "0");
                            }
                        } else {
                            MyLikesActivity.this.adapter.getData().get(position).setIsFocus("1");
                            MyLikesActivity.this.adapter.notifyItemChanged(position);
                            sendFocusStatus(position, "1");
                        }
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped member's page with the same memberid2 and uuid2 extra names
                // this activity reads.
                Intent intent = new Intent(MyLikesActivity.this, DynamicActivity.class);
                intent.putExtra("memberid2", MyLikesActivity.this.adapter.getData().get(position).getMemberid());
                intent.putExtra("uuid2", MyLikesActivity.this.adapter.getData().get(position).getUuid());
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the row's memberid, uuid and new focus value. Only errno is read from the reply. No
     * reply, failure or missing network changes the row, which already shows the new state.
     */
    private void sendFocusStatus(int position, String isFocus) {
        RequestUtils.sendPostRequest(this, "https://api.lawapp.example/api.php?m=circle.userFocus",
                Z_RequestParams.getFocusPersonParams(adapter.getData().get(position).getMemberid(), adapter.getData().get(position).getUuid(), isFocus), new ResultCallBack() {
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
        // All callers pass true, so refreshes and retries also show the full loading view.
        if (showLoadingView) {
            helper2.showLoadingView();
        }
        RequestUtils.sendPostRequest(this, "https://api.lawapp.example/api.php?m=user.focusList", Z_RequestParams.getMyLikesParams(memberid2, uuid2), new ResultCallBack() {
            @Override
            public void onNetWorkNo() {
                // Without network, an error view whose tap reloads.
                helper2.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getData(true);
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject dataJson = new JSONObject(result);
                    // Shown before errno is checked; the empty or error view below can replace it.
                    helper2.showDataView();
                    // errno "0" means the list is in rst. A missing errno or rst key throws
                    // JSONException and lands in the catch below.
                    if (TextUtils.equals("0", dataJson.getString("errno"))) {
                        String rst = dataJson.getString("rst");
                        List<MyLikeSBean> data = FastJsonUtils.getObjectsList(rst, MyLikeSBean.class);
                        if (data != null && data.size() > 0) {
                            // The old rows are cleared before setNewData installs the new list.
                            // When the list is null or empty, nothing is cleared, the previous
                            // rows stay in the adapter and the empty view is shown.
                            MyLikesActivity.this.adapter.getData().clear();
                            MyLikesActivity.this.adapter.setNewData(data);
                        } else {
                            helper2.showEmptyView();
                        }
                    } else {
                        // A non-zero errno, unparseable JSON and a failed request all get the same
                        // retry view.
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

    @Override
    public void onClick(View view) {
    }

    /**
     * Loading starts in initView, so this hook has nothing left to do.
     */
    @Override
    public void initData() {
    }

    @Override
    public void addListener() {
    }
}
