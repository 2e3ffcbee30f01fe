/*
 * Connects MyLikesActivity's title bar, list and pull-to-refresh scroll view fields to their
 * layout views for ButterKnife.bind.
 */
package com.zalbero.qilv.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.NoScrollRecyclerView2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class MyLikesActivity$$ViewBinder<T extends MyLikesActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id fails binding with an error naming the field; each found view is cast to that
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.rv_mylikes_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_mylikes_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.pull_scrollView, "field 'pullScrollView'");
    target.pullScrollView = finder.castView(view, R.id.pull_scrollView, "field 'pullScrollView'");
  }

  /**
   * Nulls the three fields so the activity stops referencing the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.recyclerView = null;
    target.pullScrollView = null;
  }
}
