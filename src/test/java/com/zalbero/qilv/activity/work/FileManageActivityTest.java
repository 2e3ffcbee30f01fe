/*
 * Tests the network disk (FileManageActivity together with FileMoveActivity and
 * FileDetailActivity) against folders and files seeded in the Store. setUp logs in an owner who
 * has a team. folder and file add rows owned by that member with type 10 under a parent classid,
 * "0" being the top level, and file also saves content behind its fileUrl. open starts the disk
 * and waits for a first row, names lays a list out before reading its row names, and row and menu
 * build on names to click a row or an item of its ⋯ menu.
 */
package com.zalbero.qilv.activity.work;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.smtt.sdk.TbsReaderView;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.activity.circle.activity.HistorySearchActivity;
import com.zalbero.qilv.adapter.work.WorkFileAdapter;
import com.zalbero.qilv.view.CustomProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import standin.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network disk: browse, create, rename, delete, move, search and page its folders and files; open, collect and share a file. */
@RunWith(RobolectricTestRunner.class)
public class FileManageActivityTest {

    private Store store;
    private JSONObject owner;
    /**
     * The owner's circle; every seeded file carries its teamid.
     */
    private JSONObject team;

    @Before
    public void setUp() throws Exception {
        StandIn.backend();
        store = StandIn.store();
        owner = StandIn.user("Ann");
        team = StandIn.circle("Firm", owner);
        StandIn.logIn(owner);
    }

