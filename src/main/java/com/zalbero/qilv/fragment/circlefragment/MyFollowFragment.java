/*
 * Loads a paged list of dynamic items from the server into a RecyclerView and opens detail or
 * answer screens when an item is tapped. The layout is inflated and its views are found first,
 * then the argument values are read and the adapter is set up, and then the first page is
 * requested. Pulling down reloads from page 1 and pulling up asks for the next page. Each response
 * is appended to the adapter, and the shared page counter is rolled back when a page comes back
 * empty. The fragment is registered with EventBus while it is attached and unregistered when it is
 * destroyed.
 */
package com.zalbero.qilv.fragment.circlefragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.AnswerActivity;
import com.zalbero.qilv.activity.circle.activity.QuizDetailsActivity;
import com.zalbero.qilv.adapter.DynamicListAdapter;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.event.DynamicEvent;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyFollowFragment extends BaseFragment {

    /**
     * One-based page index sent with every request. It is moved forward before a pull-up request
     * and moved back when that page returns no items, so after each response it points at the last
     * page that produced data.
     */
    private int page = 1;
    private DynamicListAdapter adapter;
    private VaryViewHelper helper;
    private RecyclerView mRecyclerView;
    private PullToRefreshScrollView scrollView;
    private boolean isInit = false;

    /**
     * Taken from the fragment arguments and added to the request only when non-empty.
     */
    private String memberid2, uuid2;
    private String advisoryStatus;

    @Override
    public void onAttach(Context context) {
        // Registered here and unregistered in onDestroy, so the two calls stay paired across the
        // fragment's lifetime.
        EventBus.getDefault().register(this);
        LogUtils.e("-----", "MyFollowFragment--onAttach");
        super.onAttach(context);
    }


    @Override
    public void OnViewClick(View view) {
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("-----", "MyFollowFragment--onResume");
        isInit = true;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fresh, container, false);
        // initView must run before initData, because initData configures mRecyclerView and wraps
        // scrollView. The refresh listeners also use the adapter that initData creates.
        initView(view);
        initData();
        LogUtils.e("-----", "MyFollowFragment--onCreateView");
        return view;
    }


    public void OnActCreate(Bundle savedInstanceState) {
    }


    private void initData() {
        // Keys missing from the bundle read as null, and getData then leaves them out of the
        // request.
        Bundle bundle = getArguments();
        memberid2 = bundle.getString("memberid2");
        uuid2 = bundle.getString("uuid2");
        advisoryStatus = bundle.getString("advisoryStatus");

        helper = new VaryViewHelper(scrollView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list sits inside the pull-to-refresh scroll view, so nested scrolling is turned off
        // and the outer view scrolls the whole content.
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new DynamicListAdapter();
        adapter.openLoadAnimation(1);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), QuizDetailsActivity.class);
                // The position indexes the adapter's own data list, which holds every page loaded
                // so far.
                intent.putExtra("dynamicid", ((DynamicListBean) MyFollowFragment.this.adapter.getData().get(position)).getDynamicid());
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // The solve area of a row is the only child view handled, and it opens the
                    // answer screen for that item.
                    case R.id.item_quiz_ll_solve:
                        Intent intent = new Intent(getActivity(), AnswerActivity.class);
                        intent.putExtra("dynamicid", ((DynamicListBean) MyFollowFragment.this.adapter.getData().get(position)).getDynamicid());
                        startActivity(intent);
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        // A flag of -1 marks the first load, the only case that shows the loading view.
        getData(-1);
    }


    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fresh_fragment_recyclerview);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.fragment_fresh_circle_pulltorefreshScrollView);
        // BOTH turns on pull-down refresh and pull-up load-more on the same view.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page = 1;
                // The list is cleared before reloading because onResponse appends with addData
                // rather than replacing the data.
                adapter.setNewData(null);
                getData(-2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The counter is moved forward before the request. If the new page is empty,
                // onResponse moves it back, so repeated pulls ask for the same page again.
                page++;
                getData(-2);
            }
        });
    }


    /**
     * URL /api.php?m=dynamic.getList
     * method: post
     *
     * @param disposableFlag -1：第一次加载
     */
    @SuppressWarnings("deprecation")
    private void getData(final int disposableFlag) {
        if (-1 == disposableFlag) {
            helper.showLoadingView();
        }
        Map<String, String> params = new HashMap<>();
        // The uuid and memberid come from the current user's stored preferences, while memberid2
        // and uuid2 come from the arguments.
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("t", "Consultation");
        params.put("page", "" + page);
        // The page size is fixed at 10 items per request.
        params.put("pagesize", "10");
        if (!TextUtils.isEmpty(advisoryStatus)) {
            params.put("advisoryStatus", advisoryStatus);
        }
        if (!TextUtils.isEmpty(memberid2)) {
            params.put("memberid2", memberid2);
        }
        if (!TextUtils.isEmpty(uuid2)) {
            params.put("uuid2", uuid2);
        }
        OkHttpUtils.post()//
                .url("https://app.example/api.php?m=dynamic.getList")//
                .tag(this)//
                .params(params)//
                .tag(this)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The refresh indicator is closed on both error and success so that the
                        // pull gesture can be used again.
                        if (scrollView.isRefreshing()) {
                            scrollView.onRefreshComplete();
                        }
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The retry reuses the current page value and does not reset it to
                                // 1.
                                getData(-1);
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (CustomProgress.dialogIshowing()) {
                            CustomProgress.hideProgress();
                        }
                        if (scrollView.isRefreshing()) {
                            scrollView.onRefreshComplete();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            LogUtils.e("================", response);
                            // Only an errno of "0" is treated as success. Any other value shows
                            // the server's errmsg and leaves page unchanged.
                            if ("0".equals(jsonObject.getString("errno"))) {
                                if (jsonObject.has("rst")) {
                                    List<DynamicListBean> mlist = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), DynamicListBean.class);
                                    // A non-empty list switches to the data view and appends the
                                    // items after those already shown.
                                    if (mlist != null && mlist.size() > 0) {
                                        helper.showDataView();
                                        adapter.addData(mlist);
                                    } else {
                                        // For example, if the first load on page 1 comes back
                                        // empty, page drops to 0 and the empty view appears. If
                                        // pulling up from page 2 to page 3 comes back empty, page
                                        // returns to 2 and only a toast is shown.
                                        page--;
                                        if (page == 0) {
                                            helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The retry resets page to 1, because the empty
                                                    // branch left it at 0.
                                                    page = 1;
                                                    getData(-1);
                                                }
                                            });
                                        } else {
                                            showToast("没有更多数据了！");
                                        }
                                    }
                                } else {
                                    // A success response without an "rst" key shows the empty
                                    // view, and page is not changed.
                                    helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            page = 1;
                                            getData(-1);
                                        }
                                    });
                                }

                            } else {
                                showToast(jsonObject.getString("errmsg"));
                            }

                        } catch (JSONException e) {
                            // A response that fails to parse is only printed, so the views stay as
                            // they were.
                            e.printStackTrace();
                        }

                    }
                });

    }


    @Subscribe
    public void mainThread(DynamicEvent item) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the registration from onAttach. The helper is checked for null because it is
        // only created in initData.
        EventBus.getDefault().unregister(this);
        if (helper != null)
            helper.releaseVaryView();
        LogUtils.e("----", "MyFollowFragment---onDestroy");
    }
}
