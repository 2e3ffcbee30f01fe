/*
 * Butter Knife binder that looks up the player view by id in the activity's layout and stores it
 * in mAliyunVodPlayerView, failing with the quoted field description if the id is absent; unbind
 * clears the field again.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.zalbero.qilv.R;

public class ALiPlayerActivity$$ViewBinder<T extends ALiPlayerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mAliyunVodPlayerView = (AliyunVodPlayerView) finder.castView((View) finder.findRequiredView(source, R.id.activity_video_player_jcvp, "field 'mAliyunVodPlayerView'"), R.id.activity_video_player_jcvp, "field 'mAliyunVodPlayerView'");
    }

    @Override
    public void unbind(T target) {
        target.mAliyunVodPlayerView = null;
    }
}
