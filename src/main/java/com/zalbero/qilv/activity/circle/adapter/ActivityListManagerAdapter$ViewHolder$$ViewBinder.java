/*
 * Binds the seven views of one manager list row into the holder's fields, and unbind clears the
 * same seven fields; ButterKnife.bind in the holder's constructor is what calls bind.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.CircleTextImageView;

public class ActivityListManagerAdapter$ViewHolder$$ViewBinder<T extends ActivityListManagerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required: if the row layout lacks the id, or the view found is not of the
    // field's type, the finder fails with an error that names the field from the description
    // string.
    view = finder.findRequiredView(source, R.id.the_crm_icon, "field 'theCrmIcon'");
    target.theCrmIcon = finder.castView(view, R.id.the_crm_icon, "field 'theCrmIcon'");
    view = finder.findRequiredView(source, R.id.manager_name, "field 'managerName'");
    target.managerName = finder.castView(view, R.id.manager_name, "field 'managerName'");
    view = finder.findRequiredView(source, R.id.manager_phone, "field 'managerPhone'");
    target.managerPhone = finder.castView(view, R.id.manager_phone, "field 'managerPhone'");
    view = finder.findRequiredView(source, R.id.manager_status, "field 'managerStatus'");
    target.managerStatus = finder.castView(view, R.id.manager_status, "field 'managerStatus'");
    view = finder.findRequiredView(source, R.id.manager_time, "field 'managerTime'");
    target.managerTime = finder.castView(view, R.id.manager_time, "field 'managerTime'");
    view = finder.findRequiredView(source, R.id.manager_price, "field 'managerPrice'");
    target.managerPrice = finder.castView(view, R.id.manager_price, "field 'managerPrice'");
    view = finder.findRequiredView(source, R.id.duty_name, "field 'dutyName'");
    target.dutyName = finder.castView(view, R.id.duty_name, "field 'dutyName'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row's views, so the holder must be
    // bound again before it is used.
    target.theCrmIcon = null;
    target.managerName = null;
    target.managerPhone = null;
    target.managerStatus = null;
    target.managerTime = null;
    target.managerPrice = null;
    target.dutyName = null;
  }
}
