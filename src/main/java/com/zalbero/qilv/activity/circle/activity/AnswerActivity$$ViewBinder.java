/*
 * Connects the answer screen's layout to the fields and click handler of AnswerActivity. bind
 * looks up each view by resource id through the Finder, casts it to the field's type and stores it
 * on the target. Six views (record, play, re-record, pause, the submit button and the play row)
 * also get a debouncing click listener that forwards to the target's single onClick. unbind later
 * clears the 21 fields that bind filled but leaves the listeners on the views.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbero.qilv.R;

/**
 * The type bound lets the binder write the activity's non-private fields directly, since both
 * classes share a package.
 */
public class AnswerActivity$$ViewBinder<T extends com.zalbero.qilv.activity.circle.activity.AnswerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so the anonymous listeners below can capture it; findRequiredView fails with
   * an exception naming the given description when an id is missing from the inflated layout.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs both a field and a listener, so the lookup happens only once
    // per id.
    View view;
    // castView converts the found View to the declared field type, and the description string
    // identifies the field if that cast fails.
    target.titleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    target.scrollView = finder.castView(finder.findRequiredView(source, R.id.activity_answer_sv, "field 'scrollView'"), R.id.activity_answer_sv, "field 'scrollView'");
    target.tv_question = finder.castView(finder.findRequiredView(source, R.id.activity_answer_tv_question, "field 'tv_question'"), R.id.activity_answer_tv_question, "field 'tv_question'");
    target.tv_play = finder.castView(finder.findRequiredView(source, R.id.activity_answer_tv_play, "field 'tv_play'"), R.id.activity_answer_tv_play, "field 'tv_play'");
    target.iv_spinner = finder.castView(finder.findRequiredView(source, R.id.activity_answer_iv_spinner, "field 'iv_spinner'"), R.id.activity_answer_iv_spinner, "field 'iv_spinner'");
    target.iv_play1 = finder.castView(finder.findRequiredView(source, R.id.activity_answer_iv_play1, "field 'iv_play1'"), R.id.activity_answer_iv_play1, "field 'iv_play1'");
    target.tv_audioTime = finder.castView(finder.findRequiredView(source, R.id.activity_answer_tv_audioTime, "field 'tv_audioTime'"), R.id.activity_answer_tv_audioTime, "field 'tv_audioTime'");
    target.tv_name = finder.castView(finder.findRequiredView(source, R.id.activity_answer_tv_name, "field 'tv_name'"), R.id.activity_answer_tv_name, "field 'tv_name'");
    target.tv_releaseTime = finder.castView(finder.findRequiredView(source, R.id.activity_answer_tv_releaseTime, "field 'tv_releaseTime'"), R.id.activity_answer_tv_releaseTime, "field 'tv_releaseTime'");
    target.ll_audio = finder.castView(finder.findRequiredView(source, R.id.activity_answer_ll_audio, "field 'll_audio'"), R.id.activity_answer_ll_audio, "field 'll_audio'");
    target.civ_portrait = finder.castView(finder.findRequiredView(source, R.id.activity_answer_civ, "field 'civ_portrait'"), R.id.activity_answer_civ, "field 'civ_portrait'");
    target.noScrollGridView = finder.castView(finder.findRequiredView(source, R.id.activity_answer_gv, "field 'noScrollGridView'"), R.id.activity_answer_gv, "field 'noScrollGridView'");
    target.et_content = finder.castView(finder.findRequiredView(source, R.id.activity_answer_et, "field 'et_content'"), R.id.activity_answer_et, "field 'et_content'");
    target.tv_notice = finder.castView(finder.findRequiredView(source, R.id.activity_answer_tv_notice, "field 'tv_notice'"), R.id.activity_answer_tv_notice, "field 'tv_notice'");
    target.tv_time = finder.castView(finder.findRequiredView(source, R.id.activity_answer_tv_time, "field 'tv_time'"), R.id.activity_answer_tv_time, "field 'tv_time'");
    // The description names both the field and the method, so an error for a missing id points at
    // both users of this view.
    view = finder.findRequiredView(source, R.id.activity_answer_iv_record, "field 'iv_record' and method 'onClick'");
    target.iv_record = finder.castView(view, R.id.activity_answer_iv_record, "field 'iv_record'");
    // The debouncing listener ignores a rapid repeat tap, so a double tap on record does not start
    // two onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every listener hands the clicked view to the same onClick, which must tell the buttons
        // apart by their ids.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_answer_iv_play, "field 'iv_play' and method 'onClick'");
    target.iv_play = finder.castView(view, R.id.activity_answer_iv_play, "field 'iv_play'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_answer_tv_reRecord, "field 'tv_reRecord' and method 'onClick'");
    target.tv_reRecord = finder.castView(view, R.id.activity_answer_tv_reRecord, "field 'tv_reRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_answer_iv_pause, "field 'iv_pause' and method 'onClick'");
    target.iv_pause = finder.castView(view, R.id.activity_answer_iv_pause, "field 'iv_pause'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pb_play = finder.castView(finder.findRequiredView(source, R.id.activity_answer_pb, "field 'pb_play'"), R.id.activity_answer_pb, "field 'pb_play'");
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.activity_answer_rv, "field 'mRecyclerView'"), R.id.activity_answer_rv, "field 'mRecyclerView'");
    // The submit button and the play row are looked up only to attach a listener; they have no
    // field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.quiz_reply_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_answer_ll_play, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each field set in bind so the activity stops referencing the views; the click listeners
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.scrollView = null;
    target.tv_question = null;
    target.tv_play = null;
    target.iv_spinner = null;
    target.iv_play1 = null;
    target.tv_audioTime = null;
    target.tv_name = null;
    target.tv_releaseTime = null;
    target.ll_audio = null;
    target.civ_portrait = null;
    target.noScrollGridView = null;
    target.et_content = null;
    target.tv_notice = null;
    target.tv_time = null;
    target.iv_record = null;
    target.iv_play = null;
    target.tv_reRecord = null;
    target.iv_pause = null;
    target.pb_play = null;
    target.mRecyclerView = null;
  }
}
