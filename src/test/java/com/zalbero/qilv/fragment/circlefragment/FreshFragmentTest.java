/*
 * Robolectric tests for the circle tab's feed. Each test writes posts by one author in one circle
 * into the store, opens MainActivity3 on that tab through feed, and waits until the list holds the
 * expected number of rows. It then drives taps, popups, dialogs, the keyboard or a pull gesture,
 * and checks the started intent, the store or the list. post and media build the stored records,
 * row fetches a bound item view, and pullUp fakes a finger drag. host keeps the activity
 * controller so that a test can pause and resume the screen.
 */
package com.zalbero.qilv.fragment.circlefragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.activity.ALiPlayerActivity;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;
import com.zalbero.qilv.activity.circle.bean.ShareBean;
import com.zalbero.qilv.activity.main.MainActivity3;
import com.zalbero.qilv.activity.mine.EditPersonalInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The circle tab's feed (circle.novelty): media taps, the comment gate and keyboard send, paging. */
@RunWith(RobolectricTestRunner.class)
public class FreshFragmentTest {

    private Store store;
    private JSONObject author;
    private JSONObject circle;
    /**
     * Set by feed; the paging test uses it to run a pause and resume between pulls.
     */
    private ActivityController<MainActivity3> host;

    @Before
    public void circleWithAuthor() throws Exception {
        // No one is logged in here; tests that need a viewer log one in themselves.
        store = StandIn.backend().store;
        author = StandIn.user("张三");
        circle = StandIn.circle("律师圈", author);
    }

    private void post(String content, JSONArray resource) {
        // Stored under the "dynamicid" id key; JSONObject(true) keeps insertion order. resource
        // holds the entries media builds, and inputtime is the store's current time.
        store.add("posts", "dynamicid", new JSONObject(true).fluentPut("teamid", circle.getString("teamid"))
                .fluentPut("memberid", author.getString("memberid")).fluentPut("type", "dynamic").fluentPut("content", content)
                .fluentPut("resource", resource).fluentPut("inputtime", Store.now()));
    }

    private static JSONObject media(String t, String path) {
        // The tests pass "1" as t for pictures and "2" for video. url is path prefixed with
        // "static", so "/upload/1_v.mp4" gives "static/upload/1_v.mp4", the tail of the source
        // checked in the video test.
        return new JSONObject(true).fluentPut("t", t).fluentPut("url", "static" + path).fluentPut("img", path);
    }

