/*
 * Finds the title bar and list view of AuthorityAdminActivity by id and assigns them to its
 * fields, and clears both fields again in unbind.
 */
package com.zalbero.qilv.activity.circle.activity;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;

public class AuthorityAdminActivity$$ViewBinder<T extends com.zalbero.qilv.activity.circle.activity.AuthorityAdminActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.titleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    target.listView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
  }

  /**
   * Clears the same two fields that bind filled, in the same order.
   */
  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.listView = null;
  }
}
