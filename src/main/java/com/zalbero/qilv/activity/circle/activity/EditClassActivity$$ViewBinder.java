/*
 * Looks up the activity's title bar and class list views by id in the given source, casts each to
 * its field type and stores it on the target; unbind clears both fields again.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.EaseTitleBar;

public class EditClassActivity$$ViewBinder<T extends com.zalbero.qilv.activity.circle.activity.EditClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field name when the id is missing from the source, so
    // both ids must exist in the layout before any field is set.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.<EaseTitleBar>castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.activity_editclass_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.activity_editclass_recycler, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.mRecyclerView = null;
  }
}
