/*
 * Binds DynamicDetailsActivity's view fields and its onClick handler to views in the inflated
 * layout, and clears those fields again on unbind. bind looks up each id through the Finder on the
 * given source, casts the view to the field's type and stores it on the target. Four ids also get
 * a click listener that forwards to target.onClick, where the view id picks the action. unbind
 * nulls the same fifteen fields that bind set.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.utils.X5WebView;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.like.LikeButton;

public class DynamicDetailsActivity$$ViewBinder<T extends DynamicDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description in its message when the id is missing from the
    // layout. The text names both the field and the method because this one view is used for both.
    view = finder.findRequiredView(source, R.id.activity_quiz_details_iv_more, "field 'iv_more' and method 'onClick'");
    target.iv_more = finder.castView(view, R.id.activity_quiz_details_iv_more, "field 'iv_more'");
    // DebouncingOnClickListener drops a click that follows another before the main thread runs its
    // next posted task, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Each remaining field is found and cast in one step. castView reports a type mismatch with
    // the same field description if the layout's view is not of the declared type.
    target.helperLayout = finder.castView(finder.findRequiredView(source, R.id.helper_layout, "field 'helperLayout'"), R.id.helper_layout, "field 'helperLayout'");
    target.scrollView = finder.castView(finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'"), R.id.scroll_view, "field 'scrollView'");
    target.topLayout = finder.castView(finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'"), R.id.top_layout, "field 'topLayout'");
    target.civHead = finder.castView(finder.findRequiredView(source, R.id.civ_head, "field 'civHead'"), R.id.civ_head, "field 'civHead'");
    target.dynamicName = finder.castView(finder.findRequiredView(source, R.id.dynamic_name, "field 'dynamicName'"), R.id.dynamic_name, "field 'dynamicName'");
    target.dynamicTime = finder.castView(finder.findRequiredView(source, R.id.dynamic_time, "field 'dynamicTime'"), R.id.dynamic_time, "field 'dynamicTime'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.mCommonWebview = finder.castView(finder.findRequiredView(source, R.id.activity_product_detail_web, "field 'mCommonWebview'"), R.id.activity_product_detail_web, "field 'mCommonWebview'");
    target.introduceText = finder.castView(finder.findRequiredView(source, R.id.introduce_text, "field 'introduceText'"), R.id.introduce_text, "field 'introduceText'");
    target.imageList = finder.castView(finder.findRequiredView(source, R.id.image_list, "field 'imageList'"), R.id.image_list, "field 'imageList'");
    target.praiseIcon = finder.castView(finder.findRequiredView(source, R.id.praise_icon, "field 'praiseIcon'"), R.id.praise_icon, "field 'praiseIcon'");
    target.praiseIconText = finder.castView(finder.findRequiredView(source, R.id.praise_icon_text, "field 'praiseIconText'"), R.id.praise_icon_text, "field 'praiseIconText'");
    target.likeIcon = finder.castView(finder.findRequiredView(source, R.id.like_icon, "field 'likeIcon'"), R.id.like_icon, "field 'likeIcon'");
    target.likeIconText = finder.castView(finder.findRequiredView(source, R.id.like_icon_text, "field 'likeIconText'"), R.id.like_icon_text, "field 'likeIconText'");
    // The back, store and share ids bind only the method, so no field is set for them and unbind
    // has nothing to clear.
    view = finder.findRequiredView(source, R.id.activity_quiz_details_rl_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.store_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_quiz_details_iv_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are nulled here; the click listeners set in bind stay on their views.
    target.iv_more = null;
    target.helperLayout = null;
    target.scrollView = null;
    target.topLayout = null;
    target.civHead = null;
    target.dynamicName = null;
    target.dynamicTime = null;
    target.title = null;
    target.mCommonWebview = null;
    target.introduceText = null;
    target.imageList = null;
    target.praiseIcon = null;
    target.praiseIconText = null;
    target.likeIcon = null;
    target.likeIconText = null;
  }
}
