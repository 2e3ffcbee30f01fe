package com.zalbero.qilv.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.HomeCirclePagerAdapter;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.fragment.circlefragment.FreshFragment;
import com.zalbero.qilv.fragment.circlefragment.MyFollowFragment;
import com.zalbero.qilv.view.viewpager.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The circle tab: the circles' newest posts (FreshFragment) and the consultations of the members the user
 * follows (MyFollowFragment, given no member of its own), as pages under tabs, the way FindFragment hosts its
 * pages.
 */
public class CircleFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle, container, false);
        MyFollowFragment follow = new MyFollowFragment();
        follow.setArguments(new Bundle());
        List<Fragment> pages = new ArrayList<>(Arrays.asList(new FreshFragment(), follow));
        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager_circle);
        pager.setAdapter(new HomeCirclePagerAdapter(getChildFragmentManager(), pages, Arrays.asList("最新", "关注")));
        ((TabLayout) view.findViewById(R.id.tab_layout_circle)).setupWithViewPager(pager);
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
    }

    @Override
    public void OnViewClick(View v) {
    }

    @Override
    protected void lazyLoad() {
    }
}
