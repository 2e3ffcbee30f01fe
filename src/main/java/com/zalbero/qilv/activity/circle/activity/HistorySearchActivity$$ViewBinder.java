/*
 * Connects the search screen's views to the fields of its activity. bind looks up each of nine
 * view ids in the given source, casts the view to the field's type and stores it on the target.
 * unbind sets the same nine fields back to null. The quoted strings name the field in the error
 * raised when a required id is missing or has the wrong view type, so bind must run on a source
 * whose layout holds every one of these ids, and before anything reads the fields.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;

/**
 * The type bound on T lets the cast results go straight into the activity's package-visible
 * fields.
 */
public class HistorySearchActivity$$ViewBinder<T extends HistorySearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each value is consumed by the cast right after it.
    View view;
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
    view = finder.findRequiredView(source, R.id.tv_cancal, "field 'tvCancal'");
    target.tvCancal = finder.castView(view, R.id.tv_cancal, "field 'tvCancal'");
    view = finder.findRequiredView(source, R.id.rv_hotSearch, "field 'rvHotSearch'");
    target.rvHotSearch = finder.castView(view, R.id.rv_hotSearch, "field 'rvHotSearch'");
    view = finder.findRequiredView(source, R.id.rl_hotSearch, "field 'rlHotSearch'");
    target.rlHotSearch = finder.castView(view, R.id.rl_hotSearch, "field 'rlHotSearch'");
    view = finder.findRequiredView(source, R.id.iv_delSearch, "field 'ivDelSearch'");
    target.ivDelSearch = finder.castView(view, R.id.iv_delSearch, "field 'ivDelSearch'");
    view = finder.findRequiredView(source, R.id.rv_historySearch, "field 'rvHistorySearch'");
    target.rvHistorySearch = finder.castView(view, R.id.rv_historySearch, "field 'rvHistorySearch'");
    view = finder.findRequiredView(source, R.id.rl_historySearch, "field 'rlHistorySearch'");
    target.rlHistorySearch = finder.castView(view, R.id.rl_historySearch, "field 'rlHistorySearch'");
    view = finder.findRequiredView(source, R.id.tv_noData, "field 'tv_noData'");
    target.tv_noData = finder.castView(view, R.id.tv_noData, "field 'tv_noData'");
    // The field name searchKeyWord differs from its id ed_searchKeyWord, so the error message
    // reports the field name.
    view = finder.findRequiredView(source, R.id.ed_searchKeyWord, "field 'searchKeyWord'");
    target.searchKeyWord = finder.castView(view, R.id.ed_searchKeyWord, "field 'searchKeyWord'");
  }

  @Override
  public void unbind(T target) {
    // Once unbind has run, every bound field is null, so any callback still holding the target
    // must not use them.
    target.llSearch = null;
    target.tvCancal = null;
    target.rvHotSearch = null;
    target.rlHotSearch = null;
    target.ivDelSearch = null;
    target.rvHistorySearch = null;
    target.rlHistorySearch = null;
    target.tv_noData = null;
    target.searchKeyWord = null;
  }
}
