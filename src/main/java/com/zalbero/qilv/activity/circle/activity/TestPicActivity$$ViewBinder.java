/*
 * Binds TestPicActivity's title bar and album RecyclerView from their resource ids, and clears
 * both fields again on unbind.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.EaseTitleBar;

public class TestPicActivity$$ViewBinder<T extends com.zalbero.qilv.activity.circle.activity.TestPicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the layout, and the field description in its
   * message says which binding broke.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.activity_image_bucket_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.activity_image_bucket_rv, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.mRecyclerView = null;
  }
}
