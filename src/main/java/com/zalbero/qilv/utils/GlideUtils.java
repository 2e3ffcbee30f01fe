package com.zalbero.qilv.utils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide helpers.
 */
public class GlideUtils {

    /** New request options with the app's defaults (all versions cached on disk); callers add placeholders. */
    public static RequestOptions defOptions() {
        // Builds a new object on each call, so placeholders one caller adds never reach another
        // caller's requests.
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
