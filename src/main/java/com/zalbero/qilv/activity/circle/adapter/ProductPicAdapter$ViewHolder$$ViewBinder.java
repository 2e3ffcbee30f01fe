/*
 * Connects a ProductPicAdapter.ViewHolder to its row: bind looks up the image and divider views by
 * id, casts the image to ImageView and stores both in the holder's fields, and unbind clears both
 * fields.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;

public class ProductPicAdapter$ViewHolder$$ViewBinder<T extends ProductPicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.imageView = finder.castView((View) finder.findRequiredView(source, R.id.item_productbrief_pic_img, "field 'imageView'"), R.id.item_productbrief_pic_img, "field 'imageView'");
    target.v_divider = (View) finder.findRequiredView(source, R.id.item_pic_view, "field 'v_divider'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.v_divider = null;
  }
}
