package com.zalbero.qilv.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Folders of the profile screens on external storage: the avatar's photo and crop files, which
 * {@link #deleteAllDir()} removes, and saved pictures, which stay.
 */
public class FileUtils {

    /**
     * Worked out once when the class loads, so every path below shares this root folder.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qilv/";
    /** Where the camera writes the avatar photo (ends with "/"). */
    public static final String SDPATH2 = ROOT + "camera/";
    /** Where the cropped avatar is written (ends with "/"). */
    public static final String SDPATHCLIP = ROOT + "clip/";

    /** Deletes the photo and crop folders with everything in them. */
    public static void deleteAllDir() {
        delete(new File(SDPATH2));
        delete(new File(SDPATHCLIP));
    }

    /** Saves the bitmap as a JPEG named name + ".JPEG" in the app's picture folder. */
    public static void saveBitmap(Bitmap bitmap, String name) {
        File dir = new File(ROOT);
        // The result is not checked, because mkdirs also returns false when the folder already
        // exists.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".JPEG"))) {
            // Quality 100 is the highest JPEG quality, and a file with the same name is
            // overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first: children go before their folder, since File.delete removes only empty folders.
     * A missing path lists null, which is skipped.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