    /** The circle tab opened as the app opens it, once its feed shows the given number of posts. */
    private RecyclerView feed(int rows) {
        // mainIndex 1 opens the circle tab; the controller is kept in host.
        host = Robolectric.buildActivity(MainActivity3.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class).putExtra("mainIndex", 1)).setup();
        MainActivity3 activity = host.get();
        // The null check is needed because the list view does not exist until the tab has been
        // built.
        StandIn.waitFor(() -> activity.findViewById(R.id.fresh_fragment_recyclerview) != null
                && ((RecyclerView) activity.findViewById(R.id.fresh_fragment_recyclerview)).getAdapter().getItemCount() == rows);
        return activity.findViewById(R.id.fresh_fragment_recyclerview);
    }

    private static View row(RecyclerView list, int position) {
        // Returns the item view of a bound holder; throws if that position has none yet.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aPictureOfAPostOpensTheViewerAtThatPicture() throws Exception {
        post("三张图", new JSONArray().fluentAdd(media("1", "/upload/1_a.png")).fluentAdd(media("1", "/upload/2_b.png"))
                .fluentAdd(media("1", "/upload/3_c.png")));
        RecyclerView list = feed(1);
        GridView grid = row(list, 0).findViewById(R.id.item_dynamic_girdview_project);
        // Position 1 is the second of three pictures, so the viewer's indicator should read 2/3,
        // the position plus one over the count.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), viewer.getComponent().getClassName());
        BigImageActivity pages = Robolectric.buildActivity(BigImageActivity.class, viewer).setup().get();
        assertEquals("2/3", ((TextView) pages.findViewById(R.id.big_image_indicator)).getText().toString());
    }

    @Test
    public void aPictureNamedWithoutASizeStillShowsItsPost() throws Exception {
        post("一张图", new JSONArray().fluentAdd(media("1", "/upload/1_mmexport1700.jpg")));
        RecyclerView list = feed(1);
        // Only the visibility of the picture block is checked for this file name.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_dynamic_rl_pic).getVisibility());
    }

    @Test
    public void aVideoOfAPostPlaysInThePlayer() throws Exception {
        post("一段视频", new JSONArray().fluentAdd(media("2", "/upload/1_v.mp4")));
        RecyclerView list = feed(1);
        // On a video post, the picture view starts the player instead of the picture viewer.
        row(list, 0).findViewById(R.id.item_dynamic_imageView_pic).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ALiPlayerActivity.class.getName(), play.getComponent().getClassName());
        ALiPlayerActivity player = Robolectric.buildActivity(ALiPlayerActivity.class, play).setup().get();
        AliyunVodPlayerView view = player.findViewById(R.id.activity_video_player_jcvp);
        // The source is read only once the player reports Started. The expected value is the
        // post's url field placed after the media host, so a change to either part breaks the
        // check.
        StandIn.waitFor(() -> view.getPlayerState() == IAliyunVodPlayer.PlayerState.Started);
        assertEquals("http://oss.media-cdn.example/static/upload/1_v.mp4", view.getLocalSource().getSource());
    }

    @Test
    public void commentingNeedsANameAndTheKeyboardSendsIt() throws Exception {
        post("第一条动态", new JSONArray());
        JSONObject reader = StandIn.user("李四");
        // An empty realname makes the comment button show a dialog instead of the input popup.
        StandIn.logIn(reader.fluentPut("realname", ""));
        RecyclerView list = feed(1);
        row(list, 0).findViewById(R.id.item_dynamic_iv_comment).performClick();
        ArrayList<View> buttons = new ArrayList<>();
        // The button is found by its text in the newest dialog; get(0) throws if the text is not
        // there.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(buttons, "好的", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        assertEquals(EditPersonalInfoActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The same row is reused after a second login with a name, now expecting the comment
        // popup.
        StandIn.logIn(reader.fluentPut("realname", "李四"));
        row(list, 0).findViewById(R.id.item_dynamic_iv_comment).performClick();
        EditText input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_dynamic_et_comment);
        input.setText("说得对");
        // The comment is sent through the keyboard's send action, with no button press.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        StandIn.waitFor(() -> store.table("comments").size() == 1);
        assertEquals(reader.getString("memberid"), store.table("comments").get(0).getString("memberid"));
        RecyclerView comments = row(list, 0).findViewById(R.id.item_dynamic_recycler);
        StandIn.waitFor(() -> comments.getChildCount() == 1);
        // The expected line is the commenter's realname, a full-width colon, then the text.
        assertEquals("李四：说得对", ((TextView) comments.getChildAt(0).findViewById(R.id.item_dynamic_comment_tv_name)).getText().toString());
    }

    @Test
    public void theMoreButtonOnOnesOwnPostDeletesIt() throws Exception {
        post("我的动态", new JSONArray());
        // Logged in as the author, so the more button acts on the viewer's own post.
        StandIn.logIn(author);
        RecyclerView list = feed(1);
        row(list, 0).findViewById(R.id.item_dynamic_iv_more).performClick();
        // The popup entry with id item_popupwindows_Photo is the one that leads to the confirm
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // Both the store and the list must be empty, so deleting only on the server, or only in
        // the adapter, fails.
        StandIn.waitFor(() -> store.table("posts").isEmpty() && list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void tappingAPostsRowOpensItsDetailWithItsShare() throws Exception {
        post("第一条动态", new JSONArray());
        RecyclerView list = feed(1);
        row(list, 0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The share title is the author's name followed by "的动态", here "张三的动态".
        assertEquals("张三的动态", ((ShareBean) detail.getSerializableExtra("share")).getShareTit());
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilNoneIsLeft() throws Exception {
        for (int i = 0; i < 16; i++) {
            post("动态" + i, new JSONArray());
        }
        // Sixteen posts are stored but the first load is expected to show 15, leaving one for the
        // next page.
        RecyclerView list = feed(15);
        // Relies on the layout placing the list two levels inside the pull view.
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) list.getParent().getParent();
        pullUp(scroll);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 16);
        // The second pull comes after a pause and resume, so the paging state must survive that
        // cycle.
        host.pause().resume();
        pullUp(scroll);
        // The wait also stops if more than 16 rows appear, so the assertion below reports an extra
        // page instead of a timeout.
        StandIn.waitFor(() -> "没有更多数据了！".equals(StandIn.lastToast()) || list.getAdapter().getItemCount() > 16);
        assertEquals(16, list.getAdapter().getItemCount());
        // Refreshing must have ended even though the last pull found nothing.
        assertTrue(!scroll.isRefreshing());
    }

    /** Drags the list up from its end, as a finger does to load more. */
    private static void pullUp(PullToRefreshScrollView scroll) {
        // ScrollView clamps the offset, so scrolling by the whole child's height lands at the
        // bottom end.
        scroll.getRefreshableView().scrollTo(0, scroll.getRefreshableView().getChildAt(0).getHeight());
        long now = SystemClock.uptimeMillis();
        // Down at y 1500, moves to 1400 and then 100, and lifts at 100: a 1400-pixel upward drag
        // at a fixed x of 10, with every event carrying the same timestamp.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 1500}, {MotionEvent.ACTION_MOVE, 1400}, {MotionEvent.ACTION_MOVE, 100},
                {MotionEvent.ACTION_UP, 100}}) {
            MotionEvent event = MotionEvent.obtain(now, now, step[0], 10, step[1], 0);
            scroll.dispatchTouchEvent(event);
            // Each event goes back to the pool once it has been dispatched.
            event.recycle();
        }
    }
}
