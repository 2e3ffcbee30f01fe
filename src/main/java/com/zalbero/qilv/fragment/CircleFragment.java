/*
 * Builds the tab pages from the login's saved teamid and role, and rebuilds them whenever the tab
 * is shown again with a different saved pair. Both onCreateView and onHiddenChanged end in
 * setPages. setPages records the pair in builtFor, assembles parallel page and title lists, and
 * binds them to the pager and the tabs. OnViewClick then opens the manager screen for whichever
 * row was tapped.
 */
package com.zalbero.qilv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.AuthorityAdminActivity;
import com.zalbero.qilv.activity.circle.activity.EditClassActivity;
import com.zalbero.qilv.activity.circle.activity.EditSortActivity;
import com.zalbero.qilv.activity.circle.activity.GroupingActivity;
import com.zalbero.qilv.activity.circle.fragment.DynamicListFragment;
import com.zalbero.qilv.activity.circle.fragment.ProductListFragment;
import com.zalbero.qilv.activity.circle.fragment.ProductManagementFragment;
import com.zalbero.qilv.activity.circle.fragment.QuizFragment;
import com.zalbero.qilv.adapter.HomeCirclePagerAdapter;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.BaseSharePreference;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.fragment.circlefragment.FreshFragment;
import com.zalbero.qilv.fragment.circlefragment.MyFollowFragment;
import com.zalbero.qilv.view.viewpager.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The circle tab: the circles' newest posts (FreshFragment) and the consultations of the members the user
 * follows (MyFollowFragment, given no member of its own), as pages under tabs, the way FindFragment hosts its
 * pages. A user with a circle also gets its posts, questions and products with the ids and role the login keeps;
 * its manager (role "1") the product management page and the rows to its group permissions, groups and classes.
 */
public class CircleFragment extends BaseFragment {

    /** The saved teamid and role the pages were built for. */
    private String builtFor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle, container, false);
        // setPages looks up the tabs, the pager and the manage row inside this view, so it must
        // run after inflation.
        setPages(view);
        return view;
    }

    /** A login or logout since the pages were built rebuilds them when the tab is shown again. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The saved key is compared with builtFor, for example "12/1" against "12/2". A changed
        // teamid or role alters the key. A null getView() means there is no view to rebuild.
        if (!hidden && getView() != null && !TextUtils.equals(savedCircle(), builtFor)) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment page : getChildFragmentManager().getFragments()) {
                transaction.remove(page);
            }
            // commitNow removes the old pages synchronously, so none of them are still attached
            // when setPages adds new pages to the same manager.
            transaction.commitNow();
            ((ViewPager) getView().findViewById(R.id.view_pager_circle)).setAdapter(null);
            setPages(getView());
        }
    }

    /** The teamid and role the login saved. */
    private static String savedCircle() {
        BaseSharePreference pref = MyApplication.getInstance().getBaseSharePreference();
        // Joining with "/" keeps the two parts apart; for example, teamid "12" and role "1" give
        // "12/1".
        return pref.readTeamid() + "/" + pref.readTeamrole();
    }

    private void setPages(View view) {
        MyFollowFragment follow = new MyFollowFragment();
        // This page gets a Bundle with no keys, so any member id it looks up is absent.
        follow.setArguments(new Bundle());
        List<Fragment> pages = new ArrayList<>(Arrays.asList(new FreshFragment(), follow));
        // Titles run parallel to pages: title i labels page i, so both lists must grow in the same
        // order.
        List<String> titles = new ArrayList<>(Arrays.asList("最新", "关注"));
        BaseSharePreference pref = MyApplication.getInstance().getBaseSharePreference();
        // Recorded before building, so onHiddenChanged compares against exactly the state these
        // pages reflect.
        builtFor = savedCircle();
        TabLayout tabs = (TabLayout) view.findViewById(R.id.tab_layout_circle);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        // Hidden first, so a rebuild for a non-manager hides the row that an earlier manager build
        // showed.
        view.findViewById(R.id.ll_circle_manage).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(pref.readTeamid())) {
            List<Fragment> own = new ArrayList<>(Arrays.asList(new DynamicListFragment(), new QuizFragment(), new ProductListFragment()));
            titles.addAll(Arrays.asList("动态", "问答", "产品"));
            // With a teamid and role "1" there are six tabs: 最新, 关注, 动态, 问答, 产品 and 产品管理. Any
            // other role with a teamid gets five.
            if (TextUtils.equals(pref.readTeamrole(), "1")) {
                own.add(new ProductManagementFragment());
                titles.add("产品管理");
                view.findViewById(R.id.ll_circle_manage).setVisibility(View.VISIBLE);
                for (int id : new int[]{R.id.tv_circle_authority, R.id.tv_circle_grouping, R.id.tv_circle_class, R.id.tv_circle_sort}) {
                    view.findViewById(id).setOnClickListener(this);
                }
            }
            // Each circle page gets its own Bundle with the same values: the saved teamid, utid
            // and role, plus fixed classid, isComment, sectionid and syssectionid.
            for (Fragment page : own) {
                Bundle args = new Bundle();
                args.putString("classid", "0");
                args.putString("teamid", pref.readTeamid());
                args.putString("utid", pref.readUtid());
                args.putString("role", pref.readTeamrole());
                args.putString("isComment", "1");
                args.putString("sectionid", "1");
                args.putString("syssectionid", "0");
                page.setArguments(args);
            }
            pages.addAll(own);
            // Five or six tabs are too many for fixed mode, hence scrollable; with only two tabs
            // the mode stays fixed.
            tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager_circle);
        // Every page stays alive: the circle's pages register with EventBus once, in onCreateView.
        pager.setOffscreenPageLimit(pages.size());
        pager.setAdapter(new HomeCirclePagerAdapter(getChildFragmentManager(), pages, titles));
        tabs.setupWithViewPager(pager);
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
    }

    @Override
    public void OnViewClick(View v) {
        // AuthorityAdminActivity is the default target, which covers tv_circle_authority because
        // it has no case of its own. Each of the other three rows swaps in its own class.
        Intent intent = new Intent(getActivity(), AuthorityAdminActivity.class);
        switch (v.getId()) {
            case R.id.tv_circle_grouping:
                intent.setClass(getActivity(), GroupingActivity.class);
                break;
            case R.id.tv_circle_class:
                intent.setClass(getActivity(), EditClassActivity.class);
                break;
            case R.id.tv_circle_sort:
                intent.setClass(getActivity(), EditSortActivity.class);
                break;
        }
        // These values are read at click time, so the extras follow the current login rather than
        // the one the pages were built for.
        intent.putExtra("teamid", MyApplication.getInstance().getBaseSharePreference().readTeamid());
        intent.putExtra("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        startActivity(intent);
    }

    @Override
    protected void lazyLoad() {
    }
}
