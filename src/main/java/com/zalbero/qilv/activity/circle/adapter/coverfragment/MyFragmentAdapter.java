/*
 * Supplies a ViewPager with a fixed array of fragments and their tab titles, both indexed by page
 * position.
 */
package com.zalbero.qilv.activity.circle.adapter.coverfragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * FragmentAdapter
 * 普通Fragment 适配器
 */
public class MyFragmentAdapter extends FragmentStatePagerAdapter {

    private Fragment[] mFragments;
    private String[] mTitles;

    public MyFragmentAdapter(FragmentManager fm, String[] titles, Fragment[] mFragments) {
        super(fm);
        this.mTitles = titles;
        this.mFragments = mFragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment array alone, so mTitles needs at least as many
        // entries or getPageTitle throws for the last positions.
        return mFragments.length;
    }
}
