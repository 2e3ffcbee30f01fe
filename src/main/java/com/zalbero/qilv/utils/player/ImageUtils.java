package com.zalbero.qilv.utils.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

/**
 * Grabs video thumbnails and compresses images
 */
public class ImageUtils {
    /**
     * The width argument is a mode flag rather than a pixel size: 1 compresses, 3 makes a 96x96
     * thumbnail, and any other value returns the frame unchanged.
     */
    public static Bitmap createVideoThumbnail(String url, int width) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network schemes go through the overload that takes a header map, here empty;
            // anything else is treated as a local path.
            if (url.startsWith("http://") || url.startsWith("https://")|| url.startsWith("widevine://")) {
                retriever.setDataSource(url, new Hashtable<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // Takes the sync frame nearest the start of the video, which can be null if no frame
            // can be decoded.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
            ex.printStackTrace();
        } finally {
            try {
                // Release runs even after a failed setDataSource so the native retriever is always
                // freed.
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
                ex.printStackTrace();
            }
        }

        // Any failure above leaves bitmap null, and callers receive null instead of an exception.
        if (bitmap == null) return null;

        // 1 compresses the frame, 3 scales it down to 96x96
        if (width == 1) {
            bitmap = compressImage(bitmap);
        } else if (width == 3) {
            // The recycle option frees the full-size frame, so only the returned thumbnail stays
            // usable.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * Image Compress
     */
    public static Bitmap compressImage(Bitmap image) {


        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//The quality range of 0-100
        int options = 90;
        // Sizes are compared in whole KiB, so up to 101 KiB is accepted; quality drops from 90 by
        // 10 per pass, and if 0 is still too big the last attempt is kept anyway.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {    //Cycle (the initial compressed high quality less than 100K stop compression)
            baos.reset();//Reset the baos That is empty the baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//The quality of the compression options (0-100).Compressed data output to the baos
            options -= 10;//Reduction of compression Rate
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());  //The compressed data stored in the baos to a processing ByteArrayInputStream the baos
        // The result is a fresh decode of the JPEG bytes; the input bitmap is not recycled.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//To generate image from the inputStream image
        return bitmap;//Compression completed return
    }
}
