/*
 * Binds RecommendImage2Fragment's views with ButterKnife: bind finds the required views
 * fragment_baidu_image_ll and fragment_baidu_image_rv, casts them and assigns them to ll_helper
 * and mRecyclerView; the finder fails if either is absent. unbind sets both fields back to null.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;

public class RecommendImage2Fragment$$ViewBinder<T extends RecommendImage2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_baidu_image_ll, "field 'll_helper'");
    target.ll_helper = finder.castView(view, R.id.fragment_baidu_image_ll, "field 'll_helper'");
    view = finder.findRequiredView(source, R.id.fragment_baidu_image_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fragment_baidu_image_rv, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.ll_helper = null;
    target.mRecyclerView = null;
  }
}
