/*
 * Binds the eight views of an authority-group row into the holder and clears them on unbind: the
 * title, the arrow, two switches with their clickable rows, and the top and bottom sections.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.suke.widget.SwitchButton;

public class AuthorityAdminAdapter$ViewHolder$$ViewBinder<T extends AuthorityAdminAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Every lookup is required, so the row layout must contain each id with a view of the field's
    // type; otherwise the finder fails with an error naming the field from the description string.
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.right_arrows, "field 'rightArrows'");
    target.rightArrows = finder.castView(view, R.id.right_arrows, "field 'rightArrows'");
    view = finder.findRequiredView(source, R.id.switch_button1, "field 'switchButton1'");
    target.switchButton1 = finder.castView(view, R.id.switch_button1, "field 'switchButton1'");
    // The layouts around the switches are bound separately from the switches because the adapter
    // attaches its click handlers to the layouts.
    view = finder.findRequiredView(source, R.id.layout_allow_comment, "field 'layoutAllowComment'");
    target.layoutAllowComment = finder.castView(view, R.id.layout_allow_comment, "field 'layoutAllowComment'");
    view = finder.findRequiredView(source, R.id.switch_button2, "field 'switchButton2'");
    target.switchButton2 = finder.castView(view, R.id.switch_button2, "field 'switchButton2'");
    view = finder.findRequiredView(source, R.id.layout_allow_publish, "field 'layoutAllowPublish'");
    target.layoutAllowPublish = finder.castView(view, R.id.layout_allow_publish, "field 'layoutAllowPublish'");
    view = finder.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom'");
    target.layoutBottom = finder.castView(view, R.id.layout_bottom, "field 'layoutBottom'");
    view = finder.findRequiredView(source, R.id.layout_top, "field 'layoutTop'");
    target.layoutTop = finder.castView(view, R.id.layout_top, "field 'layoutTop'");
  }

  @Override
  public void unbind(T target) {
    // Dropping all eight references lets the row's views be released; the holder must not be used
    // again until it is bound anew.
    target.titleText = null;
    target.rightArrows = null;
    target.switchButton1 = null;
    target.layoutAllowComment = null;
    target.switchButton2 = null;
    target.layoutAllowPublish = null;
    target.layoutBottom = null;
    target.layoutTop = null;
  }
}
