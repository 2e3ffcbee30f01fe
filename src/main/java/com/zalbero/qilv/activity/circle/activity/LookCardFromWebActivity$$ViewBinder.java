/*
 * Connects the card page's title bar, progress bar, web view and share button to the fields of its
 * activity. It fails with the quoted field name when any of the four ids is missing or of the
 * wrong type. unbind resets the same four fields to null, and bind must run on the inflated layout
 * before any of them is used.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.EaseTitleBar;

public class LookCardFromWebActivity$$ViewBinder<T extends LookCardFromWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.progressBar1, "field 'progressBar1'");
    target.progressBar1 = finder.castView(view, R.id.progressBar1, "field 'progressBar1'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.ll_share, "field 'll_share'");
    target.ll_share = finder.castView(view, R.id.ll_share, "field 'll_share'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.progressBar1 = null;
    target.webView = null;
    target.ll_share = null;
  }
}
