/*
 * Connects a ProductManagementFragment to its layout: bind finds the pull-to-refresh scroll view
 * and the recycler view by id and stores them in the target's fields, and unbind clears both
 * fields.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.NoScrollRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class ProductManagementFragment$$ViewBinder<T extends ProductManagementFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when source has no view with this id;
    // castView then gives it the field's type.
    view = finder.findRequiredView(source, R.id.fragment_product_management_pulltoRefreshScrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.fragment_product_management_pulltoRefreshScrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.fragment_product_management_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fragment_product_management_rv, "field 'mRecyclerView'");
  }

  /**
   * Setting both fields to null drops the fragment's references to the views.
   */
  @Override public void unbind(T target) {
    target.scrollView = null;
    target.mRecyclerView = null;
  }
}
