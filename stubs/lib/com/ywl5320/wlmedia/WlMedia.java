/* Stand-in for wlmedia (com.ywl5320.wlmedia.WlMedia): a plain stand-in for an audio/video player,
   which is not rebuilt. It decodes nothing: it keeps the settings, reports "prepared" on the main
   looper after prepared(), and counts as playing from start() to stop(). */
package com.ywl5320.wlmedia;

import android.os.Handler;
import android.os.Looper;

import com.ywl5320.wlmedia.enums.WlMute;
import com.ywl5320.wlmedia.enums.WlPlayModel;
import com.ywl5320.wlmedia.listener.WlOnCompleteListener;
import com.ywl5320.wlmedia.listener.WlOnPreparedListener;

/**
 * A player of one source at a time.
 */
public class WlMedia {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WlPlayModel playModel;
    private WlMute mute;
    private float pitch = 1.0f;
    private float speed = 1.0f;
    private String source;
    private boolean playing;
    private WlOnPreparedListener onPreparedListener;

    private final Runnable prepare = new Runnable() {
        @Override
        public void run() {
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        }
    };

    public void setPlayModel(WlPlayModel playModel) {
        this.playModel = playModel;
    }

    public void setMute(WlMute mute) {
        this.mute = mute;
    }

    public WlMute getMute() {
        return mute;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    /** Prepares the source; the listener set by the time the main looper runs is told. */
    public void prepared() {
        handler.removeCallbacks(prepare);
        handler.post(prepare);
    }

    public void setOnPreparedListener(WlOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    /** Nothing is decoded, so playback never reaches the end by itself. */
    public void setOnCompleteListener(WlOnCompleteListener listener) {
    }

    public void start() {
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlay() {
        return playing;
    }

    /** Releases the player. */
    public void onSurfaceDestroy() {
        handler.removeCallbacks(prepare);
        playing = false;
    }
}
