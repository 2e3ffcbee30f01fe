package com.zalbero.qilv.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders (internal and external cache dirs), where the
 * image and HTTP caches live.
 */
public class CacheTools {

    /**
     * The total size of the cache folders as text, e.g. "0KB", "12.5KB", "3.27MB".
     */
    public static String getHttpCacheSize(Context context) throws Exception {
        // The internal cache is always counted; the external one only while storage is mounted.
        long size = folderSize(context.getCacheDir());
        if (externalMounted()) {
            size += folderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    /**
     * Deletes everything inside the cache folders; the folders themselves stay.
     */
    public static void clearAppCache(Context context) {
        deleteContents(context.getCacheDir());
        if (externalMounted()) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static boolean externalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static long folderSize(File file) {
        // getExternalCacheDir can return null, and a null or missing folder counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable folder, which then counts as 0.
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Emptied first, because File.delete removes a folder only when it is empty.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            // The result of delete is ignored; whatever fails to delete stays and still counts
            // toward the size.
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Starts in KB, so a small cache gives a fraction, e.g. 512 bytes shows as "0.5KB".
        double value = bytes / 1024.0;
        int unit = 0;
        // Stops at TB, so larger sizes show as a big TB number.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Two decimals, rounded half up, with trailing zeros dropped, e.g. 3428000 bytes →
        // 3347.66KB → "3.27MB", and 12.50 → "12.5". toPlainString keeps 1000 from printing as
        // 1E+3.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros()
                .toPlainString() + units[unit];
    }
}
