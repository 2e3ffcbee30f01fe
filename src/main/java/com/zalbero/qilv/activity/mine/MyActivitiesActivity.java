/*
 * Builds a two-tab strip over one frame holding two ApplicationFragment instances, shows the one
 * matching the selected tab and hides the other. The fragments are tagged "0" and "1", so a
 * recreated activity reuses the pair the fragment manager restored instead of adding a second
 * pair.
 */
package com.zalbero.qilv.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.fragment.ApplicationFragment;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.view.EaseTitleBar;

/**
 * 我的活动: hosts ApplicationFragment's two lists, open (flag 0) and ended (flag 1), in one frame switched by a tab
 * strip, the way MyCollectNewActivity hosts its collections.
 */
public class MyActivitiesActivity extends BaseActivity {
    /**
     * Indexed by tab position: slot 0 holds the first tab's fragment and slot 1 the second's.
     */
    private Fragment[] mFragments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reuses the order-buy layout for its title bar, tab strip and frame. It is set before
        // super.onCreate because BaseActivity.onCreate calls initView at once.
        setContentView(R.layout.activity_order_buy);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.leftBack(this);
        titleBar.setTitle("我的活动");

        TabLayout tabs = (TabLayout) findViewById(R.id.tab_order_buy);
        tabs.addTab(tabs.newTab().setText("正在报名"));
        tabs.addTab(tabs.newTab().setText("已结束"));
        Fragment restored0 = getSupportFragmentManager().findFragmentByTag("0");
        Fragment restored1 = getSupportFragmentManager().findFragmentByTag("1");
        // After a recreation both tagged fragments come back. The tabs are rebuilt with the first
        // one selected, so the first fragment is shown again to match.
        if (restored0 != null && restored1 != null) {
            mFragments = new Fragment[]{restored0, restored1};
            getSupportFragmentManager().beginTransaction().show(mFragments[0]).hide(mFragments[1]).commit();
        } else {
            mFragments = new Fragment[]{ApplicationFragment.getInstance(0), ApplicationFragment.getInstance(1)};
            getSupportFragmentManager().beginTransaction().add(R.id.frame_order_buy, mFragments[0], "0")
                    .add(R.id.frame_order_buy, mFragments[1], "1").hide(mFragments[1]).commit();
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // With exactly two tabs, 1 - position names the other tab: selecting position 1
                // shows mFragments[1] and hides mFragments[0].
                getSupportFragmentManager().beginTransaction().show(mFragments[tab.getPosition()])
                        .hide(mFragments[1 - tab.getPosition()]).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void addListener() {
    }

    @Override
    public void onClick(View view) {
    }
}
