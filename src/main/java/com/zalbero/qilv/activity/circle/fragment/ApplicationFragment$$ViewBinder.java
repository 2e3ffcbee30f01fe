/*
 * Binds ApplicationFragment's recycler and pull-to-refresh scroll fields to views found by id, and
 * clears them again on unbind.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class ApplicationFragment$$ViewBinder<T extends ApplicationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.mycativity_list_recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.mycativity_list_recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.allYingxiao_refreshList_scroll, "field 'scrllView'");
    target.scrllView = finder.castView(view, R.id.allYingxiao_refreshList_scroll, "field 'scrllView'");
  }

  @Override public void unbind(T target) {
    // Nulling both fields drops the fragment's view references; ApplicationFragment reaches this
    // through ButterKnife.unbind in onDestroyView.
    target.recyclerView = null;
    target.scrllView = null;
  }
}
