/*
 * Walks the album picker flow. picture() writes three 300x200 PNGs into the media store;
 * TestPicActivity is started for multiple picks with a limit of 2, and openAlbum() taps the first
 * album and starts ImageGridActivity with the intent TestPicActivity asked for. The test picks,
 * backs out, hands the grid's result to TestPicActivity by receiveResult, reopens the album to
 * check the picks survived, then finishes and reads the compressed paths from TestPicActivity's
 * own result. Back gives result code 25 and done gives 24.
 */
package com.zalbero.qilv.activity.circle.photo;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.activity.TestPicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Several pictures of the phone picked in an album, kept when going back, compressed when done. */
@RunWith(RobolectricTestRunner.class)
public class ImageGridActivityTest {

    @Test
    public void picksSeveralPicturesKeepsThemOnBackAndCompressesThem() throws Exception {
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            picture(name);
        }
        // isSingle false allows several picks, drr "[]" means none picked so far, and size 2 is
        // the cap.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TestPicActivity.class)
                .putExtra("isSingle", false).putExtra("drr", "[]").putExtra("size", 2);
        TestPicActivity albums = Robolectric.buildActivity(TestPicActivity.class, start).setup().get();
        ImageGridActivity grid = openAlbum(albums);
        // Positions 0 and 2 are taken; the third tap on 1 exceeds the cap, raising the toast while
        // the button still counts 2.
        tap(grid, 0);
        tap(grid, 2);
        tap(grid, 1);
        assertEquals("最多选择2张图片", StandIn.lastToast());
        assertEquals("完成(2)", ((TextView) grid.findViewById(R.id.bt)).getText().toString());
        // Back must still return the picks, with code 25, and finish.
        grid.onBackPressed();
        assertEquals(25, shadowOf(grid).getResultCode());
        assertTrue(grid.isFinishing());
        // Robolectric delivers no result by itself; receiveResult gives the grid's result intent
        // to the picker under its queued request.
        shadowOf(albums).receiveResult(shadowOf(albums).getNextStartedActivityForResult().intent, 25, shadowOf(grid).getResultIntent());

        ImageGridActivity again = openAlbum(albums);
        // Position 2 was the second pick, so its badge showing "2" shows order kept across the
        // back.
        StandIn.waitFor(() -> "2".equals(badge(again, 2)));
        again.findViewById(R.id.bt).performClick();
        // Compression runs before finishing, so the test waits for it.
        StandIn.waitFor(again::isFinishing);
        assertEquals(24, shadowOf(again).getResultCode());
        shadowOf(albums).receiveResult(shadowOf(albums).getNextStartedActivityForResult().intent, 24, shadowOf(again).getResultIntent());
        assertEquals(24, shadowOf(albums).getResultCode());
        // drr holds the picked paths as a JSON array.
        List<String> picked = JSON.parseArray(shadowOf(albums).getResultIntent().getStringExtra("drr"), String.class);
        assertEquals(2, picked.size());
        for (String path : picked) {
            assertTrue(path, path.contains("/luban/"));
            // Compressed copies sit under a luban directory and keep the 300-pixel width of the
            // originals.
            assertEquals(300, BitmapFactory.decodeFile(path).getWidth());
        }
    }

    private static ImageGridActivity openAlbum(TestPicActivity albums) {
        RecyclerView list = albums.findViewById(R.id.activity_image_bucket_rv);
        StandIn.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_image_bucket_ll).performClick();
        // peek leaves the request queued, so getNextStartedActivityForResult can fetch it later
        // for receiveResult.
        Intent album = shadowOf(albums).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ImageGridActivity.class, album).setup().get();
    }

    /**
     * Null when the holder at that position is not laid out yet, which tap() and badge() wait
     * through.
     */
    private static View cell(ImageGridActivity grid, int position) {
        RecyclerView.ViewHolder holder = grid.<RecyclerView>findViewById(R.id.activity_image_grid_rv).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static void tap(ImageGridActivity grid, int position) {
        StandIn.waitFor(() -> cell(grid, position) != null);
        cell(grid, position).findViewById(R.id.item_image_grid_iv).performClick();
    }

    private static String badge(ImageGridActivity grid, int position) {
        View cell = cell(grid, position);
        return cell == null ? null : ((TextView) cell.findViewById(R.id.item_image_grid_isselected)).getText().toString();
    }

    /** A picture in the phone's media store. */
    private static void picture(String name) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        // The DATA column of the inserted row gives the file path; the PNG is written there after
        // creating its parent directories.
        try (Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A blank 300x200 bitmap; PNG is lossless, so the quality 100 is ignored.
                Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
