/*
 * Wires a ProductDetailOldActivity's view fields and click handlers to its inflated layout, then
 * clears those fields again on unbind. bind looks up each view by resource id through the
 * ButterKnife Finder, casts it to the type of the matching field and stores it on the target. Nine
 * views also get a debouncing listener that forwards the click to the target's single onClick
 * method, which must tell the sources apart by the View it receives. unbind nulls the same
 * twenty-five fields and leaves the listeners on the views.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.CircleTextImageView;
import com.zalbero.qilv.view.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.like.LikeButton;

/**
 * The generic bound lets this binder serve ProductDetailOldActivity and any subclass of it,
 * because every field and onClick it touches is reached through T.
 */
public class ProductDetailOldActivity$$ViewBinder<T extends ProductDetailOldActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Scratch holder reused for each view that needs both a field and a listener, so the same
        // looked-up instance is cast and then given its handler.
        View view;
        // The description names both the field and the method, so if the id is missing from the
        // layout, the required-view failure reports every binding that depends on it.
        view = finder.findRequiredView(source, R.id.activity_quiz_details_iv_more, "field 'iv_more' and method 'onClick'");
        // castView casts to the declared type of iv_more. If the layout holds a different widget
        // class under this id, the failure message names the field.
        target.iv_more = finder.castView(view, R.id.activity_quiz_details_iv_more, "field 'iv_more'");
        // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick, so
        // onClick is not re-entered by a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through unchanged, which is how the shared onClick
                // can branch on its id.
                target.onClick(p0);
            }
        });
        // The one-line form is used where a view is only stored and needs no listener, so no
        // scratch variable is involved.
        target.scrollView = finder.castView(finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'"), R.id.scroll_view, "field 'scrollView'");
        target.ll_helper = finder.castView(finder.findRequiredView(source, R.id.activity_product_detail_ll_helper, "field 'll_helper'"), R.id.activity_product_detail_ll_helper, "field 'll_helper'");
        target.topLayout = finder.castView(finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'"), R.id.top_layout, "field 'topLayout'");
        target.civHead = finder.castView(finder.findRequiredView(source, R.id.civ_head, "field 'civHead'"), R.id.civ_head, "field 'civHead'");
        target.dynamicName = finder.castView(finder.findRequiredView(source, R.id.dynamic_name, "field 'dynamicName'"), R.id.dynamic_name, "field 'dynamicName'");
        target.dynamicTime = finder.castView(finder.findRequiredView(source, R.id.dynamic_time, "field 'dynamicTime'"), R.id.dynamic_time, "field 'dynamicTime'");
        // careButton is both stored and made clickable; it is looked up once, so the field and the
        // listener refer to the same view.
        view = finder.findRequiredView(source, R.id.care_button, "field 'careButton' and method 'onClick'");
        target.careButton = finder.castView(view, R.id.care_button, "field 'careButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.pg1 = finder.castView(finder.findRequiredView(source, R.id.progressBar1, "field 'pg1'"), R.id.progressBar1, "field 'pg1'");
        target.mCommonWebview = finder.castView(finder.findRequiredView(source, R.id.activity_product_detail_web, "field 'mCommonWebview'"), R.id.activity_product_detail_web, "field 'mCommonWebview'");
        // The three round icons are bound in order 3, 2, 1. Each lookup is independent, so the
        // order has no effect.
        target.roundIcon3 = finder.castView(finder.findRequiredView(source, R.id.round_icon3, "field 'roundIcon3'"), R.id.round_icon3, "field 'roundIcon3'");
        target.roundIcon2 = finder.castView(finder.findRequiredView(source, R.id.round_icon2, "field 'roundIcon2'"), R.id.round_icon2, "field 'roundIcon2'");
        target.roundIcon1 = finder.castView(finder.findRequiredView(source, R.id.round_icon1, "field 'roundIcon1'"), R.id.round_icon1, "field 'roundIcon1'");
        // praiseNumber is a displayed count that also receives clicks, routed through the same
        // onClick as the other clickable views.
        view = finder.findRequiredView(source, R.id.praise_number, "field 'praiseNumber' and method 'onClick'");
        target.praiseNumber = finder.castView(view, R.id.praise_number, "field 'praiseNumber'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.lookNumber = finder.castView(finder.findRequiredView(source, R.id.look_number, "field 'lookNumber'"), R.id.look_number, "field 'lookNumber'");
        target.dynamicFrom = finder.castView(finder.findRequiredView(source, R.id.dynamic_from, "field 'dynamicFrom'"), R.id.dynamic_from, "field 'dynamicFrom'");
        target.dynamicFromMessage = finder.castView(finder.findRequiredView(source, R.id.dynamic_from_message, "field 'dynamicFromMessage'"), R.id.dynamic_from_message, "field 'dynamicFromMessage'");
        target.commentNum = finder.castView(finder.findRequiredView(source, R.id.comment_num, "field 'commentNum'"), R.id.comment_num, "field 'commentNum'");
        target.noScrollListView = finder.castView(finder.findRequiredView(source, R.id.no_scroll_listView, "field 'noScrollListView'"), R.id.no_scroll_listView, "field 'noScrollListView'");
        target.emptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'"), R.id.empty_layout, "field 'emptyLayout'");
        target.bottomLayout = finder.castView(finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'"), R.id.bottom_layout, "field 'bottomLayout'");
        target.praiseIcon = finder.castView(finder.findRequiredView(source, R.id.praise_icon, "field 'praiseIcon'"), R.id.praise_icon, "field 'praiseIcon'");
        target.praiseIconText = finder.castView(finder.findRequiredView(source, R.id.praise_icon_text, "field 'praiseIconText'"), R.id.praise_icon_text, "field 'praiseIconText'");
        target.likeIcon = finder.castView(finder.findRequiredView(source, R.id.like_icon, "field 'likeIcon'"), R.id.like_icon, "field 'likeIcon'");
        target.likeIconText = finder.castView(finder.findRequiredView(source, R.id.like_icon_text, "field 'likeIconText'"), R.id.like_icon_text, "field 'likeIconText'");
        // From here to the end of bind, views are looked up only to attach a click listener and
        // are never stored on the target. That is why unbind has nothing to clear for them.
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
        // comment_layout, store_layout and circle_layout follow the same pattern: each is
        // required, and each forwards to onClick.
        view = finder.findRequiredView(source, R.id.comment_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.store_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.circle_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.iv_more = null;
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
        target.commentNum = null;
        target.noScrollListView = null;
        target.emptyLayout = null;
        target.bottomLayout = null;
        target.praiseIcon = null;
        target.praiseIconText = null;
        target.likeIcon = null;
        // This is the last of the twenty-five fields set in bind. A new stored field added there
        // must also be cleared here.
        target.likeIconText = null;
    }
}
