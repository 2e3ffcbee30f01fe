/*
 * Binds three views from a GroupingActivity layout into the activity's fields, then clears them
 * again. bind looks up each view by id through the finder and casts it to the field's type. unbind
 * nulls the same three fields.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.EaseTitleBar;

public class GroupingActivity$$ViewBinder<T extends GroupingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field, so a lookup failure for a missing id points at it.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.activity_edit_sort, "field 'll_parent'");
        target.ll_parent = finder.castView(view, R.id.activity_edit_sort, "field 'll_parent'");
        view = finder.findRequiredView(source, R.id.activity_edit_sort_rv, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.activity_edit_sort_rv, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields bind set, so the target no longer holds these views.
        target.titleBar = null;
        target.ll_parent = null;
        target.mRecyclerView = null;
    }
}
