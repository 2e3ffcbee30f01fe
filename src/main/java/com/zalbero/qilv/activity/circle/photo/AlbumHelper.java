/*
 * Scans MediaStore and caches the grouped result in one process-wide instance: init stores a
 * context, and getImagesBucketList then reads through readBuckets or returns the cache. init must
 * run before the first read, since readBuckets takes its content resolver from that context.
 */
package com.zalbero.qilv.activity.circle.photo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zalbero.qilv.activity.circle.bean.photo.ImageBucket;
import com.zalbero.qilv.activity.circle.bean.photo.ImageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册助手: reads the device's pictures through MediaStore and groups them into albums (buckets),
 * newest picture first in each album, albums with the most pictures first.
 */
public class AlbumHelper {

    private static AlbumHelper instance;

    private Context context;
    private List<ImageBucket> buckets;

    private AlbumHelper() {
    }

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @param refresh true reads MediaStore again; false reuses the albums of the last read
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || buckets == null) {
            buckets = readBuckets();
        }
        // With refresh false the same list instance comes back each time, so a change one caller
        // makes to it is seen by later callers.
        return buckets;
    }

    private List<ImageBucket> readBuckets() {
        Map<String, ImageBucket> map = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Indexes 0, 1 and 2 follow the order of columns above; reorder one and the
                    // other must change too.
                    String bucketId = cursor.getString(1);
                    // Rows arrive newest first and LinkedHashMap keeps insertion order, so
                    // pictures A (album X), B (Y), C (X) give X [A, C] count 2 and Y [B] count 1.
                    ImageBucket bucket = map.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cursor.getString(2);
                        bucket.imageList = new ArrayList<>();
                        map.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imagePath = cursor.getString(0);
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            } finally {
                cursor.close();
            }
        }
        List<ImageBucket> list = new ArrayList<>(map.values());
        // Collections.sort is stable, so albums that compare equal keep the order of their newest
        // picture. A null cursor skips the loop and gives an empty list.
        Collections.sort(list);
        return list;
    }
}
