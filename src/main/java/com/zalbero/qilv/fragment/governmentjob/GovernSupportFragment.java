/*
 * Shows a vertical list in a pull-to-refresh scroll container: onCreateView inflates the layout
 * and initView binds its two views into fields, then OnActCreate wires refresh handling, a linear
 * layout manager and a DemandListAdapter, and hands the adapter a list of nine identical strings.
 * The view fields are shared state, so OnActCreate only works after onCreateView has run.
 */
package com.zalbero.qilv.fragment.governmentjob;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.governmentjob.DemandListAdapter;
import com.zalbero.qilv.base.BaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * ----- 政务支持的Fragment
 */
public class GovernSupportFragment extends BaseFragment {

    private RecyclerView mPolicyRecycleView;
    private PullToRefreshScrollView mPolicyRefreshScroll;
    private DemandListAdapter mAdapter;
    /**
     * Raw list handed to the adapter; a new one is built on each OnActCreate call.
     */
    private List mList;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_policy, container, false);
        initView(view);
        return view;
    }

    /**
     * Both lookups cast without checks, so the layout must contain these ids with these view types
     * or the cast fails.
     */
    private void initView(View view) {
        mPolicyRecycleView = (RecyclerView) view.findViewById(R.id.policy_recyclerView);
        mPolicyRefreshScroll = (PullToRefreshScrollView) view.findViewById(R.id.policy_refresh_scroll);
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        //添加上下拉刷新
        mPolicyRefreshScroll.setMode(PullToRefreshBase.Mode.BOTH);
        // Each handler ends the refresh at once, so pulling down or up just shows and hides the
        // indicator without loading anything.
        mPolicyRefreshScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPolicyRefreshScroll.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPolicyRefreshScroll.onRefreshComplete();
            }
        });
        mAdapter = new DemandListAdapter(mActivity);
        // Vertical orientation with reverseLayout false, so item 0 sits at the top.
        LinearLayoutManager l = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mPolicyRecycleView.setLayoutManager(l);
        mPolicyRecycleView.setAdapter(mAdapter);
        mList=new ArrayList();
        mList.add("3");
        mList.add("3");
        mList.add("3");
        mList.add("3");
        mList.add("3");
        mList.add("3");
        mList.add("3");
        mList.add("3");
        mList.add("3");
        mAdapter.setList(mList);
    }

    @Override
    public void OnViewClick(View view) {

    }

    @Override
    protected void lazyLoad() {

    }
}
