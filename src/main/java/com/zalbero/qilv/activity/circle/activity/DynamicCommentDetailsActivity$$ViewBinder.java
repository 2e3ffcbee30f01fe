/*
 * Copies four views from a DynamicCommentDetailsActivity layout into the activity's fields, and
 * clears them again. Through ButterKnife, bind runs once the layout exists and unbind when the
 * binding is released, so the fields hold views only between those calls.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class DynamicCommentDetailsActivity$$ViewBinder<T extends com.zalbero.qilv.activity.circle.activity.DynamicCommentDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each view is found by its resource id in source. The quoted text names the field in
        // ButterKnife's error when a required view is missing or has the wrong type.
        target.titleBar = (EaseTitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
        target.helperLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.helper_layout, "field 'helperLayout'"), R.id.helper_layout, "field 'helperLayout'");
        target.listView = (NoScrollListView) finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
        target.scrollView = (PullToRefreshScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'"), R.id.scroll_view, "field 'scrollView'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the views be collected. After this, each field reads null.
        target.titleBar = null;
        target.helperLayout = null;
        target.listView = null;
        target.scrollView = null;
    }
}
