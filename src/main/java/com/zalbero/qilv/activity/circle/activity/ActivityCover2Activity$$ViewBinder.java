/*
 * Butter Knife binder that fills the activity's title bar, tab layout and view pager fields from
 * its layout by id, and routes clicks on the confirm button to the activity's onClick through a
 * debouncing listener that drops rapid repeat clicks. Each lookup fails with the quoted
 * description if its id is missing. unbind clears the three view fields but leaves the button's
 * click listener in place, so the button keeps calling back into the target.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.EaseTitleBar;

public class ActivityCover2Activity$$ViewBinder<T extends ActivityCover2Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each view is cast to its field type, so a view of another type in the layout fails here
        // at bind time rather than later at use.
        target.titleBar = (EaseTitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
        target.mTabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.activity_cover_ll_tl, "field 'mTabLayout'"), R.id.activity_cover_ll_tl, "field 'mTabLayout'");
        target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.activity_cover2_vp, "field 'mViewPager'"), R.id.activity_cover2_vp, "field 'mViewPager'");
        ((View) finder.findRequiredView(source, R.id.activity_cover2_btn, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The button's view is passed on, and onClick dispatches on its id.
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
