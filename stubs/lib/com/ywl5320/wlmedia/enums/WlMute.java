/* Stand-in for wlmedia (com.ywl5320.wlmedia.enums.WlMute): a plain stand-in for an audio/video
   player, which is not rebuilt. */
package com.ywl5320.wlmedia.enums;

/**
 * Which audio channels a {@link com.ywl5320.wlmedia.WlMedia} plays.
 */
public enum WlMute {
    MUTE_CENTER
}
