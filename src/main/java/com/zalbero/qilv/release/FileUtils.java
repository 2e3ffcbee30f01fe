package com.zalbero.qilv.release;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Folders of the cover-image screens on external storage: downloaded pictures and cropped covers.
 */
public class FileUtils {

    /**
     * Computed once, when the class loads; a later change of the storage root is not picked up.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qilv/";
    /** Folder of the pictures saved by {@link #saveBitmap(Bitmap, String)} (ends with "/"). */
    public static final String SDPATH = ROOT + "images/";
    /** Folder of the cropped covers (no trailing "/": callers add "/" + file name). */
    public static final String SDPATH2 = ROOT + "cover";

    /** Saves the bitmap as SDPATH + name + ".JPEG". */
    public static void saveBitmap(Bitmap bitmap, String name) {
        File dir = new File(SDPATH);
        // The result of mkdirs is ignored. If the folder is missing, the FileOutputStream fails
        // below and the error is only logged.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".JPEG"))) {
            // Quality 100 on the 0–100 scale. The stream closes through try-with-resources even if
            // compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
