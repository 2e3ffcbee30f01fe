/* Stand-in for wlmedia (com.ywl5320.wlmedia.listener.WlOnPreparedListener): a plain stand-in for an
   audio/video player, which is not rebuilt. */
package com.ywl5320.wlmedia.listener;

/**
 * Told on the main looper when the source is ready to start.
 */
public interface WlOnPreparedListener {

    void onPrepared();
}
