/*
 * Connects the quiz details screen's layout to its activity. bind looks up each view by id in
 * source through the ButterKnife finder. It stores seven of them in target fields and gives six a
 * debounced click listener that forwards to target.onClick. unbind nulls only those seven fields
 * again, so the view fields can be used between the two calls.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.NoScrollRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class QuizDetailsActivity$$ViewBinder<T extends QuizDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds the most recently found view, so each setOnClickListener call attaches to the same
    // view that was just looked up or cast.
    View view;
    // The description string names both the field and the method because this view is stored and
    // also made clickable; the finder uses that text when the id cannot be found.
    target.iv_share = finder.castView(view = (View) finder.findRequiredView(source, R.id.activity_quiz_details_iv_share, "field 'iv_share' and method 'onClick'"), R.id.activity_quiz_details_iv_share, "field 'iv_share'");
    //noinspection unchecked
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        // Every listener passes the clicked view itself, so one onClick method can tell the six
        // clickable views apart by p0's id.
        target.onClick(p0);
      }
    });
    target.iv_more = finder.castView(view = (View) finder.findRequiredView(source, R.id.activity_quiz_details_iv_more, "field 'iv_more' and method 'onClick'"), R.id.activity_quiz_details_iv_more, "field 'iv_more'");
    //noinspection unchecked
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    // The next four views are stored as fields only and get no click listener.
    view = (View) finder.findRequiredView(source, R.id.activity_quiz_details_ll_helper, "field 'll_helper'");
    target.ll_helper = finder.castView(view, R.id.activity_quiz_details_ll_helper, "field 'll_helper'");
    view = (View) finder.findRequiredView(source, R.id.activity_quiz_details_iv_collect, "field 'iv_collect'");
    target.iv_collect = finder.castView(view, R.id.activity_quiz_details_iv_collect, "field 'iv_collect'");
    view = (View) finder.findRequiredView(source, R.id.activity_quiz_details_tv_collect, "field 'tv_collect'");
    target.tv_collect = finder.castView(view, R.id.activity_quiz_details_tv_collect, "field 'tv_collect'");
    target.scrollView = finder.castView(view = (View) finder.findRequiredView(source, R.id.activity_quiz_details_prsv, "field 'scrollView'"), R.id.activity_quiz_details_prsv, "field 'scrollView'");
    view = (View) finder.findRequiredView(source, R.id.activity_quiz_details_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.activity_quiz_details_rv, "field 'mRecyclerView'");
    // The next four views get click listeners but are never stored in target, so unbind has
    // nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.activity_quiz_details_rl_back, "method 'onClick'");
    //noinspection unchecked
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.activity_quiz_end, "method 'onClick'");
    //noinspection unchecked
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.activity_quiz_details_ll_collect, "method 'onClick'");
    //noinspection unchecked
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.activity_quiz_details_ll_answer, "method 'onClick'");
    //noinspection unchecked
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the seven fields set in bind; the listeners stay attached to their views.
    target.iv_share = null;
    target.iv_more = null;
    target.ll_helper = null;
    target.iv_collect = null;
    target.tv_collect = null;
    target.scrollView = null;
    target.mRecyclerView = null;
  }
}
