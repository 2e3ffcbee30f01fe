/*
 * Fills an ImageAdapter.ViewHolder's two image fields from its row view by id, and clears them
 * again on unbind.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;

public class ImageAdapter$ViewHolder$$ViewBinder<T extends ImageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws, naming the field, when the id is missing from the layout,
        // instead of leaving the field null.
        target.bigImage = finder.castView((View) finder.findRequiredView(source, R.id.big_image, "field 'bigImage'"), R.id.big_image, "field 'bigImage'");
        target.smallImage = finder.castView((View) finder.findRequiredView(source, R.id.small_image, "field 'smallImage'"), R.id.small_image, "field 'smallImage'");
    }

    @Override
    public void unbind(T target) {
        target.bigImage = null;
        target.smallImage = null;
    }
}
