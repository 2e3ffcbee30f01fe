/*
 * Hosts three ServiceFragment pages in a ViewPager under a TabLayout and keeps the two in step.
 * onCreateView inflates the layout and runs initView, which finds the tab bar and pager and
 * adjusts the root frame's top margin. It then runs initData, which builds the pages, titles and
 * tabs. The page list, title list and tabs are filled in the same order, so index i in each refers
 * to the same page. A page change selects the matching tab, and a tab selection moves the pager.
 */
package com.zalbero.qilv.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.HomeCirclePagerAdapter;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.viewpager.LazyViewPager;
import com.zalbero.qilv.view.viewpager.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment {

    private ViewPager mViewPagerCircle;
    /** tab标题*/
    private TabLayout mTabTitle;
    private HomeCirclePagerAdapter mAdapter;
    private List<Fragment> fragmentList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle, container, false);
        initView(view);
        initData();
        return view;
    }
    @Override
    public void OnActCreate(Bundle savedInstanceState) {

    }

    @Override
    public void OnViewClick(View view) {

    }

    private void initView(View view) {
        mTabTitle = (TabLayout) view.findViewById(R.id.tab_layout_circle);
        mViewPagerCircle = (ViewPager) view.findViewById(R.id.view_pager_circle);
        FrameLayout fl_root = (FrameLayout) view.findViewById(R.id.frameLayout_root);

        // The top margin is set only on API 21 and above. The cast needs the root frame to sit
        // inside a LinearLayout, or getLayoutParams returns another LayoutParams type and a
        // ClassCastException is thrown.
        if (Build.VERSION.SDK_INT >= 21) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)fl_root.getLayoutParams();
            params.setMargins(0, UIUtils.getStatusBarHeight(),0,0);//4个参数按顺序分别是左上右下
            fl_root.setLayoutParams(params);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    private void initData() {
        fragmentList = new ArrayList<>();
        // Each page is a ServiceFragment built with a string argument. The order of these adds,
        // "3" then "2" then "4", fixes which page sits at positions 0, 1 and 2.
        ServiceFragment fragment1 = new ServiceFragment("3");
        ServiceFragment fragment2 = new ServiceFragment("2");
        ServiceFragment fragment3 = new ServiceFragment("4");
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        // These titles go to the adapter and must match fragmentList and the tabs below in count
        // and order, since position is the only link between them.
        List<String> list = new ArrayList<>();
        list.add("诸葛讲堂");
        list.add("七律之声");
        list.add("法规政策");
        TabLayout.Tab tab = mTabTitle.newTab();
        tab.select();
        tab.setText("诸葛讲堂");
        mTabTitle.addTab(tab);
        TabLayout.Tab tab2 = mTabTitle.newTab();
        tab2.setText("七律之声");
        mTabTitle.addTab(tab2);
        TabLayout.Tab tab3 = mTabTitle.newTab();
        tab3.setText("法规政策");
        mTabTitle.addTab(tab3);
        // The child fragment manager is used because the pages are nested inside this fragment.
        mAdapter = new HomeCirclePagerAdapter(getChildFragmentManager(), fragmentList, list);
        mViewPagerCircle.setAdapter(mAdapter);

        mViewPagerCircle.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the pager moves. getTabAt returns null for a
                // position with no tab, so the tab count must match the page count.
                mTabTitle.getTabAt(position).select();
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mViewPagerCircle.setScanScroll(false);

        mTabTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab selection drives the pager. With onPageSelected above, each side updates the
                // other by position.
                mViewPagerCircle.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

}
