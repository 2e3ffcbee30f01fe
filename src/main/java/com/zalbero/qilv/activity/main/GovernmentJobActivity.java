/*
 * Shows one category's children as scrollable tabs, each backed by a DemandFragment that receives
 * that child's linkageid. initData reads the "list" and "position" extras and builds the tabs and
 * the fragments in the same loop, so a tab's position equals its fragment's array index. It then
 * shows fragment 0 and registers a tab listener that swaps in the matching fragment. show and
 * showstart need fm and fragments set first, and they share mLastIndexFragment.
 */
package com.zalbero.qilv.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.bean.HomeLinkageBean;
import com.zalbero.qilv.fragment.governmentjob.DemandFragment;
import com.zalbero.qilv.view.EaseTitleBar;

import java.util.List;

public class GovernmentJobActivity extends BaseActivity {
    private EaseTitleBar mTitleBar;
    private TabLayout tabTitle;
    private FragmentManager fm;
    /**
     * Index of the fragment last placed in the frame; show removes that fragment before putting
     * the new one in.
     */
    private int mLastIndexFragment = 0;
    /**
     * 用于展示内容的Fragment
     */
    private Fragment[] fragments;
    /**
     * 当前显示fragment的位置
     */
    private int currentFragmentIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_government_job);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        tabTitle = (TabLayout) findViewById(R.id.tab_activity_government);
        mTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
    }

    @Override
    public void initData() {
        tabTitle.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Position defaults to 0. With position 2, the third DataBean gives the title and its
        // children give the tabs.
        List<HomeLinkageBean.DataBean> dataBeen = (List<HomeLinkageBean.DataBean>) getIntent().getSerializableExtra("list");
        int position = getIntent().getIntExtra("position", 0);
        mTitleBar.setTitle(dataBeen.get(position).getName());
        mTitleBar.leftBack(this);
        fragments = new Fragment[dataBeen.get(position).getChild().size()];
        for (int i = 0; i < dataBeen.get(position).getChild().size(); i++) {
            TabLayout.Tab tab = tabTitle.newTab();
            tab.setText(dataBeen.get(position).getChild().get(i).getName());
            // Only the first tab is added as selected, before the listener exists, so no selection
            // callback runs here.
            if (i == 0) {
                tabTitle.addTab(tab, true);
            } else {
                tabTitle.addTab(tab);
            }
            DemandFragment demandFragment = new DemandFragment();
            Bundle bundle = new Bundle();
            bundle.putString("linkageid", dataBeen.get(position).getChild().get(i).getLinkageid());
            demandFragment.setArguments(bundle);
            fragments[i] = demandFragment;
        }
        fm = getSupportFragmentManager();
        // Runs after fm is assigned and before the listener is registered, so the tab select
        // inside it does not call show as well.
        showstart(0);
        tabTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                if (fragments != null && index < fragments.length) {
                    Fragment fragment = fragments[index];
                    // Skips the swap when the fragment is already added and visible, so the shown
                    // fragment is not replaced again.
                    if (!fragment.isAdded() || fragment.isHidden()) {
                        show(index);
                        currentFragmentIndex = index;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void show(int index) {
        FragmentTransaction transition = fm.beginTransaction();
        // Removes the previous fragment only if it is still attached; replace then puts the chosen
        // one in the frame.
        if (fragments[mLastIndexFragment].isAdded()) {
            transition.remove(fragments[mLastIndexFragment]);
        }
        transition.replace(R.id.frameLayout_government, fragments[index]).show(fragments[index]).commit();
        mLastIndexFragment = index;
    }

    /**
     * Shows the given fragment on first display, records it as the last index, and selects its
     * tab.
     */
    private void showstart(int index) {
        Fragment fragment = fragments[index];
        if (!fragment.isAdded() || fragment.isHidden()) {
            fm.beginTransaction().replace(R.id.frameLayout_government, fragments[index]).show(fragments[index]).commit();
            mLastIndexFragment = index;
            TabLayout.Tab tab = tabTitle.getTabAt(index);
            tab.select();
        }
    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
