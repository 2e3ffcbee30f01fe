/*
 * Gives a ViewPager a list of ready-made fragments with tab titles at the same index.
 * FragmentPagerAdapter asks getItem for a page only when it has no fragment for it yet and then
 * keeps it in the FragmentManager, so getItem just returns the prepared instance from the list.
 */
package com.zalbero.qilv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class HomeCirclePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mlist;
    private List<String> mTitleList;
    private FragmentManager mFragmentManager;

    /**
     * Replaces the fragments and tells the pager that the page count may have changed.
     */
    public void setList(List<Fragment> mlist) {
        this.mlist = mlist;
        notifyDataSetChanged();
    }

    public HomeCirclePagerAdapter(FragmentManager fm, List<Fragment> list, List<String> mTitleList) {
        super(fm);
        this.mFragmentManager = fm;
        this.mlist = list;
        this.mTitleList = mTitleList;
    }

    @Override
    public Fragment getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list must have at least as many entries as there are pages, and it is indexed
        // the same way.
        return mTitleList.get(position);
    }

}
