/*
 * Attaches four views of PImageGridActivity to its fields by resource id, and unbind sets those
 * fields back to null. For each field, bind looks up a required view in the given source and casts
 * it to the field's type. The quoted field name labels the lookup in any error raised when the
 * view is absent or has the wrong type.
 */
package com.zalbero.qilv.activity.circle.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;

public class PImageGridActivity$$ViewBinder<T extends PImageGridActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.rl_back = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.activity_image_grid_linearLayout_back, "field 'rl_back'"), R.id.activity_image_grid_linearLayout_back, "field 'rl_back'");
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.activity_image_grid_textView_title, "field 'title'"), R.id.activity_image_grid_textView_title, "field 'title'");
        target.cancel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.activity_image_grid_textView_cancel, "field 'cancel'"), R.id.activity_image_grid_textView_cancel, "field 'cancel'");
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.activity_pimage_grid_rv, "field 'mRecyclerView'"), R.id.activity_pimage_grid_rv, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to views of a layout that is going
        // away.
        target.rl_back = null;
        target.title = null;
        target.cancel = null;
        target.mRecyclerView = null;
    }
}
