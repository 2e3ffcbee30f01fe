/*
 * Wires the fragment's RecyclerView field to the layout view with id my_dynamic_recyclerview on
 * bind, and nulls it on unbind.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;

public class DynamicMixListFragment$$ViewBinder<T extends DynamicMixListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The view is looked up as required, so a layout lacking this id fails here; castView then
        // types it as the field's RecyclerView.
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.my_dynamic_recyclerview, "field 'mRecyclerView'"), R.id.my_dynamic_recyclerview, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
