/* Stand-in for wlmedia (com.ywl5320.wlmedia.listener.WlOnCompleteListener): a plain stand-in for an
   audio/video player, which is not rebuilt. */
package com.ywl5320.wlmedia.listener;

/**
 * Told when playback reaches the end.
 */
public interface WlOnCompleteListener {

    void onComplete();
}
