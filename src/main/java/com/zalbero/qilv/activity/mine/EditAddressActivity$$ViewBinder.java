/*
 * Binds the edit-address screen's views into the activity's fields and connects the address text
 * view's click to the activity's picker handler. bind looks up each required view by resource id,
 * casts it into the matching field, and attaches a debounced click listener to the address view.
 * unbind sets the same six fields to null, so the activity no longer holds those views.
 */
package com.zalbero.qilv.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.EaseTitleBar;
import com.suke.widget.SwitchButton;

public class EditAddressActivity$$ViewBinder<T extends EditAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.activity_editaddress_et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.activity_editaddress_et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.activity_editaddress_et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.activity_editaddress_et_phone, "field 'mEtPhone'");
    // The address view is both a bound field and a click target, so the view found here also gets
    // the listener below.
    view = finder.findRequiredView(source, R.id.activity_editaddress_tv_address, "field 'mTvAddress' and method 'onViewClicked'");
    target.mTvAddress = finder.castView(view, R.id.activity_editaddress_tv_address, "field 'mTvAddress'");
    // Debounced, so a quick double tap calls onViewClicked once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_editaddress_tb, "field 'mTb'");
    target.mTb = finder.castView(view, R.id.activity_editaddress_tb, "field 'mTb'");
    view = finder.findRequiredView(source, R.id.activity_editaddress_et_addressDetail, "field 'mEtAddressDetail'");
    target.mEtAddressDetail = finder.castView(view, R.id.activity_editaddress_et_addressDetail, "field 'mEtAddressDetail'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mTvAddress = null;
    target.mTb = null;
    target.mEtAddressDetail = null;
  }
}
