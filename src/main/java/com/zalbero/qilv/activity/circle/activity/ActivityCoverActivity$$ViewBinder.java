/*
 * Binds an ActivityCoverActivity to its inflated layout. bind looks up ten views by resource id,
 * casts each one to the type of its matching field and stores it there, then wires three clickable
 * views so that a tap calls the target's single onClick(View). unbind later clears the same ten
 * fields. The description string passed with each lookup names the field or method being bound,
 * and it only appears in the error raised when a view cannot be found or cast.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.EaseTitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * The binder is generic over subtypes of the activity, so it writes the package-visible fields
 * declared on ActivityCoverActivity for any subclass.
 */
public class ActivityCoverActivity$$ViewBinder<T extends com.zalbero.qilv.activity.circle.activity.ActivityCoverActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, so every one of these ids must
    // exist in the layout. castView then checks the view against the field's declared type.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.activity_cover_pullToRefreshScrollView, "field 'myPullToRefreshScrollView'");
    target.myPullToRefreshScrollView = finder.castView(view, R.id.activity_cover_pullToRefreshScrollView, "field 'myPullToRefreshScrollView'");
    view = finder.findRequiredView(source, R.id.activity_cover_et, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.activity_cover_et, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.activity_cover_ll_tl, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.activity_cover_ll_tl, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.activity_cover_fl_baidu, "field 'fl_baidu'");
    target.fl_baidu = finder.castView(view, R.id.activity_cover_fl_baidu, "field 'fl_baidu'");
    view = finder.findRequiredView(source, R.id.activity_cover_fl_recommend, "field 'fl_recommend'");
    target.fl_recommend = finder.castView(view, R.id.activity_cover_fl_recommend, "field 'fl_recommend'");
    view = finder.findRequiredView(source, R.id.activity_cover_ll_parent1, "field 'll_parent1'");
    target.ll_parent1 = finder.castView(view, R.id.activity_cover_ll_parent1, "field 'll_parent1'");
    view = finder.findRequiredView(source, R.id.activity_cover_ll_parent2, "field 'll_parent2'");
    target.ll_parent2 = finder.castView(view, R.id.activity_cover_ll_parent2, "field 'll_parent2'");
    view = finder.findRequiredView(source, R.id.activity_cover_ll_child, "field 'll_child'");
    target.ll_child = finder.castView(view, R.id.activity_cover_ll_child, "field 'll_child'");
    view = finder.findRequiredView(source, R.id.activity_cover_ll_search, "field 'll_search'");
    target.ll_search = finder.castView(view, R.id.activity_cover_ll_search, "field 'll_search'");
    // The three click ids share one handler, and onClick tells them apart by the clicked view's
    // id. DebouncingOnClickListener drops a second tap that arrives before it re-enables itself on
    // the main thread, so a fast double tap runs onClick once.
    view = finder.findRequiredView(source, R.id.layout_take_photo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_photo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_cover_tv_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the ten view fields are cleared here. The click listeners set in bind stay on their
    // views, and any later read of these fields in the activity sees null.
    target.titleBar = null;
    target.myPullToRefreshScrollView = null;
    target.et_search = null;
    target.mTabLayout = null;
    target.fl_baidu = null;
    target.fl_recommend = null;
    target.ll_parent1 = null;
    target.ll_parent2 = null;
    target.ll_child = null;
    target.ll_search = null;
  }
}
