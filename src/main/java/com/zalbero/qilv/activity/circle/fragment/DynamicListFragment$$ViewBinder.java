/*
 * Wires a DynamicListFragment's mRecyclerView field to the view with id my_dynamic_recyclerview
 * during bind, and nulls it again in unbind.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;

public class DynamicListFragment$$ViewBinder<T extends com.zalbero.qilv.activity.circle.fragment.DynamicListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is used in the error that findRequiredView raises when the
    // layout lacks this id.
    view = finder.findRequiredView(source, R.id.my_dynamic_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.my_dynamic_recyclerview, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
