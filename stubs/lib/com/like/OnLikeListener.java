/* Stand-in for LikeButton (com.like.OnLikeListener): written from the app's calls. */
package com.like;

/**
 * Told when a tap on a {@link LikeButton} likes or unlikes.
 */
public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
