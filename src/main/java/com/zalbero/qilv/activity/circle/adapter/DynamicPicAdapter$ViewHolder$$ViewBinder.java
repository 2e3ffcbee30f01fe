/*
 * Connects the three views of a picture cell, the image, the video marker and the overflow count,
 * to the holder's fields by resource id. Each lookup goes through findRequiredView, so a missing
 * view is reported by field name, and unbind sets all three fields back to null.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;

public class DynamicPicAdapter$ViewHolder$$ViewBinder<T extends DynamicPicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_dynamic_pic_iv, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.item_dynamic_pic_iv, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.item_dynamic_pic_iv_vedio, "field 'iv_vedio'");
    target.iv_vedio = finder.castView(view, R.id.item_dynamic_pic_iv_vedio, "field 'iv_vedio'");
    view = finder.findRequiredView(source, R.id.item_dynamic_pic_tv_num, "field 'tv_num'");
    target.tv_num = finder.castView(view, R.id.item_dynamic_pic_tv_num, "field 'tv_num'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
    target.iv_vedio = null;
    target.tv_num = null;
  }
}