    @Test
    public void browseFoldersUpAndDown() throws Exception {
        // The top level holds one folder and one file; the subfolder and the lease file are inside
        // the folder and must not show at first.
        JSONObject contracts = folder("合同", "0");
        folder("2024", contracts.getString("id"));
        file("lease.pdf", contracts.getString("id"));
        file("rules.doc", "0");
        FileManageActivity activity = open();
        assertEquals(Collections.singletonList("合同"), names(activity, R.id.work_folder_list));
        assertEquals(Collections.singletonList("rules.doc"), names(activity, R.id.work_file_list));

        // Opening a folder replaces both lists with that folder's children.
        row(activity, R.id.work_folder_list, 0).performClick();
        StandIn.waitFor(() -> names(activity, R.id.work_folder_list).equals(Collections.singletonList("2024")));
        assertEquals(Collections.singletonList("lease.pdf"), names(activity, R.id.work_file_list));

        // Back from a subfolder goes up one level; at the top level back finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        StandIn.waitFor(() -> names(activity, R.id.work_folder_list).equals(Collections.singletonList("合同")));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createAFolderInTheFolderShown() throws Exception {
        JSONObject contracts = folder("合同", "0");
        FileManageActivity activity = open();
        row(activity, R.id.work_folder_list, 0).performClick();
        // Waits for the opened folder's empty list while the store still holds only the parent
        // folder.
        StandIn.waitFor(() -> store.table("folders").size() == 1 && names(activity, R.id.work_folder_list).isEmpty());

        activity.findViewById(R.id.work_file_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty name is refused with a toast before any folder is created.
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals("文件名不可为空", StandIn.lastToast());
        ((EditText) dialog.findViewById(R.id.work_file_name_creat)).setText("2024");
        dialog.findViewById(R.id.dialog_ok).performClick();
        StandIn.waitFor(() -> names(activity, R.id.work_folder_list).equals(Collections.singletonList("2024")));
        // On success the dialog closes, and the new folder's classid is the folder being shown,
        // not the top level.
        assertFalse(dialog.isShowing());
        assertEquals(contracts.getString("id"), store.get("folders", "className", "2024").getString("classid"));

        // A second folder of that name there is refused.
        activity.findViewById(R.id.work_file_add).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.work_file_name_creat)).setText("2024");
        // The same name in the same folder brings the exists toast, keeps the dialog open for
        // another name, and adds no third row.
        dialog.findViewById(R.id.dialog_ok).performClick();
        StandIn.waitFor(() -> "文件夹已存在".equals(StandIn.lastToast()));
        assertTrue(dialog.isShowing());
        assertEquals(2, store.table("folders").size());
    }

    @Test
    public void renameAFile() throws Exception {
        JSONObject lease = file("lease.pdf", "0");
        FileManageActivity activity = open();
        menu(activity, R.id.work_file_list, 0, "重命名");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The create dialog is reused for renaming, with its title changed.
        assertEquals("重命名", ((TextView) dialog.findViewById(R.id.creat_file_title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.work_file_name_creat)).setText("lease 2024.pdf");
        dialog.findViewById(R.id.dialog_ok).performClick();
        StandIn.waitFor(() -> names(activity, R.id.work_file_list).equals(Collections.singletonList("lease 2024.pdf")));
        // lease is the stored row, so the new name is visible on it directly.
        assertEquals("lease 2024.pdf", lease.getString("fileName"));
    }

    @Test
    public void deleteAFolderWithWhatItHolds() throws Exception {
        JSONObject contracts = folder("合同", "0");
        // The file sits two levels down, inside a subfolder of the folder that is deleted.
        file("lease.pdf", folder("2024", contracts.getString("id")).getString("id"));
        folder("文书", "0");
        FileManageActivity activity = open();
        menu(activity, R.id.work_folder_list, 0, "删除");
        // Deleting the folder also removes its subfolder and its file, leaving the other top-level
        // folder as the only one.
        StandIn.waitFor(() -> names(activity, R.id.work_folder_list).equals(Collections.singletonList("文书")));
        assertEquals(1, store.table("folders").size());
        assertTrue(store.table("files").isEmpty());
    }

    @Test
    public void moveAFileIntoAFolderAndReloadTheFolderShown() throws Exception {
        JSONObject contracts = folder("合同", "0");
        JSONObject year = folder("2024", contracts.getString("id"));
        JSONObject lease = file("lease.pdf", contracts.getString("id"));
        FileManageActivity activity = open();
        row(activity, R.id.work_folder_list, 0).performClick();
        StandIn.waitFor(() -> names(activity, R.id.work_file_list).size() == 1);
        // Move starts FileMoveActivity for a result, with the file's id and fileType 2.
        menu(activity, R.id.work_file_list, 0, "移动");
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(lease.getString("id"), started.getStringExtra("id"));
        assertEquals("2", started.getStringExtra("fileType"));

        // The move screen is built from that intent and browses from the top level down.
        FileMoveActivity move = Robolectric.buildActivity(FileMoveActivity.class, started).setup().get();
        StandIn.waitFor(() -> names(move, R.id.file_move_list).equals(Collections.singletonList("合同")));
        row(move, R.id.file_move_list, 0).performClick();
        StandIn.waitFor(() -> names(move, R.id.file_move_list).equals(Collections.singletonList("2024")));
        row(move, R.id.file_move_list, 0).performClick();
        // The empty view means the chosen folder has no subfolders; confirming moves the file
        // there.
        StandIn.waitFor(() -> move.findViewById(R.id.file_move_empty).getVisibility() == View.VISIBLE);
        move.findViewById(R.id.file_move_ok).performClick();
        StandIn.waitFor(move::isFinishing);
        // The move screen returns RESULT_MOVED, and the file's classid now points at the year
        // folder.
        assertEquals(FileMoveActivity.RESULT_MOVED, shadowOf(move).getResultCode());
        assertEquals(year.getString("id"), lease.getString("classid"));

        // Delivering that result must reload the folder shown, which then lists the year folder
        // and no files.
        shadowOf(activity).receiveResult(started, FileMoveActivity.RESULT_MOVED, null);
        StandIn.waitFor(() -> names(activity, R.id.work_file_list).isEmpty());
        assertEquals(Collections.singletonList("2024"), names(activity, R.id.work_folder_list));
    }

    @Test
    public void aDocumentOpensAsADocumentAndOnlyAPictureAsAPicture() throws Exception {
        // The .docx must open in FileDetailActivity and the upper-case .JPG in BigImageActivity,
        // so the picture check does not depend on case.
        file("meeting-minutes.docx", "0");
        file("PHOTO.JPG", "0");
        FileManageActivity activity = open();
        row(activity, R.id.work_file_list, 0).performClick();
        assertEquals(FileDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row(activity, R.id.work_file_list, 1).performClick();
        assertEquals(BigImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectAFileFromItsMenu() throws Exception {
        JSONObject lease = file("lease.pdf", "0");
        FileManageActivity activity = open();
        menu(activity, R.id.work_file_list, 0, "收藏");
        // The adapter's own item is checked, and its iscollect must turn to 1 after the request.
        WorkFileAdapter files = (WorkFileAdapter) ((RecyclerView) activity.findViewById(R.id.work_file_list)).getAdapter();
        StandIn.waitFor(() -> "1".equals(files.getData().get(0).getIscollect()));
        assertEquals("收藏成功", StandIn.lastToast());
        assertEquals(owner.getString("memberid"), store.get("collects", "dataid", lease.getString("id")).getString("memberid"));
    }

    @Test
    public void searchLooksThroughEveryFolder() throws Exception {
        JSONObject contracts = folder("合同", "0");
        file("lease.pdf", folder("2024", contracts.getString("id")).getString("id"));
        // Two names contain the keyword, one at the top level and one two folders down; the search
        // must return both and no folders.
        file("lease notes.doc", "0");
        file("rules.doc", "0");
        FileManageActivity activity = open();
        activity.findViewById(R.id.et_searchKeyword).performClick();
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(HistorySearchActivity.class.getName(), search.getComponent().getClassName());
        // Delivers result code 288 with the searchkeyword extra, as HistorySearchActivity's
        // result.
        shadowOf(activity).receiveResult(search, 288, new Intent().putExtra("searchkeyword", "lease"));
        StandIn.waitFor(() -> names(activity, R.id.work_file_list).contains("lease.pdf"));
        assertEquals(Arrays.asList("lease.pdf", "lease notes.doc"), names(activity, R.id.work_file_list));
        assertTrue(names(activity, R.id.work_folder_list).isEmpty());
    }

    @Test
    public void pullsReloadAndPageUntilTheEnd() throws Exception {
        // One folder plus 22 top-level files: a page holds 20, the second pull adds the last 2,
        // and a third pull has nothing more.
        file("inside.doc", folder("sub", "0").getString("id"));
        for (int i = 0; i < 22; i++) {
            file(String.format("f%02d.doc", i), "0");
        }
        FileManageActivity activity = open();
        PullToRefreshScrollView pull = activity.findViewById(R.id.file_pulltorefreshScrollView);
        assertEquals(20, names(activity, R.id.work_file_list).size());
        StandIn.pullUp(pull);
        StandIn.waitFor(() -> names(activity, R.id.work_file_list).size() == 22);
        // The pull indicator must be reset once a page has loaded.
        assertFalse(pull.isRefreshing());
        StandIn.pullUp(pull);
        StandIn.waitFor(() -> "没有更多数据了！".equals(StandIn.lastToast()));
        assertEquals(22, names(activity, R.id.work_file_list).size());

        // After f00 is removed, a refresh must start again from page one: 20 rows beginning with
        // f01.
        store.remove("files", f -> "f00.doc".equals(f.getString("fileName")));
        pull.setRefreshing();
        StandIn.waitFor(() -> names(activity, R.id.work_file_list).size() == 20 && names(activity, R.id.work_file_list).get(0).equals("f01.doc"));
        // A folder opened after paging shows its first page.
        StandIn.pullUp(pull);
        // The 21 remaining files fill a page of 20 plus one, so a second page shows 21; opening
        // the folder must then show only its own first page.
        StandIn.waitFor(() -> names(activity, R.id.work_file_list).size() == 21);
        row(activity, R.id.work_folder_list, 0).performClick();
        StandIn.waitFor(() -> names(activity, R.id.work_file_list).equals(Collections.singletonList("inside.doc")));
    }

    @Test
    public void aMemberWhoMayNotSeeTheDiskIsTurnedAway() throws Exception {
        // Setting isViewclouddisk to 0 on the stored member makes the disk show its no-permission
        // text.
        store.get("members", "memberid", owner.getString("memberid")).put("isViewclouddisk", "0");
        // Built directly rather than through open, which would wait for rows that never appear.
        FileManageActivity activity = Robolectric.buildActivity(FileManageActivity.class, new Intent().putExtra("type", "20")).setup().get();
        StandIn.waitFor(() -> StandIn.find(activity.getWindow().getDecorView(), "您没有查看网盘的权限") != null);
        ((View) StandIn.find(activity.getWindow().getDecorView(), "您没有查看网盘的权限").getParent()).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openAFileDownloadItCollectAndShareIt() throws Exception {
        JSONObject lease = file("lease.pdf", "0");
        FileManageActivity list = open();
        row(list, R.id.work_file_list, 0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(FileDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail intent carries the stored relative fileUrl and iscollect 0, because the file
        // is not collected yet.
        assertEquals(lease.getString("fileUrl"), intent.getStringExtra("fileUrl"));
        assertEquals("0", intent.getStringExtra("iscollect"));

        FileDetailActivity activity = Robolectric.buildActivity(FileDetailActivity.class, intent).setup().get();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // mRequestId is the activity's private field holding the id of the DownloadManager request
        // made during setup.
        long id = ReflectionHelpers.getField(activity, "mRequestId");
        String url = shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString();
        // The download URL is the stored fileUrl with a fixed prefix in front.
        assertEquals("http://oss.server.example/static" + lease.getString("fileUrl"), url);
        // The progress dialog stays shown while the download is pending.
        assertTrue(CustomProgress.dialogIshowing());
        // DownloadManager does not download under Robolectric: fetch the served file as it would.
        byte[] data;
        // The delimiter \A matches only at the start of input, so next() returns the whole body as
        // one token; the content is ASCII, so the UTF-8 round trip keeps the bytes.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            data = in.useDelimiter("\\A").next().getBytes("UTF-8");
        }
        assertArrayEquals(store.file(lease.getString("fileUrl")), data);
        // The bytes are saved under the public downloads folder, named by the URL's text after its
        // last slash.
        File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), url.substring(url.lastIndexOf('/') + 1));
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), data);
        // Marks the request successful and idles the main looper for 1300 ms, so whatever the
        // activity runs on that looper in that time sees the new status.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertFalse(CustomProgress.dialogIshowing());
        // The file is handed to the TBS reader, which has no X5 core here (as on a phone without it): it shows nothing.
        TbsReaderView reader = (TbsReaderView) ((ViewGroup) activity.findViewById(R.id.file_detail)).getChildAt(0);
        // preOpen returning false shows that no reader core is available here.
        assertFalse(reader.preOpen("pdf", false));

        // store_layout toggles: the first click collects the file and colours the icon text, the
        // second click removes the collect and restores the colour.
        activity.findViewById(R.id.store_layout).performClick();
        StandIn.waitFor(() -> "收藏成功".equals(StandIn.lastToast()));
        assertEquals(1, store.all("collects", "dataid", lease.getString("id")).size());
        assertEquals(activity.getResources().getColor(R.color.color_F7dc3e), ((TextView) activity.findViewById(R.id.like_icon_text)).getCurrentTextColor());
        activity.findViewById(R.id.store_layout).performClick();
        StandIn.waitFor(() -> "已取消收藏".equals(StandIn.lastToast()));
        assertTrue(store.table("collects").isEmpty());
        assertEquals(activity.getResources().getColor(R.color.mx_text_balck), ((TextView) activity.findViewById(R.id.like_icon_text)).getCurrentTextColor());

        // Share starts an ACTION_SEND intent aimed at one fixed package, not a chooser, with the
        // file name and URL as its text.
        activity.findViewById(R.id.share_text).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm", share.getPackage());
        assertEquals("lease.pdf\n" + url, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("[]", StandIn.cleartext());
    }

    @Test
    public void aFailedDownloadClosesTheProgress() throws Exception {
        // Same path as above, except that the download fails.
        file("lease.pdf", "0");
        FileManageActivity list = open();
        row(list, R.id.work_file_list, 0).performClick();
        FileDetailActivity activity = Robolectric.buildActivity(FileDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = ReflectionHelpers.getField(activity, "mRequestId");
        assertTrue(CustomProgress.dialogIshowing());
        // A failed status must close the progress after the same wait as a successful one.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertFalse(CustomProgress.dialogIshowing());
    }

    private FileManageActivity open() {
        // Type 10 selects the disk these rows use; the wait needs at least one row, so a test with
        // nothing seeded must build the activity itself.
        FileManageActivity activity = Robolectric.buildActivity(FileManageActivity.class, new Intent().putExtra("type", "10")).setup().get();
        StandIn.waitFor(() -> !names(activity, R.id.work_folder_list).isEmpty() || !names(activity, R.id.work_file_list).isEmpty());
        return activity;
    }

    private JSONObject folder(String name, String classid) {
        // JSONObject(true) keeps keys in insertion order.
        JSONObject folder = new JSONObject(true);
        folder.put("memberid", owner.getString("memberid"));
        folder.put("type", "10");
        // classid is the parent folder's id, or "0" for the top level.
        folder.put("classid", classid);
        folder.put("className", name);
        folder.put("updatetime", Store.now());
        return store.add("folders", "id", folder);
    }

    private JSONObject file(String name, String classid) {
        JSONObject file = new JSONObject(true);
        file.put("type", "10");
        file.put("teamid", team.getString("teamid"));
        file.put("memberid", owner.getString("memberid"));
        file.put("fileName", name);
        // saveFile stores the bytes "content of " plus the name and returns the path kept as
        // fileUrl, which is later served for download.
        file.put("fileUrl", store.saveFile(name, ("content of " + name).getBytes()));
        file.put("classid", classid);
        file.put("inputtime", Store.now());
        return store.add("files", "id", file);
    }

    /** The names the list shows, after laying it out. */
    private static List<String> names(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Measures 1000 px wide with unbounded height so every adapter item is laid out as a
        // child; without this the list may hold no children yet.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Folder rows and file rows both put their name in floder_name.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.floder_name)).getText().toString());
        }
        return names;
    }

    private static View row(Activity activity, int listId, int position) {
        // Lays the list out first so that getChildAt finds the row.
        names(activity, listId);
        return ((RecyclerView) activity.findViewById(listId)).getChildAt(position);
    }

    /** Taps a row's ⋯ and then the menu item. */
    private static void menu(Activity activity, int listId, int position, String item) {
        // Opens the row's popup menu, then clicks each adapter item whose text equals item.
        row(activity, listId, position).findViewById(R.id.work_img_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(R.id.publish_book_style_select);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(items.getAdapter().getItem(i))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            }
        }
        // If no item matched, the popup stays open and this assert fails.
        assertFalse(popup.isShowing());
    }
}
