/*
 * Binds ProductListFragment's single RecyclerView field from my_dynamic_recyclerview, failing if
 * that id is missing, and clears it again on unbind.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;

public class ProductListFragment$$ViewBinder<T extends ProductListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_dynamic_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.my_dynamic_recyclerview, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, the fragment must not use mRecyclerView until it is bound again.
    target.mRecyclerView = null;
  }
}
