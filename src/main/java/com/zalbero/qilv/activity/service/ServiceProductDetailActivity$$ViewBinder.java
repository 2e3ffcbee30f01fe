/*
 * Binds the views of a service-product detail screen to fields of its activity and wires their
 * clicks. bind() looks up each view by resource id in the given source, casts it to the target
 * field's type and stores it; seven views also get a listener that forwards clicks to the
 * activity's single onClick method. unbind() clears the nineteen stored fields, so the activity
 * must have been bound first and should not touch those fields afterwards.
 */
package com.zalbero.qilv.activity.service;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbero.qilv.R;

public class ServiceProductDetailActivity$$ViewBinder<T extends ServiceProductDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call must stay directly
    // after the lookup it belongs to; moving it below a later lookup would attach the listener to
    // the wrong view.
    View view;
    // findRequiredView fails with an exception naming this description if the id is absent from
    // the layout, so every id here must exist in the inflated content. The description also
    // appears in castView's error if the view's class does not match the field type.
    view = finder.findRequiredView(source, R.id.activity_quiz_details_iv_more, "field 'iv_more' and method 'onClick'");
    target.iv_more = finder.castView(view, R.id.activity_quiz_details_iv_more, "field 'iv_more'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so rapid taps reach onClick once. All seven listeners call the same onClick, which
    // must tell views apart by the clicked view, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_service_contact, "field 'mRlServiceContact' and method 'onClick'");
    target.mRlServiceContact = finder.castView(view, R.id.rl_service_contact, "field 'mRlServiceContact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_service_quiz, "field 'mRlServiceQuiz' and method 'onClick'");
    target.mRlServiceQuiz = finder.castView(view, R.id.rl_service_quiz, "field 'mRlServiceQuiz'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here until the care button, views are stored but get no listener, so their clicks are
    // not forwarded to onClick.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.activity_product_detail_ll_helper, "field 'll_helper'");
    target.ll_helper = finder.castView(view, R.id.activity_product_detail_ll_helper, "field 'll_helper'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.top_layout, "field 'topLayout'");
    view = finder.findRequiredView(source, R.id.civ_head, "field 'civHead'");
    target.civHead = finder.castView(view, R.id.civ_head, "field 'civHead'");
    view = finder.findRequiredView(source, R.id.dynamic_name, "field 'dynamicName'");
    target.dynamicName = finder.castView(view, R.id.dynamic_name, "field 'dynamicName'");
    view = finder.findRequiredView(source, R.id.dynamic_time, "field 'dynamicTime'");
    target.dynamicTime = finder.castView(view, R.id.dynamic_time, "field 'dynamicTime'");
    view = finder.findRequiredView(source, R.id.care_button, "field 'careButton' and method 'onClick'");
    target.careButton = finder.castView(view, R.id.care_button, "field 'careButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progressBar1, "field 'pg1'");
    target.pg1 = finder.castView(view, R.id.progressBar1, "field 'pg1'");
    view = finder.findRequiredView(source, R.id.activity_product_detail_web, "field 'mCommonWebview'");
    target.mCommonWebview = finder.castView(view, R.id.activity_product_detail_web, "field 'mCommonWebview'");
    view = finder.findRequiredView(source, R.id.round_icon3, "field 'roundIcon3'");
    target.roundIcon3 = finder.castView(view, R.id.round_icon3, "field 'roundIcon3'");
    view = finder.findRequiredView(source, R.id.round_icon2, "field 'roundIcon2'");
    target.roundIcon2 = finder.castView(view, R.id.round_icon2, "field 'roundIcon2'");
    view = finder.findRequiredView(source, R.id.round_icon1, "field 'roundIcon1'");
    target.roundIcon1 = finder.castView(view, R.id.round_icon1, "field 'roundIcon1'");
    view = finder.findRequiredView(source, R.id.praise_number, "field 'praiseNumber'");
    target.praiseNumber = finder.castView(view, R.id.praise_number, "field 'praiseNumber'");
    view = finder.findRequiredView(source, R.id.look_number, "field 'lookNumber'");
    target.lookNumber = finder.castView(view, R.id.look_number, "field 'lookNumber'");
    view = finder.findRequiredView(source, R.id.dynamic_from, "field 'dynamicFrom'");
    target.dynamicFrom = finder.castView(view, R.id.dynamic_from, "field 'dynamicFrom'");
    view = finder.findRequiredView(source, R.id.dynamic_from_message, "field 'dynamicFromMessage'");
    target.dynamicFromMessage = finder.castView(view, R.id.dynamic_from_message, "field 'dynamicFromMessage'");
    // Back, share and goto_back_layout are found only to attach a listener; no field holds them,
    // which is why unbind does not clear them.
    view = finder.findRequiredView(source, R.id.activity_quiz_details_rl_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_quiz_details_iv_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goto_back_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets every field that bind assigned back to null so the activity no longer holds its views.
   * The listeners set in bind are not removed, so a click on a still-attached view would still
   * call onClick on the target.
   */
  @Override
  public void unbind(T target) {
    target.iv_more = null;
    target.mRlServiceContact = null;
    target.mRlServiceQuiz = null;
    target.scrollView = null;
    target.ll_helper = null;
    target.topLayout = null;
    target.civHead = null;
    target.dynamicName = null;
    target.dynamicTime = null;
    target.careButton = null;
    target.pg1 = null;
    target.mCommonWebview = null;
    target.roundIcon3 = null;
    target.roundIcon2 = null;
    target.roundIcon1 = null;
    target.praiseNumber = null;
    target.lookNumber = null;
    target.dynamicFrom = null;
    target.dynamicFromMessage = null;
  }
}
