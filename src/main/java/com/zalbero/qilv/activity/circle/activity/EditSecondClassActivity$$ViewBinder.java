/*
 * Wires the two views declared on EditSecondClassActivity into its fields: bind looks each one up
 * by id in the source and casts it, and unbind clears both. Each description string is what
 * ButterKnife puts in its error when a required view is missing.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.view.View;

import com.zalbero.qilv.R;

public class EditSecondClassActivity$$ViewBinder<T extends com.zalbero.qilv.activity.circle.activity.EditSecondClassActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.activity_editclass_recycler, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.activity_editclass_recycler, "field 'mRecyclerView'");
    }

    /**
     * Nulling the fields lets the destroyed activity drop its view references.
     */
    @Override public void unbind(T target) {
        target.titleBar = null;
        target.mRecyclerView = null;
    }
}
