/*
 * Exercises the message centre screens against seeded messages rows: the per-type summary, the
 * notice list of a type with paging, opening and deleting, and the like and fan lists opened from
 * the summary. Each test logs in one member, and message adds a row for that member with a mid, a
 * type code, content, an addtime offset and an isread flag. It returns the stored object so tests
 * can change it or wait on its isread. Assertions wait for screen text or Store rows to reflect
 * what the app did, and the after-hook hides any progress dialog left open.
 */
package com.zalbero.qilv.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.activity.QuizDetailsActivity;
import com.zalbero.qilv.view.CustomProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The message centre: the summary per type, marking read, the notices of a type, deleting them. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Tables shared with the backend; tests also look rows up in them by mid.
     */
    private Store store;
    private JSONObject user;

    @Before
    public void logIn() throws Exception {
        StandIn.backend();
        store = StandIn.store();
        user = StandIn.user("张三");
        StandIn.logIn(user);
    }

    @After
    public void closeProgress() {
        // CustomProgress is reached statically, so a dialog left open by one test is closed here
        // before the next test.
        CustomProgress.hideProgress();
    }

    @Test
    public void theSummaryCountsUnreadAndReadAllClearsThem() {
        // Two unread system notices (type 1) and one read type 6 notice; each summary row shows
        // its newest content, here the system notice at offset 200.
        message("m1", "1", "欢迎加入", 100, "0");
        message("m2", "1", "系统升级", 200, "0");
        message("m3", "6", "您的咨询有了新回答", 150, "1");
        // Changing memberid on the returned row gives this notice to member 99, so it must neither
        // count nor show for the viewer.
        message("m4", "6", "别人的", 300, "0").put("memberid", "99");
        Activity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        StandIn.waitFor(() -> "系统升级".equals(text(list, R.id.tv_system_message_content)));
        // The count 2 is the two unread system notices, while the type 6 row, whose only notice is
        // read, hides its badge.
        assertEquals("2", text(list, R.id.tv_system_number));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_system_number).getVisibility());
        assertEquals("您的咨询有了新回答", text(list, R.id.tv_comment_message_content));
        assertEquals(View.GONE, list.findViewById(R.id.tv_comment_number).getVisibility());

        ((ViewGroup) list.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        // The title bar's third child marks all read; afterwards only member 99's notice is
        // unread, hence one row with isread 0.
        StandIn.waitFor(() -> list.findViewById(R.id.tv_system_number).getVisibility() == View.GONE);
        assertEquals(1, store.all("messages", "isread", "0").size());
    }

    @Test
    public void openReadAndDeleteNotices() throws Exception {
        // params carries the dynamicid that opening this notice passes on to the consultation
        // screen.
        message("m7", "6", "律师回答了您的咨询", 100, "0").put("params", new JSONObject().fluentPut("dynamicid", "42"));
        message("m8", "6", "又一条回答", 200, "0");
        message("m9", "6", "第三条", 300, "1");
        // The type extra selects the notices listed and title sets the heading.
        Activity notices = Robolectric.buildActivity(MessageNotifyListActivity.class,
                new Intent().putExtra("type", "6").putExtra("title", "咨询通知")).setup().get();
        StandIn.waitFor(() -> notices.findViewById(R.id.recycler_subject_list) != null
                && ((RecyclerView) notices.findViewById(R.id.recycler_subject_list)).getChildCount() == 3);
        RecyclerView rows = notices.findViewById(R.id.recycler_subject_list);
        // Newest first: m9 at offset 300 leads with its badge invisible because it is read, and m7
        // at 100 comes last with badge 1.
        assertEquals("第三条", text(rows.getChildAt(0), R.id.tv_content));
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.msg_num).getVisibility());
        assertEquals("1", text(rows.getChildAt(2), R.id.msg_num));

        // Opening one marks that one read, by its message id, and shows the consultation.
        rows.getChildAt(2).performClick();
        // Clicking m7 starts QuizDetailsActivity with dynamicid 42, taken from the notice's
        // params.
        Intent quiz = shadowOf(notices).getNextStartedActivity();
        assertEquals(QuizDetailsActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("42", quiz.getStringExtra("dynamicid"));
        // Only m7 turns read while m8 stays unread, so the read request uses the clicked row's
        // mid.
        StandIn.waitFor(() -> "1".equals(store.get("messages", "mid", "m7").getString("isread")));
        assertEquals("0", store.get("messages", "mid", "m8").getString("isread"));

        // A long press asks for confirmation, and confirming deletes m8 from the store, the view
        // and the adapter.
        rows.getChildAt(1).performLongClick();
        StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        StandIn.waitFor(() -> rows.getChildCount() == 2 && rows.getAdapter().getItemCount() == 2);
        assertNull(store.get("messages", "mid", "m8"));

        ((ViewGroup) notices.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        // The title bar's third child deletes every notice of this type: the empty text shows, the
        // table is empty and the button is hidden.
        StandIn.waitFor(() -> StandIn.find(notices.getWindow().getDecorView(), "暂无数据") != null);
        assertEquals(0, store.table("messages").size());
        assertEquals(View.GONE, ((ViewGroup) notices.findViewById(R.id.title_bar)).getChildAt(2).getVisibility());
        assertEquals("[]", StandIn.cleartext());
    }

    @Test
    public void deletingAllAfterASecondPageShowsTheEmptyList() {
        // Twelve notices, so a first page of ten leaves two for the second page.
        for (int i = 0; i < 12; i++) {
            message("m" + i, "6", "回答" + i, i, "0");
        }
        Activity notices = Robolectric.buildActivity(MessageNotifyListActivity.class,
                new Intent().putExtra("type", "6").putExtra("title", "咨询通知")).setup().get();
        // The first page holds ten items before any pull.
        StandIn.waitFor(() -> ((RecyclerView) notices.findViewById(R.id.recycler_subject_list)).getAdapter().getItemCount() == 10);
        RecyclerView rows = notices.findViewById(R.id.recycler_subject_list);
        // Pulling up requests the next page, which brings the adapter to all twelve.
        StandIn.pullUp(notices.findViewById(R.id.pull_scrollView_subject_list));
        StandIn.waitFor(() -> rows.getAdapter().getItemCount() == 12);

        ((ViewGroup) notices.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        // Deleting everything after paging must still end at the empty view rather than at a
        // leftover page.
        StandIn.waitFor(() -> StandIn.find(notices.getWindow().getDecorView(), "暂无数据") != null);
    }

    @Test
    public void likeNoticesAreReadOnOpening() {
        // A type 3 like notice with empty content; the nickname set next is what the like list
        // shows.
        JSONObject like = message("m5", "3", "", 100, "0");
        like.put("p_nickname", "李四");
        like.put("p_avatar", "");
        Activity likes = Robolectric.buildActivity(MessageDetailInfoActivity.class,
                new Intent().putExtra("type", "3").putExtra("title", "点赞")).setup().get();
        StandIn.waitFor(() -> StandIn.find(likes.getWindow().getDecorView(), "李四") != null);
        // Opening the like list marks its notices read, seen on the stored object's isread.
        StandIn.waitFor(() -> "1".equals(like.getString("isread")));
    }

    @Test
    public void theLikeAndFanRowsShowTheirUnreadNotices() {
        // One unread like and two unread fan notices: the fans row shows the newer m7 with count
        // 2, the likes row count 1.
        message("m5", "3", "李四赞了您的动态", 100, "0");
        message("m6", "4", "王五关注了您", 100, "0");
        message("m7", "4", "赵六关注了您", 200, "0");
        Activity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        StandIn.waitFor(() -> "赵六关注了您".equals(text(list, R.id.tv_fans_message_content)));
        // Three values are joined so that one failure reports all of them.
        assertEquals("李四赞了您的动态 1 2", text(list, R.id.tv_prise_message_content) + " " + text(list, R.id.tv_prise_number)
                + " " + text(list, R.id.tv_fans_number));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_prise_number).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_fans_number).getVisibility());
    }

    @Test
    public void theLikeAndFanRowsOpenTheirLists() throws Exception {
        message("m5", "3", "", 100, "0").put("p_nickname", "李四");
        JSONObject notice = message("m6", "4", "", 100, "0");
        JSONObject fan = StandIn.user("王五");
        // This follows row makes the third member a fan of the viewer, so the fans list opened
        // below has that member's row.
        store.table("follows").add(new JSONObject().fluentPut("memberid", fan.getString("memberid")).fluentPut("memberid2", user.getString("memberid")));
        Activity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        // message_love starts the like list; its recorded intent is fed to buildActivity, so the
        // title bar shows the title that intent carries.
        list.findViewById(R.id.message_love).performClick();
        Activity likes = Robolectric.buildActivity(MessageDetailInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> StandIn.find(likes.getWindow().getDecorView(), "李四") != null);
        assertNotNull(StandIn.find(likes.findViewById(R.id.title_bar), "点赞"));

        // message_store starts the fans list, and opening it from here marks the fan notice read.
        list.findViewById(R.id.message_store).performClick();
        Activity fans = Robolectric.buildActivity(MyFansActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> StandIn.find(fans.getWindow().getDecorView(), "王五") != null);
        StandIn.waitFor(() -> "1".equals(notice.getString("isread")));
    }


    private JSONObject message(String mid, String type, String content, long addtime, String isread) {
        // JSONObject(true) keeps keys in insertion order.
        JSONObject message = new JSONObject(true);
        message.put("mid", mid);
        message.put("memberid", user.getString("memberid"));
        message.put("type", type);
        message.put("content", content);
        // addtime is an offset from a common base, so a larger offset is newer.
        message.put("addtime", String.valueOf(1700000000L + addtime));
        message.put("isread", isread);
        // store.add gives the row its id key and returns the row, which tests keep in order to
        // change or watch it.
        return store.add("messages", "id", message);
    }

    /**
     * Fails with an exception if id is missing from the activity or is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same as above, but looks inside one view such as a list row.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
