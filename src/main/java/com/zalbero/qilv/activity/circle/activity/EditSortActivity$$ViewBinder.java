/*
 * Connects three views of the activity's layout to its fields by resource id and casts each to its
 * field type. unbind clears the same three fields.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;

public class EditSortActivity$$ViewBinder<T extends com.zalbero.qilv.activity.circle.activity.EditSortActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is not in the source
    // view.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.activity_edit_sort, "field 'll_parent'");
    target.ll_parent = finder.castView(view, R.id.activity_edit_sort, "field 'll_parent'");
    view = finder.findRequiredView(source, R.id.activity_edit_sort_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.activity_edit_sort_rv, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to these views.
    target.titleBar = null;
    target.ll_parent = null;
    target.mRecyclerView = null;
  }
}
