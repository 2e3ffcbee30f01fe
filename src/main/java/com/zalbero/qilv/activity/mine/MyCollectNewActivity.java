/*
 * Shows the user's saved items in two tabs that switch between two CollectNewsFragment instances,
 * one built with "news" and one with "files", stacked in the same frame. initView sets up the
 * title bar, then initTab adds the tabs and their listener, then initTabFragment creates or
 * recovers the fragments. Tab position i maps to mFragments[i] and to fragment tag
 * String.valueOf(i). A tab change shows one fragment and hides the other, so both stay alive with
 * their state.
 */
package com.zalbero.qilv.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.fragment.mine.CollectNewsFragment;
import com.zalbero.qilv.view.EaseTitleBar;

public class MyCollectNewActivity extends BaseActivity {
    private TabLayout mTabTitle;  //切换tab
    /**
     * Indexed by tab position and filled in initTabFragment, which must run before any
     * changeFragment call.
     */
    private Fragment[] mFragments;
    private FragmentManager fragmentManager;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_buy);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.leftBack(this);
        titleBar.setTitle("我的收藏");
        titleBar.setRightText("动态");
        titleBar.setRightTextClickListener(this);


        mTabTitle = (TabLayout) findViewById(R.id.tab_order_buy);
        initTab();
        initTabFragment();

    }

    private void initTab() {
        TabLayout.Tab tab = mTabTitle.newTab();
        tab.select();
        tab.setText("法律知识");
        mTabTitle.addTab(tab);

        TabLayout.Tab tabbuy = mTabTitle.newTab();
        tabbuy.setText("文档");
        mTabTitle.addTab(tabbuy);

        // The listener is added after both tabs because adding the first tab selects it. Added
        // earlier, it would call changeFragment before initTabFragment has set fragmentManager and
        // mFragments.
        mTabTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void initTabFragment() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mFragments = new Fragment[2];

        // After recreation the manager already holds both fragments; reuse them and match the first tab.
        Fragment restoredNews = fragmentManager.findFragmentByTag(String.valueOf(0));
        Fragment restoredFiles = fragmentManager.findFragmentByTag(String.valueOf(1));
        if (restoredNews != null && restoredFiles != null) {
            mFragments[0] = restoredNews;
            mFragments[1] = restoredFiles;
            fragmentTransaction.show(mFragments[0]).hide(mFragments[1]);
            fragmentTransaction.commit();
            return;
        }

        // Fresh start: both fragments go into the same container. The second is hidden in the same
        // transaction, so the first tab's content is what shows.
        CollectNewsFragment newsFragment = new CollectNewsFragment("news");
        mFragments[0] = newsFragment;
        fragmentTransaction.add(R.id.frame_order_buy, mFragments[0], String.valueOf(0));

        CollectNewsFragment filesFragment = new CollectNewsFragment("files");
        mFragments[1] = filesFragment;
        fragmentTransaction.add(R.id.frame_order_buy, mFragments[1], String.valueOf(1))
                .hide(mFragments[1]);

        fragmentTransaction.commit();
    }

    /**
     * Shows only mFragments[position] and hides every other entry in one commit. For example,
     * position 1 hides index 0 and shows index 1. A position outside 0..1 hides both.
     */
    public void changeFragment(int position) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == position) {
                fragmentTransaction.show(mFragments[i]);
            } else {
                fragmentTransaction.hide(mFragments[i]);
            }
        }
        fragmentTransaction.commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }

    /**
     * Any click routed to the activity, here the title bar's right text, opens MyCollectActivity.
     */
    @Override
    public void onClick(View view) {
        startActivity(MyCollectActivity.class);
    }
}
