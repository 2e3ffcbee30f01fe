/*
 * Shows the user's activity list inside a pull-to-refresh scroll view, requesting status "1" or
 * "2" according to the flag argument. onCreateView binds the views and sets up the adapter;
 * onResume marks the fragment prepared, and lazyLoad fetches page one once it is also visible.
 * Pulling down reloads page one, pulling up requests the next page, and each response either
 * replaces or extends actlist before handing it to the adapter. The shared pageNo and status
 * fields feed every request, and tapping a row opens that item's link in a web activity.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.MyActivityListAdapter;
import com.zalbero.qilv.activity.circle.bean.MyActivityListBean;
import com.zalbero.qilv.activity.common.CommonWebActivity;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.SGQ_RequestParams;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.http.ExceptionType;
import com.zalbero.qilv.utils.http.IUpdateUI;
import com.zalbero.qilv.view.VaryViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comment: 我的活动列表（正在报名 / 已结束）
 */
public class ApplicationFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, MyActivityListAdapter.OnitemClick {

    @Bind(R.id.mycativity_list_recycler)
    RecyclerView recyclerView;

    @Bind(R.id.allYingxiao_refreshList_scroll)
    PullToRefreshScrollView scrllView;
    private MyActivityListAdapter adapter;
    private VaryViewHelper helper;
    private boolean isPrepared;

    private List<MyActivityListBean> actlist;

    /**
     * Read from the "flag" argument; 0 selects status "1" in lazyLoad and any other value selects
     * "2".
     */
    public int flag;
    private int createActCode = 18;
    /**
     * Page to request; incremented by pull-up and stepped back when that page comes back empty.
     */
    private int pageNo = 1;
    /**
     * Sent with every request but set only in lazyLoad, so the pull handlers reuse the status
     * chosen there.
     */
    private String status = "";


    /**
     * OnActCreate reads this "flag" argument back, so create instances here rather than with the
     * constructor.
     */
    public static ApplicationFragment getInstance(int flag) {
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        ApplicationFragment frag = new ApplicationFragment();
        frag.setArguments(bundle);
        return frag;
    }

    //判断是否是 正在报名  或者 已结束的状态
    // 1 正在报名   2 已结束


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.application_fragment, null);
        // Binding must happen before intitView, which uses recyclerView and scrllView straight
        // away.
        ButterKnife.bind(this, view);
        intitView();
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            flag = bundle.getInt("flag");
        }
    }

    private void intitView() {
        helper = new VaryViewHelper(scrllView);
        actlist = new ArrayList<>();
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh through the listener set below.
        scrllView.setMode(PullToRefreshBase.Mode.BOTH);
        initRefresh(scrllView);
        scrllView.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Taps come back through itemClick, which reads actlist by position; setList in loadData
        // hands the adapter that same list.
        adapter = new MyActivityListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnitemClick(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading waits until the view exists; lazyLoad also requires the fragment to be visible
        // (not a pager's page off screen).
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {

        // Each visible resume resets to page one and the list is replaced when that page arrives,
        // so returning to this tab always reloads from scratch.
        if (!isPrepared || !getUserVisibleHint()) {
            return;
        }
        if (flag == 0) {
            pageNo = 1;
            status = "1";
            loadData(-2, false);
        } else {
            pageNo = 1;
            status = "2";
            loadData(-2, false);
        }


    }

    @Override
    public void OnViewClick(View view) {

    }

    @Override
    public void itemClick(int position) {
        // Opens the tapped activity's link in CommonWebActivity, passing its title as the "title"
        // extra.
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtra("url", actlist.get(position).getHttp());
        intent.putExtra("title", actlist.get(position).getTitle());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageNo = 1;
        loadData(-2, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Example: after page 2 is shown, pulling up requests page 3; if it comes back empty,
        // updata steps pageNo back to 2.
        pageNo++;
        loadData(-2, false);
    }

    private void loadData(int type, boolean isPack) {
        // Only type -1 shows the loading view; every call in this class passes -2, so current
        // content stays up while loading.
        if (type == -1) {
            helper.showLoadingView();
        }
        // Captured at send time so the response decides whether to clear by the page it answers,
        // not by pageNo after later pulls.
        final int requestPage = pageNo;
        new AsyncHttpUtil<String>(getActivity(), String.class, new IUpdateUI<String>() {
            public void updata(String obj) {
                LogUtils.e("=====活动列表",obj);
                // The data view and the refresh spinner are reset before parsing, so they recover
                // even when the body fails to parse.
                helper.showDataView();
                // The null check covers a response landing after onDestroyView has unbound
                // scrllView.
                if (scrllView != null) {
                    scrllView.onRefreshComplete();
                }
                JSONObject object = null;
                try {
                    object = new JSONObject(obj);

                    // errno "0" marks success with the items under "rst"; any other value shows
                    // errmsg as a toast and leaves the list unchanged.
                    if ("0".equals(object.getString("errno"))) {
                        List<MyActivityListBean> list = FastJsonUtils.getObjectsList(object.getString("rst"), MyActivityListBean.class);
                        if (requestPage == 1) {
                            actlist.clear();
                        }
                        if (list != null) {
                            // An empty page with nothing shown gives the empty view; an empty page
                            // after earlier items means the end, so pageNo is stepped back and the
                            // next pull-up asks for that same page again.
                            if (list.size() == 0 && actlist != null && actlist.size() == 0) {
                                helper.showEmptyView();
                            } else if (list.size() == 0 && actlist != null && actlist.size() > 0) {
                                showToast("没有更多活动了");
                                pageNo--;
                            }
                            // Results are appended; actlist is cleared above when page one
                            // arrives.
                            actlist.addAll(list);
                            adapter.setList(actlist);
                        } else {
                            // A null parse result shows the empty view; on page one actlist has
                            // already been cleared by then.
                            helper.showEmptyView();
                        }
                    } else {
                        showToast(object.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void sendFail(ExceptionType error) {
                if (scrllView != null) {
                    scrllView.onRefreshComplete();
                }
                // The retry reuses the current pageNo and status, so a failed pull-up is retried
                // at the page it had already advanced to.
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(-2, false);
                    }
                });
            }

            public void finish() {
            }
        }).post("https://app.travel-api.example/api.php?m=activity.getList", SGQ_RequestParams.getMyActivitiesList(String.valueOf(pageNo), status), isPack);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls recyclerView and scrllView after the base class has torn down the view.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
