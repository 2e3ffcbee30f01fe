/*
 * Drives the multi-pick cover screen in Robolectric against a backend store seeded with two
 * searchable web pictures and one recommended cover, then reads what the screen hands back. The
 * single-pick tests go through the cropper or take a recommended picture whole, and each expects
 * result code 8 with a local file path under IMG_CODE. The multi-pick tests tap rows in the web
 * grid and the recommended grid, and both taps feed one selection held in ActivityCover2Activity's
 * static list and widthList. The preview screen and the confirm button both act on that selection,
 * and a new opening is checked to start with it empty.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.fragment.BaiduImage2Fragment;
import com.zalbero.qilv.activity.circle.fragment.RecommendImage2Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 添加封面图 (several at once): web and recommended pictures, picked alone or together, previewed. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCover2ActivityTest {

    private Store store;
    /**
     * sea and snow hold the web addresses that image() returns, which the multi-pick assertions
     * compare against the screen's lists.
     */
    private String sea;
    private String snow;
    private String thumb;

    @Before
    public void setUp() throws Exception {
        store = StandIn.backend().store;
        // Both titles contain 海, the search term open() always sends, so every web grid here lists
        // these two with sea first, as the asserted widths [800, 600] show.
        sea = image("海边日出", 800, 600);
        snow = image("海上雪山", 600, 900);
        // thumb keeps the full address, but the thumbs row gets the prefix cut back off, so the
        // table holds only the stored path.
        thumb = "http://oss.server.example/static" + store.saveFile("cover_750x446.png", png(750, 446));
        store.table("thumbs").add(new JSONObject().fluentPut("img", thumb.substring("http://oss.server.example/static".length())));
    }

    /** Runs what the screens left queued, such as ButterKnife re-enabling clicks after one. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cropsAWebPicturePickedAlone() {
        // A 300 by 300 request asks for a square. lastRow 1 waits for the second web row, which is
        // snow at 600 by 900. The asserted 600 by 600 result is the largest square inside that
        // picture, so the side is not scaled down to 300.
        ActivityCover2Activity cover = open(new Intent().putExtra("width", 300).putExtra("height", 300)).get();
        RecyclerView grid = grid(cover, BaiduImage2Fragment.class, 1);
        tap(grid, 1);
        // The condition only peeks, so the cropper's intent is still there for
        // getNextStartedActivityForResult to take.
        StandIn.waitFor(() -> shadowOf(cover).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(cover).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started).setup().get();
        // The crop screen's whole view tree is walked, and every TextView reading 确定 is pressed.
        click(crop.getWindow().getDecorView(), "确定");
        // The crop screen's code and intent are handed back to the cover screen by hand through
        // receiveResult.
        shadowOf(cover).receiveResult(started, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(8, shadowOf(cover).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(cover).getResultIntent().getStringExtra("IMG_CODE"));
        assertEquals(600, cropped.getWidth());
        assertEquals(600, cropped.getHeight());
    }

    @Test
    public void takesARecommendedPictureWholeWhenNoSizeIsAsked() {
        // With no width or height extras, a recommended pick skips the cropper, and IMG_CODE names
        // a local file holding the 750-pixel-wide cover saved in setUp.
        ActivityCover2Activity cover = open(new Intent()).get();
        ((TabLayout) cover.findViewById(R.id.activity_cover_ll_tl)).getTabAt(1).select();
        // lastRow 0 waits for the only recommended row, the thumb cover.
        tap(grid(cover, RecommendImage2Fragment.class, 0), 0);
        // The answer comes later than the tap, so the test waits for the screen to finish instead
        // of checking at once.
        StandIn.waitFor(cover::isFinishing);
        assertEquals(8, shadowOf(cover).getResultCode());
        String path = shadowOf(cover).getResultIntent().getStringExtra("IMG_CODE");
        assertTrue(new File(path).isFile());
        assertEquals(750, BitmapFactory.decodeFile(path).getWidth());
    }

    @Test
    public void picksSeveralPreviewsThemAndKeepsTheirSizesInStep() {
        // A third matching title gives the web grid a row 2 for the over-limit tap.
        image("海浪", 8, 8);
        // Traced through the badge check below, count 1 starts the tally at one, so size 4 leaves
        // room for three picks: sea makes 2, the recommended thumb 3 and snow 4.
        ActivityCover2Activity cover = open(new Intent().putExtra("isSingle", false).putExtra("size", 4).putExtra("count", 1)).get();
        // Waiting for row 2 here and row 0 below makes sure both grids are bound before any tap.
        RecyclerView web = grid(cover, BaiduImage2Fragment.class, 2);
        RecyclerView recommended = grid(cover, RecommendImage2Fragment.class, 0);
        tap(web, 0);
        tap(recommended, 0);
        tap(web, 1);
        // The badge on snow's row reads its place in the tally, which is 4 once the count and the
        // two earlier picks are added.
        StandIn.waitFor(() -> "4".equals(badge(web, 1)));
        tap(web, 2);
        // A fifth pick is refused with the limit toast and is not added.
        assertEquals("最多选择4张图片！", StandIn.lastToast());
        // Tapping the thumb a second time deselects it. That leaves the two web pictures in tap
        // order, with their widths in the matching static list.
        tap(recommended, 0);
        assertEquals(Arrays.asList(sea, snow), ActivityCover2Activity.list);
        assertEquals(Arrays.asList(800, 600), ActivityCover2Activity.widthList);

        ((ViewGroup) cover.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        // The cover screen's third title-bar child started the preview for a result.
        Intent started = shadowOf(cover).getNextStartedActivityForResult().intent;
        PhotoActivity preview = Robolectric.buildActivity(PhotoActivity.class, started).setup().get();
        ((ViewGroup) preview.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        // Before going back, the preview's own third title-bar child was pressed. The assertions
        // below show that this dropped sea, the picture shown first, along with its width and
        // height.
        preview.onBackPressed();
        shadowOf(cover).receiveResult(started, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        // Confirm returns the remaining selection as three parallel lists, list, width and height,
        // and each holds only snow's values.
        cover.findViewById(R.id.activity_cover2_btn).performClick();
        Intent result = shadowOf(cover).getResultIntent();
        assertEquals(Collections.singletonList(snow), result.getStringArrayListExtra("list"));
        assertEquals(Collections.singletonList(600), result.getIntegerArrayListExtra("width"));
        assertEquals(Collections.singletonList(900), result.getIntegerArrayListExtra("height"));
    }

    @Test
    public void aNewOpeningStartsWithNothingPicked() {
        // The first opening picks a web picture and confirms, then is torn down through pause,
        // stop and destroy.
        ActivityController<ActivityCover2Activity> first = open(new Intent().putExtra("isSingle", false));
        tap(grid(first.get(), BaiduImage2Fragment.class, 1), 0);
        first.get().findViewById(R.id.activity_cover2_btn).performClick();
        first.pause().stop().destroy();

        // The selection lives in static fields, so it outlasts an opening. The empty lists that
        // confirm returns here show the new opening starts with nothing picked.
        ActivityCover2Activity again = open(new Intent().putExtra("isSingle", false)).get();
        again.findViewById(R.id.activity_cover2_btn).performClick();
        assertEquals(0, shadowOf(again).getResultIntent().getStringArrayListExtra("list").size());
        assertEquals(0, shadowOf(again).getResultIntent().getIntegerArrayListExtra("width").size());
    }

    /**
     * Saves a blank PNG of that size in the store and lists it in the images table under a title
     * the web search can match. It returns the address the screen reports, which is the web prefix
     * plus the stored path.
     */
    private String image(String title, int width, int height) {
        String path = store.saveFile(title + ".png", png(width, height));
        store.table("images").add(new JSONObject().fluentPut("path", path).fluentPut("title", title)
                .fluentPut("width", width).fluentPut("height", height));
        return "http://image.baidu.com/static" + path;
    }

    /**
     * Encodes a blank ARGB_8888 bitmap as PNG at quality 100, so decoding gives back exactly the
     * width and height passed in.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    private static ActivityController<ActivityCover2Activity> open(Intent extras) {
        // Every opening searches 海, and the caller's extras are merged on top to add a size or the
        // multi-pick settings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCover2Activity.class).putExtra("search", "海").putExtras(extras);
        return Robolectric.buildActivity(ActivityCover2Activity.class, intent).setup();
    }

    /** The grid of the cover screen's fragment of that class, once its row at lastRow is shown. */
    private static RecyclerView grid(ActivityCover2Activity cover, Class<? extends Fragment> type, int lastRow) {
        // A one-slot array lets the lambda hand out the grid it finds.
        RecyclerView[] grid = new RecyclerView[1];
        StandIn.waitFor(() -> {
            // Both fragment types keep their grid under fragment_baidu_image_rv, so only the
            // fragment's class tells them apart. If several fragments of that class have views,
            // the last one wins.
            for (Fragment fragment : cover.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    grid[0] = fragment.getView().findViewById(R.id.fragment_baidu_image_rv);
                }
            }
            // Finding the grid is not enough: row lastRow must also have a bound view holder
            // before callers tap it.
            return grid[0] != null && row(grid[0], lastRow) != null;
        });
        return grid[0];
    }

    private static View row(RecyclerView grid, int position) {
        // The result is null while that position has no bound view holder, for example before the
        // adapter has loaded.
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static void tap(RecyclerView grid, int position) {
        // tap waits for its own row, so callers can tap positions that grid() did not wait for.
        StandIn.waitFor(() -> row(grid, position) != null);
        row(grid, position).performClick();
    }

    private static String badge(RecyclerView grid, int position) {
        View row = row(grid, position);
        // A null result keeps the waitFor condition false while the row is unbound.
        return row == null ? null : ((TextView) row.findViewById(R.id.item_baidu_image_tv_isselected)).getText().toString();
    }

    private static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        }
        // The walk continues after a match, so every TextView in the tree with that text gets
        // clicked.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            click(((ViewGroup) root).getChildAt(i), text);
        }
    }
}
