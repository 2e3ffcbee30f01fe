/*
 * Connects the grid screen's four view fields (back area, title, cancel text and image list) to
 * the layout by id. bind looks up each required view and casts it into its field, failing if an id
 * is missing, and unbind nulls all four so the activity no longer holds them.
 */
package com.zalbero.qilv.activity.circle.photo;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;

public class ImageGridActivity$$ViewBinder<T extends com.zalbero.qilv.activity.circle.photo.ImageGridActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_image_grid_linearLayout_back, "field 'back'");
    target.back = finder.castView(view, R.id.activity_image_grid_linearLayout_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.activity_image_grid_textView_title, "field 'title'");
    target.title = finder.castView(view, R.id.activity_image_grid_textView_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.activity_image_grid_textView_cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.activity_image_grid_textView_cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.activity_image_grid_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.activity_image_grid_rv, "field 'mRecyclerView'");
  }

  /**
   * Called when the binding is released; after this, using these fields needs a fresh bind.
   */
  @Override
  public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.cancel = null;
    target.mRecyclerView = null;
  }
}
