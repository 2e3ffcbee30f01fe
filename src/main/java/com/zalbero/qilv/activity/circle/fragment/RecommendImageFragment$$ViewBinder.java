/*
 * Connects the fragment's two view fields to the inflated layout: bind looks up each required view
 * by id and casts it into its field, and unbind sets both fields back to null.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;

public class RecommendImageFragment$$ViewBinder<T extends com.zalbero.qilv.activity.circle.fragment.RecommendImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the label used in the error raised when a required id is absent
    // from the layout.
    view = finder.findRequiredView(source, R.id.fragment_baidu_image_ll, "field 'll_helper'");
    target.ll_helper = finder.castView(view, R.id.fragment_baidu_image_ll, "field 'll_helper'");
    view = finder.findRequiredView(source, R.id.fragment_baidu_image_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fragment_baidu_image_rv, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.ll_helper = null;
    target.mRecyclerView = null;
  }
}
