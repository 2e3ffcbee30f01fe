/*
 * Pages a fixed array of fragments with matching titles. getItem returns the prebuilt fragment at
 * a position and getPageTitle returns the title at the same index. getCount follows the fragments
 * array, so the titles array must be at least as long.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class WFragmentAdapter extends FragmentStatePagerAdapter {

    private String[] mTitles;
    private Fragment[] mFragments;
    public WFragmentAdapter(FragmentManager fm,String[] titles,Fragment[] fragments) {
        super(fm);
        this.mTitles=titles;
        this.mFragments=fragments;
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
        return mFragments.length;
    }

}
