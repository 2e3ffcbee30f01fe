/*
 * Wires the answer-comment screen's widgets into an AnswerCommentDetailsActivity and clears them
 * again. bind finds each layout view by resource id, casts it to the field's declared type and
 * stores it on the target, then attaches a single click listener. unbind sets the same twenty
 * fields back to null. The fields named in both methods must match the @Bind fields declared on
 * the activity, and bind has to run before the activity touches any of them.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.NoScrollGridView;
import com.zalbero.qilv.view.NoScrollListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class AnswerCommentDetailsActivity$$ViewBinder<T extends AnswerCommentDetailsActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Runs once per bind, with source as the object whose view tree is searched;
     * ButterKnife.bind(this) in the activity passes the activity itself. Each lookup throws if the
     * id is absent or the view has another type, so a layout that drops any of these ids fails as
     * soon as the screen starts.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Every statement follows the same two steps: find the required view, then cast it. The
        // quoted field description only appears in the exception message when a lookup fails.
        target.titleBar = (EaseTitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
        target.listView = (NoScrollListView) finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
        target.scrollView = (PullToRefreshScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'"), R.id.scroll_view, "field 'scrollView'");
        target.itemQuizCommentCiv = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.item_quiz_comment_civ, "field 'itemQuizCommentCiv'"), R.id.item_quiz_comment_civ, "field 'itemQuizCommentCiv'");
        target.itemQuizCommentTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_quiz_comment_tv_name, "field 'itemQuizCommentTvName'"), R.id.item_quiz_comment_tv_name, "field 'itemQuizCommentTvName'");
        target.itemQuizCommentTvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_quiz_comment_tv_time, "field 'itemQuizCommentTvTime'"), R.id.item_quiz_comment_tv_time, "field 'itemQuizCommentTvTime'");
        target.itemQuizCommentTvDelete = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_quiz_comment_tv_delete, "field 'itemQuizCommentTvDelete'"), R.id.item_quiz_comment_tv_delete, "field 'itemQuizCommentTvDelete'");
        target.priseNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.prise_number, "field 'priseNumber'"), R.id.prise_number, "field 'priseNumber'");
        target.priseImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.prise_image, "field 'priseImage'"), R.id.prise_image, "field 'priseImage'");
        target.animationText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.animation_text, "field 'animationText'"), R.id.animation_text, "field 'animationText'");
        target.priseLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.prise_layout, "field 'priseLayout'"), R.id.prise_layout, "field 'priseLayout'");
        target.itemQuizCommentTvContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_quiz_comment_tv_content, "field 'itemQuizCommentTvContent'"), R.id.item_quiz_comment_tv_content, "field 'itemQuizCommentTvContent'");
        target.noScrollGridView = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.item_comment_noScrollGridView_project, "field 'noScrollGridView'"), R.id.item_comment_noScrollGridView_project, "field 'noScrollGridView'");
        target.iv_play = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.answer_comment_iv_play, "field 'iv_play'"), R.id.answer_comment_iv_play, "field 'iv_play'");
        target.iv_spinner = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.answer_comment_iv_spinner, "field 'iv_spinner'"), R.id.answer_comment_iv_spinner, "field 'iv_spinner'");
        target.tv_play = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.answer_comment_tv_play, "field 'tv_play'"), R.id.answer_comment_tv_play, "field 'tv_play'");
        target.itemQuizCommentTvAudioTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_quiz_comment_tv_audioTime, "field 'itemQuizCommentTvAudioTime'"), R.id.item_quiz_comment_tv_audioTime, "field 'itemQuizCommentTvAudioTime'");
        target.itemQuizCommentLlAudio = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.item_quiz_comment_ll_audio, "field 'itemQuizCommentLlAudio'"), R.id.item_quiz_comment_ll_audio, "field 'itemQuizCommentLlAudio'");
        target.firstLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.first_layout, "field 'firstLayout'"), R.id.first_layout, "field 'firstLayout'");
        target.helperLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.helper_layout, "field 'helperLayout'"), R.id.helper_layout, "field 'helperLayout'");
        // Only the audio play row answer_comment_ll_play gets a click listener here. prise_layout,
        // the delete text and first_layout get the activity as their listener inside initView, so
        // all four clicks land in the same onClick switch.
        View view;
        view = (View) finder.findRequiredView(source, R.id.answer_comment_ll_play, "method 'onClick'");
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // current one. A fast double tap therefore does not toggle playback twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind set, in the same order, so the activity no longer holds its
        // views. The click listener set in bind stays on the view itself. Any use of these fields
        // after unbind throws NullPointerException.
        target.titleBar = null;
        target.listView = null;
        target.scrollView = null;
        target.itemQuizCommentCiv = null;
        target.itemQuizCommentTvName = null;
        target.itemQuizCommentTvTime = null;
        target.itemQuizCommentTvDelete = null;
        target.priseNumber = null;
        target.priseImage = null;
        target.animationText = null;
        target.priseLayout = null;
        target.itemQuizCommentTvContent = null;
        target.noScrollGridView = null;
        target.iv_play = null;
        target.iv_spinner = null;
        target.tv_play = null;
        target.itemQuizCommentTvAudioTime = null;
        target.itemQuizCommentLlAudio = null;
        target.firstLayout = null;
        target.helperLayout = null;
    }
}
