/*
 * Connects the person-info screen's layout views to fields of a PersonInfosActivity through
 * ButterKnife. bind looks up each view by resource id in the given source, casts it to the field's
 * type and stores it on the activity. unbind sets the same 22 fields back to null. bind must run
 * once the layout is in place and before the activity reads any of these fields; after unbind,
 * those fields are null until bind runs again.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Because the binder writes target.ivTopPics and the others directly, those fields in
 * PersonInfosActivity cannot be private.
 */
public class PersonInfosActivity$$ViewBinder<T extends PersonInfosActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup is required, so the first id missing from source stops binding with an
     * exception, leaving the fields bound before it set and the rest untouched.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup; it only carries each found view into
        // the following castView call.
        View view;
        // The quoted field description is used only in the error message when the id is absent or
        // the view has the wrong type.
        view = finder.findRequiredView(source, R.id.iv_topPics, "field 'ivTopPics'");
        // castView infers its target type from the field being assigned, so an ImageView field
        // fails here if the layout puts another widget type under this id.
        target.ivTopPics = finder.castView(view, R.id.iv_topPics, "field 'ivTopPics'");
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.fl_avatar, "field 'flAvatar'");
        target.flAvatar = finder.castView(view, R.id.fl_avatar, "field 'flAvatar'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_circleNums, "field 'tvCircleNums'");
        target.tvCircleNums = finder.castView(view, R.id.tv_circleNums, "field 'tvCircleNums'");
        view = finder.findRequiredView(source, R.id.tv_fensNums, "field 'tvFensNums'");
        target.tvFensNums = finder.castView(view, R.id.tv_fensNums, "field 'tvFensNums'");
        view = finder.findRequiredView(source, R.id.tv_likesNums, "field 'tvLikesNums'");
        target.tvLikesNums = finder.castView(view, R.id.tv_likesNums, "field 'tvLikesNums'");
        view = finder.findRequiredView(source, R.id.person_myCircle_title, "field 'myCircleTitle'");
        target.myCircleTitle = finder.castView(view, R.id.person_myCircle_title, "field 'myCircleTitle'");
        // Both list views arrive as plain RecyclerViews; the activity must still set their layout
        // managers and adapters after binding.
        view = finder.findRequiredView(source, R.id.person_myCircle_list, "field 'rv_myCircleList'");
        target.rv_myCircleList = finder.castView(view, R.id.person_myCircle_list, "field 'rv_myCircleList'");
        view = finder.findRequiredView(source, R.id.person_dynamic_title, "field 'dynamicTitle'");
        target.dynamicTitle = finder.castView(view, R.id.person_dynamic_title, "field 'dynamicTitle'");
        view = finder.findRequiredView(source, R.id.person_mydynamic_list, "field 'rv_mydynamicList'");
        target.rv_mydynamicList = finder.castView(view, R.id.person_mydynamic_list, "field 'rv_mydynamicList'");
        // The pull-to-refresh scroll container is bound like any other view; its listeners are not
        // set here.
        view = finder.findRequiredView(source, R.id.person_ScrollView, "field 'pullScrollView'");
        target.pullScrollView = finder.castView(view, R.id.person_ScrollView, "field 'pullScrollView'");
        view = finder.findRequiredView(source, R.id.person_iv_left, "field 'personIvLeft'");
        target.personIvLeft = finder.castView(view, R.id.person_iv_left, "field 'personIvLeft'");
        view = finder.findRequiredView(source, R.id.person_rl_left, "field 'personRlLeft'");
        target.personRlLeft = finder.castView(view, R.id.person_rl_left, "field 'personRlLeft'");
        view = finder.findRequiredView(source, R.id.person_tv_title, "field 'personTvTitle'");
        target.personTvTitle = finder.castView(view, R.id.person_tv_title, "field 'personTvTitle'");
        view = finder.findRequiredView(source, R.id.person_iv_search, "field 'personIvSearch'");
        target.personIvSearch = finder.castView(view, R.id.person_iv_search, "field 'personIvSearch'");
        // The share icon is read from an id with the circle_details prefix rather than person, so
        // the layout must define that exact id.
        view = finder.findRequiredView(source, R.id.circle_details_iv_share, "field 'personIvShare'");
        target.personIvShare = finder.castView(view, R.id.circle_details_iv_share, "field 'personIvShare'");
        view = finder.findRequiredView(source, R.id.person_iv_more, "field 'personIvMore'");
        target.personIvMore = finder.castView(view, R.id.person_iv_more, "field 'personIvMore'");
        view = finder.findRequiredView(source, R.id.person_top_title, "field 'personTopTitle'");
        target.personTopTitle = finder.castView(view, R.id.person_top_title, "field 'personTopTitle'");
        // The root container is bound last among the layouts, after the title-bar views, but each
        // lookup is independent, so order matters only for which error surfaces first.
        view = finder.findRequiredView(source, R.id.person_root_rl, "field 'root_rl'");
        target.root_rl = finder.castView(view, R.id.person_root_rl, "field 'root_rl'");
        view = finder.findRequiredView(source, R.id.person_focus_ll, "field 'focus_ll'");
        target.focus_ll = finder.castView(view, R.id.person_focus_ll, "field 'focus_ll'");
        view = finder.findRequiredView(source, R.id.person_focus_tv, "field 'focus_tv'");
        target.focus_tv = finder.castView(view, R.id.person_focus_tv, "field 'focus_tv'");
    }

    /**
     * Takes no finder or source because it only writes to the target's fields; it removes nothing
     * from the layout itself.
     */
    @Override
    public void unbind(T target) {
        // Clearing each field drops the activity's references to views it no longer shows; code
        // that touches these fields after this point will get null.
        target.ivTopPics = null;
        target.ivAvatar = null;
        target.flAvatar = null;
        target.tvName = null;
        target.tvCircleNums = null;
        target.tvFensNums = null;
        target.tvLikesNums = null;
        target.myCircleTitle = null;
        target.rv_myCircleList = null;
        target.dynamicTitle = null;
        target.rv_mydynamicList = null;
        target.pullScrollView = null;
        target.personIvLeft = null;
        target.personRlLeft = null;
        target.personTvTitle = null;
        target.personIvSearch = null;
        target.personIvShare = null;
        target.personIvMore = null;
        target.personTopTitle = null;
        target.root_rl = null;
        target.focus_ll = null;
        target.focus_tv = null;
    }
}
