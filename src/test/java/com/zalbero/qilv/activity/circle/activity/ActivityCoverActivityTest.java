/*
 * Exercises the single-cover screen in Robolectric, with a logged-in user and two web pictures
 * whose titles decide what the search 海 finds. A cover comes from the web grid, the recommended
 * grid, a phone album reached through two picker screens, or the camera after a permission round.
 * The web, phone and camera paths end in the cropper. startedCrop and crop pass the cropper's
 * intent and result back by hand, and crop checks for result code 8 with a file path under
 * IMG_CODE. Other tests cover a failed camera write, a web picture that cannot be downloaded, the
 * address-only request, leaving without a pick, and paging of web results.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.photo.PImageGridActivity;
import com.zalbero.qilv.view.CustomProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 添加封面图: a cover picked from the web search, the recommended covers, the phone or the camera, then cropped. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCoverActivityTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = StandIn.backend().store;
        StandIn.logIn(StandIn.user("张三"));
        // Of these two titles only 海边日出 contains 海, so the opening search lists it alone. 雪山 shows
        // up only after the search text changes.
        image("海边日出", 800, 600);
        image("雪山", 600, 900);
    }

    /** Runs what the screens left queued, such as ButterKnife re-enabling clicks after one. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchesTheWebAndCropsThePickedCover() {
        // The requested 750 by 446 size sets the crop's aspect.
        ActivityCoverActivity cover = open(750, 446);
        RecyclerView grid = grid(cover, R.id.activity_cover_fl_baidu);
        StandIn.waitFor(() -> grid.getAdapter().getItemCount() == 1);

        TextView search = cover.findViewById(R.id.activity_cover_et);
        search.setText("雪");
        // Editor action 4 on the field runs the search for 雪. The wait needs a bound row 0 and
        // exactly one item, so the test does not act on the old result.
        search.onEditorAction(4);
        StandIn.waitFor(() -> row(grid, 0) != null && grid.getAdapter().getItemCount() == 1);
        row(grid, 0).performClick();
        Intent crop = startedCrop(cover);
        String path = crop(cover, crop);
        Bitmap cropped = BitmapFactory.decodeFile(path);
        // The 750:446 aspect on the 600 by 900 picture keeps the full width of 600. The height is
        // 600 × 446 / 750 = 356.8, which comes out as 357.
        assertEquals(600, cropped.getWidth());
        assertEquals(357, cropped.getHeight());
    }

    @Test
    public void takesARecommendedCoverAsItIs() {
        // The thumbs row stores the path alone, and the answer checked below is that path behind
        // the static prefix.
        store.table("thumbs").add(new JSONObject().fluentPut("img", store.saveFile("cover_750x446.png", png(750, 446))));
        ActivityCoverActivity cover = open(750, 446);
        ((TabLayout) cover.findViewById(R.id.activity_cover_ll_tl)).getTabAt(1).select();
        RecyclerView grid = grid(cover, R.id.activity_cover_fl_recommend);
        StandIn.waitFor(() -> row(grid, 0) != null);
        row(grid, 0).performClick();
        // Although a size was asked, there is no cropper here: the recommended cover comes back as
        // its address with code 8, and the screen finishes at once.
        assertEquals(8, shadowOf(cover).getResultCode());
        assertEquals("http://oss.server.example/static" + store.table("thumbs").get(0).getString("img"),
                shadowOf(cover).getResultIntent().getStringExtra("IMG_CODE"));
        assertTrue(cover.isFinishing());
    }

    @Test
    public void cropsAPictureOfThePhone() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "sea.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The relative path puts the picture under DCIM/Camera, and the DATA column of the
        // inserted row gives the file path the PNG is written to.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        write(new File(row.getString(0)), png(1000, 1000));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityCoverActivity cover = open(400, 200);
        cover.findViewById(R.id.layout_photo).performClick();
        Intent albums = shadowOf(cover).getNextStartedActivityForResult().intent;
        // The first picker lists albums, and the label checked below counts the one picture under
        // DCIM.
        TestPicActivity pictures = Robolectric.buildActivity(TestPicActivity.class, albums).setup().get();
        RecyclerView list = pictures.findViewById(R.id.activity_image_bucket_rv);
        StandIn.waitFor(() -> row(list, 0) != null);
        assertEquals("DCIM(1)", ((TextView) row(list, 0).findViewById(R.id.item_image_bucket_tv)).getText().toString());
        row(list, 0).findViewById(R.id.item_image_bucket_ll).performClick();
        Intent album = shadowOf(pictures).getNextStartedActivityForResult().intent;
        // Tapping the album starts the picture grid for a result, and picking a cell finishes it.
        // The grid's answer goes to the album list, which answers 23, and that answer is passed on
        // to the cover screen.
        PImageGridActivity grid = Robolectric.buildActivity(PImageGridActivity.class, album).setup().get();
        RecyclerView cells = grid.findViewById(R.id.activity_pimage_grid_rv);
        StandIn.waitFor(() -> row(cells, 0) != null);
        row(cells, 0).findViewById(R.id.item_image_grid_iv).performClick();
        StandIn.waitFor(grid::isFinishing);
        shadowOf(pictures).receiveResult(album, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        assertEquals(23, shadowOf(pictures).getResultCode());
        shadowOf(cover).receiveResult(albums, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());

        Bitmap cropped = BitmapFactory.decodeFile(crop(cover, startedCrop(cover)));
        // Only the proportion is checked: with 400 by 200 asked, the crop of the 1000 by 1000
        // picture must be twice as wide as it is high.
        assertEquals(2 * cropped.getHeight(), cropped.getWidth());
    }

    @Test
    public void aCropLeftOnThePhonesPictureDoesNotMisleadTheNextOne() throws Exception {
        // The phone picture is a plain 300 by 300 file. The album answer, code 23 with the path
        // under uri, is handed over directly without walking the picker screens.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sea.png");
        write(picture, png(300, 300));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityCoverActivity cover = open(400, 200);
        cover.findViewById(R.id.layout_photo).performClick();
        shadowOf(cover).receiveResult(shadowOf(cover).getNextStartedActivityForResult().intent, 23, new Intent().putExtra("uri", picture.getPath()));
        // Cancelling the crop leaves the phone picture unused, so the next crop has to take the
        // web pick.
        shadowOf(cover).receiveResult(startedCrop(cover), Activity.RESULT_CANCELED, null);
        RecyclerView grid = grid(cover, R.id.activity_cover_fl_baidu);
        StandIn.waitFor(() -> row(grid, 0) != null);
        row(grid, 0).performClick();
        // A 400 by 200 aspect on the 800 by 600 sea picture keeps its full width of 800. The
        // abandoned phone picture was only 300 wide, so the width shows which picture was cropped.
        assertEquals(800, BitmapFactory.decodeFile(crop(cover, startedCrop(cover))).getWidth());
    }

    @Test
    public void cropsAPhotoTakenWithTheCamera() throws Exception {
        // As the assertions below show, -1 by -1 crops without changing the photo's 640 by 480
        // size.
        ActivityCoverActivity cover = open(-1, -1);
        cover.findViewById(R.id.layout_take_photo).performClick();
        // The first tap only asks for the camera permission. The capture intent appears once the
        // grant comes back with the request code ActivityCoverActivity.Permission.
        assertEquals(Manifest.permission.CAMERA, shadowOf(cover).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        cover.onRequestPermissionsResult(ActivityCoverActivity.Permission, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(cover).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zalbero.qilv.fileProvider", output.getAuthority());
        // The provider uri's path starts with /external. The rest of that path under the external
        // storage directory is where the test writes the photo, doing the camera's part before
        // answering RESULT_OK.
        write(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external".length())), png(640, 480));
        shadowOf(cover).receiveResult(camera, Activity.RESULT_OK, null);

        Bitmap cropped = BitmapFactory.decodeFile(crop(cover, startedCrop(cover)));
        assertEquals(640, cropped.getWidth());
        assertEquals(480, cropped.getHeight());
    }

    @Test
    public void aPhotoTheCameraDidNotWriteEndsTheLoadingWithAMessage() {
        // Since the permission is granted up front, the tap starts the camera with no permission
        // round.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityCoverActivity cover = open(-1, -1);
        cover.findViewById(R.id.layout_take_photo).performClick();
        // RESULT_OK arrives but nothing was written at the output uri.
        shadowOf(cover).receiveResult(shadowOf(cover).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The loading dialog has to close before the failure toast is checked.
        StandIn.waitFor(() -> !CustomProgress.dialogIshowing());
        assertEquals("图片处理失败，请重试", StandIn.lastToast());
    }

    @Test
    public void returnsTheAddressAloneWhenAskedOrNothingWhenLeft() {
        // With -2 by -2, the tap answers 123 with the web address under path, and no cropper
        // starts.
        ActivityCoverActivity cover = open(-2, -2);
        RecyclerView grid = grid(cover, R.id.activity_cover_fl_baidu);
        StandIn.waitFor(() -> row(grid, 0) != null);
        row(grid, 0).performClick();
        assertEquals(123, shadowOf(cover).getResultCode());
        assertEquals("http://image.baidu.com/static" + store.table("images").get(0).getString("path"),
                shadowOf(cover).getResultIntent().getStringExtra("path"));
        assertTrue(cover.isFinishing());

        // A second opening left by the back key answers -10001.
        ActivityCoverActivity left = open(750, 446);
        left.onBackPressed();
        assertEquals(-10001, shadowOf(left).getResultCode());
    }

    @Test
    public void aWebPictureThatCannotBeDownloadedIsDropped() {
        // This row points at a path with no saved file. Its title matches 海, which makes it row 1
        // after 海边日出.
        store.table("images").add(new JSONObject().fluentPut("path", "/upload/gone.png").fluentPut("title", "海鸥")
                .fluentPut("width", 100).fluentPut("height", 100));
        ActivityCoverActivity cover = open(750, 446);
        RecyclerView grid = grid(cover, R.id.activity_cover_fl_baidu);
        StandIn.waitFor(() -> row(grid, 1) != null);
        row(grid, 1).performClick();
        // 1.5 seconds of wall-clock time pass first, so a late reaction to the tap would have time
        // to show. Neither a started activity nor finishing may follow.
        long until = System.currentTimeMillis() + 1500;
        StandIn.waitFor(() -> System.currentTimeMillis() > until);
        assertNull(shadowOf(cover).getNextStartedActivity());
        assertFalse(cover.isFinishing());
    }

    @Test
    public void webResultsPageOnAndResumeAfterTheEnd() {
        // 29 more matches plus 海边日出 make 30, the item count the first load is expected to show.
        for (int i = 0; i < 29; i++) {
            image("海景" + i, 8, 8);
        }
        ActivityCoverActivity cover = open(750, 446);
        RecyclerView grid = grid(cover, R.id.activity_cover_fl_baidu);
        StandIn.waitFor(() -> grid.getAdapter().getItemCount() == 30);
        PullToRefreshScrollView scroll = cover.findViewById(R.id.activity_cover_pullToRefreshScrollView);
        pullUp(scroll);
        // Pulling past the end when the store holds nothing more brings the no-more toast.
        StandIn.waitFor(() -> "没有更多数据了！".equals(StandIn.lastToast()));
        // After one more matching picture is added, a second pull must still load and append it,
        // giving 31.
        image("海浪", 8, 8);
        pullUp(scroll);
        StandIn.waitFor(() -> grid.getAdapter().getItemCount() == 31);
    }

    /** Scrolls to the end and pulls further up. */
    private static void pullUp(PullToRefreshScrollView view) {
        // Waits for any refresh still running before pulling again.
        StandIn.waitFor(() -> !view.isRefreshing());
        ScrollView scroll = view.getRefreshableView();
        // Scrolling the inner ScrollView by its child's height puts it at the bottom, where an
        // upward drag pulls from the end.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        // The touch goes down at 800, moves to 600, 400 and -800, then lifts, with events 10 ms
        // apart, for 1600 pixels of upward finger travel.
        float[] ys = {800, 600, 400, -800, -800};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 10, ys[i], 0));
        }
    }

    /**
     * The search matches on titles. Each picture is saved in the store and listed in the images
     * table with its size.
     */
    private void image(String title, int width, int height) {
        store.table("images").add(new JSONObject().fluentPut("path", store.saveFile(title + ".png", png(width, height)))
                .fluentPut("title", title).fluentPut("width", width).fluentPut("height", height));
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    private static void write(File file, byte[] data) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    private static ActivityCoverActivity open(int width, int height) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCoverActivity.class)
                .putExtra("search", "海").putExtra("width", width).putExtra("height", height);
        return Robolectric.buildActivity(ActivityCoverActivity.class, intent).setup().get();
    }

    private static RecyclerView grid(Activity activity, int frame) {
        // Both tabs' grids share the id fragment_baidu_image_rv, so the lookup goes through the
        // frame that holds each fragment.
        StandIn.waitFor(() -> activity.findViewById(frame).findViewById(R.id.fragment_baidu_image_rv) != null);
        return activity.findViewById(frame).findViewById(R.id.fragment_baidu_image_rv);
    }

    private static View row(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Waits for the screen to start the cropper and returns the intent. */
    private static Intent startedCrop(Activity activity) {
        StandIn.waitFor(() -> {
            // Each getNextStartedActivity call takes one intent off the started list, so intents
            // started before the cropper are skipped until the cropper's shows up.
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && next.getComponent() != null && CropImageActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The intent returned is taken from the for-result list, which is kept apart from the list
        // polled above.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Crops on the crop screen, hands its answer back and returns the cover path the screen answers. */
    private static String crop(Activity activity, Intent intent) {
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        click(crop.getWindow().getDecorView(), "确定");
        // The cropper's result is delivered to the screen by hand before its answer is read.
        shadowOf(activity).receiveResult(intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(8, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultIntent().getStringExtra("IMG_CODE");
    }

    private static void click(View root, String text) {
        View view = StandIn.find(root, text);
        // If no view shows the text, the assertion fails with that text as its message.
        assertNotNull(text, view);
        view.performClick();
    }
}
