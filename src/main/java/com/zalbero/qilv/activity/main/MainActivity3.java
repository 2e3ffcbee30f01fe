/*
 * Hosts five tab fragments behind a bottom navigation bar and shows one at a time by hiding the
 * previously shown fragment and showing the selected one in a single transaction. onCreate reuses
 * fragments the fragment manager restored under "main_tab_<index>" tags, or builds new ones, then
 * picks the starting tab from saved state or the launch intent. The selection listener and
 * onNewIntent route later choices through the same show step. mCurrentFragment is the selected
 * index saved across recreation, while mLastIndexFragment records which fragment show made visible
 * last, so the next call knows what to hide.
 */
package com.zalbero.qilv.activity.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.fragment.CircleFragment;
import com.zalbero.qilv.fragment.FindFragment;
import com.zalbero.qilv.fragment.MainFragment;
import com.zalbero.qilv.fragment.MineFragment;
import com.zalbero.qilv.fragment.WorkFragment;
import com.zalbero.qilv.utils.permissions.PermissionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MainActivity3 extends BaseActivity {
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;
    /**
     * Checked through PermissionUtils in onCreate with request code 1.
     */
    private static final String[] permissionsArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private List<String> permissionsList = new ArrayList<>();

    private FragmentManager fm;
    private BottomNavigationView navigation;
    //主界面Fragment
    private BaseFragment mainFragment, circleFragment, resourcesFragment, serviceFragment, myFragment;
    /**
     * Indexed by tab position 0 to 4, in the same order as the menu items and the tag suffixes,
     * and filled in onCreate before any show call.
     */
    private Fragment[] fragments = new Fragment[5];
    /**
     * Index of the fragment that show last made visible; the next show hides it.
     */
    private int mLastIndexFragment = 0;
    private int mCurrentFragment = 0;
    private static final String STATE_CURRENT_INDEX = "currentIndex";
    /**
     * show adds each fragment under this prefix plus its index, and findTab looks fragments up by
     * the same tag. After recreation the manager's restored instances are therefore reused instead
     * of being added a second time.
     */
    private static final String TAB_TAG_PREFIX = "main_tab_";

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Shift mode is turned off before any tab is shown.
        BottomNavigationViewHelper navigationViewHelper = new BottomNavigationViewHelper();
        navigationViewHelper.disableShiftMode(navigation);
        PermissionUtils.checkRequiredPermission(MainActivity3.this, permissionsArray, REQUEST_CODE_ASK_PERMISSIONS);
        // Must be assigned before the findTab calls below, which read fm.
        fm = getSupportFragmentManager();
        // For example, after a rotation the tab restored as "main_tab_0" is returned here; on a
        // first launch findTab returns null and a new MainFragment is built.
        mainFragment = findTab(0);
        if (mainFragment == null) mainFragment = new MainFragment();
        circleFragment = findTab(1);
        if (circleFragment == null) circleFragment = new CircleFragment();
        resourcesFragment = findTab(2);
        if (resourcesFragment == null) resourcesFragment = new WorkFragment();
        serviceFragment = findTab(3);
        if (serviceFragment == null) serviceFragment = new FindFragment();
        myFragment = findTab(4);
        if (myFragment == null) myFragment = new MineFragment();
        fragments[0] = mainFragment;
        fragments[1] = circleFragment;
        fragments[2] = resourcesFragment;
        fragments[3] = serviceFragment;
        fragments[4] = myFragment;
        // The saved tab when recreated, else the tab named by the start's int extra mainIndex (0 when it has none).
        mCurrentFragment = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_CURRENT_INDEX, 0)
                : getIntent().getIntExtra("mainIndex", 0);
        // Starting last equal to current makes the first show hide and then show the same
        // fragment, so no other tab is touched.
        mLastIndexFragment = mCurrentFragment;
        // The index must be valid for both the menu and the five-entry fragments array (0 to 4),
        // otherwise getItem or the array access fails.
        navigation.getMenu().getItem(mCurrentFragment).setChecked(true);
        // The transaction is skipped when the fragment is already added and visible, for example
        // when the manager restored it in the shown state.
        if (!fragments[mCurrentFragment].isAdded() || fragments[mCurrentFragment].isHidden()) {
            show(mCurrentFragment);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this value back to reopen the same tab after recreation.
        outState.putInt(STATE_CURRENT_INDEX, mCurrentFragment);
    }

    /**
     * Returns null when no fragment carries that tag, as on a first launch; the cast expects each
     * tagged fragment to be a BaseFragment.
     */
    private BaseFragment findTab(int index) {
        return (BaseFragment) fm.findFragmentByTag(TAB_TAG_PREFIX + index);
    }

    /**
     * Brought back with a new intent (CLEAR_TOP from a logout or a notice), it selects the tab that the
     * intent's mainIndex names.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras.
        setIntent(intent);
        // Selecting by item id runs the navigation listener, which performs the show. Without a
        // mainIndex extra the current tab stays selected.
        navigation.setSelectedItemId(navigation.getMenu().getItem(intent.getIntExtra("mainIndex", mCurrentFragment)).getItemId());
    }

    public class BottomNavigationViewHelper {

        @SuppressLint("RestrictedApi")
        public void disableShiftMode(BottomNavigationView view) {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
            try {
                // Reads a private field of the support library's menu view by name. If the field
                // does not exist, the exception is logged and the bar keeps its default shifting
                // behaviour.
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                shiftingMode.setAccessible(false);
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);

                    item.setShiftingMode(false);
                    // set once again checked value, so view will be updated
                    item.setChecked(item.getItemData().isChecked());
                }
            } catch (NoSuchFieldException e) {
                Log.e("BNVHelper", "Unable to get shift mode field", e);
            } catch (IllegalAccessException e) {
                Log.e("BNVHelper", "Unable to change value of shift mode", e);
            }
        }
    }

    /**
     * Adds the fragment under its tag only on first use, then hides the previous tab and shows
     * this one in one commit.
     */
    private void show(int index) {
        FragmentTransaction transaction = fm.beginTransaction();
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.main_container_rl, fragments[index], TAB_TAG_PREFIX + index);
        }
        transaction.hide(fragments[mLastIndexFragment])
                .show(fragments[index]).commit();
        // Recorded so the next call hides this fragment.
        mLastIndexFragment = index;
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each case maps a menu id to a tab index. Returning true lets the bar mark the item
            // selected, and an unknown id returns false.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    mCurrentFragment = 0;
                    // Reselecting the tab that is already visible does nothing.
                    if (!fragments[mCurrentFragment].isAdded() || fragments[mCurrentFragment].isHidden()) {
                        show(mCurrentFragment);
                    }
                    return true;
                case R.id.navigation_dashboard:
                    mCurrentFragment = 1;
                    if (!fragments[mCurrentFragment].isAdded() || fragments[mCurrentFragment].isHidden()) {
                        show(mCurrentFragment);
                    }
                    return true;
                case R.id.navigation_notifications:
                    mCurrentFragment = 2;
                    if (!fragments[mCurrentFragment].isAdded() || fragments[mCurrentFragment].isHidden()) {
                        show(mCurrentFragment);
                    }
                    return true;
                case R.id.navigation_find:
                    mCurrentFragment = 3;
                    if (!fragments[mCurrentFragment].isAdded() || fragments[mCurrentFragment].isHidden()) {
                        show(mCurrentFragment);
                    }
                    return true;
                case R.id.navigation_me:
                    mCurrentFragment = 4;
                    if (!fragments[mCurrentFragment].isAdded() || fragments[mCurrentFragment].isHidden()) {
                        show(mCurrentFragment);
                    }
                    return true;
            }
            return false;
        }

    };

    @Override
    public void onClick(View v) {

    }
}
