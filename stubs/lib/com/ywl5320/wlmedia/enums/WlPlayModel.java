/* Stand-in for wlmedia (com.ywl5320.wlmedia.enums.WlPlayModel): a plain stand-in for an audio/video
   player, which is not rebuilt. */
package com.ywl5320.wlmedia.enums;

/**
 * What a {@link com.ywl5320.wlmedia.WlMedia} plays.
 */
public enum WlPlayModel {
    PLAYMODEL_ONLY_AUDIO
}
