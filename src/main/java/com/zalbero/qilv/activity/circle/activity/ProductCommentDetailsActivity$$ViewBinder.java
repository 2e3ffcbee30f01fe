/*
 * Binds four views from a ProductCommentDetailsActivity layout to the activity's fields, then
 * clears them. bind looks each view up by resource id in the source and casts it to the field's
 * type; unbind nulls the same four fields.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class ProductCommentDetailsActivity$$ViewBinder<T extends ProductCommentDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails if the id is absent, and the quoted field name identifies which view
    // was missing.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.helper_layout, "field 'helperLayout'");
    target.helperLayout = finder.castView(view, R.id.helper_layout, "field 'helperLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
  }

  /**
   * Releases the view references set by bind, so the target no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.helperLayout = null;
    target.listView = null;
    target.scrollView = null;
  }
}
