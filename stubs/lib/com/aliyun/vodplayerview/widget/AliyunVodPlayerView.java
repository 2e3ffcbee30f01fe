/* Stand-in for the Aliyun VOD player UI (com.aliyun.vodplayerview.widget.AliyunVodPlayerView): a plain
   stand-in for a video player, which is not rebuilt. It decodes nothing and shows a black area; it
   keeps the state the app sets and reports "prepared" on the main looper once a source is set. */
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

/**
 * Player view. A tap toggles play and pause and tells the {@link OnPlayStateBtnClickListener}.
 */
public class AliyunVodPlayerView extends FrameLayout {

    /** Colour theme of the controls. */
    public enum Theme {
        Blue
    }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(IAliyunVodPlayer.PlayerState playerState);
    }

    public interface OnSeekStartListener {
        void onSeekStart();
    }

    private IAliyunVodPlayer.PlayerState playerState = IAliyunVodPlayer.PlayerState.Idle;
    private AliyunLocalSource localSource;
    private boolean autoPlay;
    private IAliyunVodPlayer.OnPreparedListener onPreparedListener;
    private OnPlayStateBtnClickListener onPlayStateBtnClickListener;

    private final Runnable prepare = new Runnable() {
        @Override
        public void run() {
            playerState = autoPlay ? IAliyunVodPlayer.PlayerState.Started : IAliyunVodPlayer.PlayerState.Prepared;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        }
    };

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
    }

    /**
     * A single tap anywhere on the view toggles play and pause here. In the library, a single tap
     * on the picture only shows or hides the controls.
     */
    private void togglePlay() {
        if (playerState == IAliyunVodPlayer.PlayerState.Started) {
            playerState = IAliyunVodPlayer.PlayerState.Paused;
        } else if (playerState == IAliyunVodPlayer.PlayerState.Prepared
                || playerState == IAliyunVodPlayer.PlayerState.Paused) {
            playerState = IAliyunVodPlayer.PlayerState.Started;
        } else {
            return;
        }
        if (onPlayStateBtnClickListener != null) {
            onPlayStateBtnClickListener.onPlayBtnClick(playerState);
        }
    }

    /** Sets the video and prepares it; with auto play on it starts once prepared. */
    public void setLocalSource(AliyunLocalSource localSource) {
        this.localSource = localSource;
        playerState = IAliyunVodPlayer.PlayerState.Idle;
        removeCallbacks(prepare);
        post(prepare);
    }

    public AliyunLocalSource getLocalSource() {
        return localSource;
    }

    public IAliyunVodPlayer.PlayerState getPlayerState() {
        return playerState;
    }

    public void pause() {
        if (playerState == IAliyunVodPlayer.PlayerState.Started) {
            playerState = IAliyunVodPlayer.PlayerState.Paused;
        }
    }

    /** Stops and releases the player. */
    public void onDestroy() {
        removeCallbacks(prepare);
        playerState = IAliyunVodPlayer.PlayerState.Stopped;
        localSource = null;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Local caching; the stand-in plays nothing, so there is nothing to cache. */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    /** The stand-in draws no controls to colour. */
    public void setTheme(Theme theme) {
    }

    /** The stand-in draws no title bar. */
    public void setTitleBarCanShow(boolean canShow) {
    }

    /** The stand-in has no native player to log. */
    public void enableNativeLog() {
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener listener) {
        onPlayStateBtnClickListener = listener;
    }

    /** Nothing is streamed, so the network state never changes the player. */
    public void setNetConnectedListener(NetConnectedListener listener) {
    }

    /** Nothing is decoded, so playback never completes. */
    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
    }

    /** Stopping happens only in {@link #onDestroy()}, which reports to no one. */
    public void setOnStoppedListener(IAliyunVodPlayer.OnStoppedListener listener) {
    }

    /** Local sources carry no play authorisation that could expire. */
    public void setOnTimeExpiredErrorListener(IAliyunVodPlayer.OnTimeExpiredErrorListener listener) {
    }

    /** The stand-in has no seek bar. */
    public void setOnSeekCompleteListener(IAliyunVodPlayer.OnSeekCompleteListener listener) {
    }

    /** The stand-in has no seek bar. */
    public void setOnSeekStartListener(OnSeekStartListener listener) {
    }
}
