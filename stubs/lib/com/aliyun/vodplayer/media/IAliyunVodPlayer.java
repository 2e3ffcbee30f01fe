/* Stand-in for the Aliyun VOD player SDK 3.x (com.aliyun.vodplayer.media.IAliyunVodPlayer): a plain
   stand-in for a video player, which is not rebuilt; this holds the states and listener types. */
package com.aliyun.vodplayer.media;

/**
 * Player states and the listeners a player reports to.
 */
public interface IAliyunVodPlayer {

    /** Where the player is. */
    enum PlayerState {
        Idle, Prepared, Started, Paused, Stopped
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnStoppedListener {
        void onStopped();
    }

    interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }
}
