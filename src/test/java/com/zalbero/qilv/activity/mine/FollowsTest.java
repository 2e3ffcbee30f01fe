/*
 * Checks the fans and following lists of a member by seeding follows rows in the Store and reading
 * each row as its name, button text and fan count. logIn starts the backend, creates three members
 * and logs in as the first. In follow and follows, memberid is the follower and memberid2 the
 * member followed. Each test opens MyFansActivity or MyLikesActivity with the listed member in the
 * memberid2 and uuid2 extras, clicks row buttons, and waits for the table and the row text to
 * change.
 */
package com.zalbero.qilv.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Fans and follows: the two lists, following back and unfollowing from them. */
@RunWith(RobolectricTestRunner.class)
public class FollowsTest {

    private Store store;
    /**
     * Logged-in member; the viewer whose own follows the row buttons add or remove.
     */
    private JSONObject user;
    private JSONObject li;
    private JSONObject wang;

    @Before
    public void logIn() throws Exception {
        StandIn.backend();
        store = StandIn.store();
        user = StandIn.user("张三");
        li = StandIn.user("李四");
        wang = StandIn.user("王五");
        StandIn.logIn(user);
    }

    @Test
    public void followAFanBackAndUnfollowAnother() {
        // Both other members follow the viewer, the viewer follows the third back, and the second
        // also follows the third: the second member then has 0 fans and the third has 2 (viewer
        // and second).
        follow(li, user);
        follow(wang, user);
        follow(user, wang);
        follow(li, wang);
        // An unread fan notice (type 4) for the viewer; opening the fans list with the message
        // extra should mark it read.
        JSONObject notice = store.add("messages", "id", new JSONObject().fluentPut("mid", "m1").fluentPut("memberid",
                user.getString("memberid")).fluentPut("type", "4").fluentPut("isread", "0").fluentPut("addtime", "1700000000"));
        // The message extra set to true is what makes the list mark the viewer's fan notices read.
        Activity fans = Robolectric.buildActivity(MyFansActivity.class, who(user).putExtra("message", true)).setup().get();
        StandIn.waitFor(() -> fans.findViewById(R.id.rv_myfens_list) != null);
        RecyclerView rows = fans.findViewById(R.id.rv_myfens_list);
        StandIn.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("李四 关注 0粉丝", row(rows, 0));
        assertEquals("王五 互相关注 2粉丝", row(rows, 1));
        // notice is the object store.add returned, so its isread changes once the app marks it
        // read.
        StandIn.waitFor(() -> "1".equals(notice.getString("isread")));

        // Following the first fan back and unfollowing the mutual one swaps the two button texts;
        // the expected text keeps the fan counts as first shown.
        rows.getChildAt(0).findViewById(R.id.tv_mylike_isLike).performClick();
        rows.getChildAt(1).findViewById(R.id.tv_mylike_isLike).performClick();
        StandIn.waitFor(() -> follows(user, li) && !follows(user, wang));
        StandIn.waitFor(() -> "李四 互相关注 0粉丝".equals(row(rows, 0)) && "王五 关注 2粉丝".equals(row(rows, 1)));

        // Clicking a row opens that member's page with their memberid2 and uuid2 extras.
        rows.getChildAt(0).performClick();
        Intent page = shadowOf(fans).getNextStartedActivity();
        assertEquals(li.getString("memberid") + " " + li.getString("uuid"), page.getStringExtra("memberid2") + " " + page.getStringExtra("uuid2"));
    }

    @Test
    public void unfollowFromTheFollowingListOfAnotherMember() {
        // Lists whom the second member follows: the third member (also followed by the viewer, 2
        // fans) and the viewer (1 fan, not followed back).
        follow(li, wang);
        follow(li, user);
        follow(user, wang);
        Activity likes = Robolectric.buildActivity(MyLikesActivity.class, who(li)).setup().get();
        StandIn.waitFor(() -> likes.findViewById(R.id.rv_mylikes_list) != null);
        RecyclerView rows = likes.findViewById(R.id.rv_mylikes_list);
        StandIn.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("王五 已关注 2粉丝", row(rows, 0));
        assertEquals("张三 关注 1粉丝", row(rows, 1));
        // Unfollowing from another member's list removes only the viewer's follow of the third
        // member, leaving 2 of the 3 rows.
        rows.getChildAt(0).findViewById(R.id.tv_mylike_isLike).performClick();
        StandIn.waitFor(() -> !follows(user, wang));
        assertEquals(2, store.table("follows").size());
    }

    @Test
    public void aRefusedListShowsTheErrorView() {
        // Logs in as memberid 99, which has no member row; the list request is expected to fail
        // and the retry text to appear.
        StandIn.loggedIn("99", "nobody");
        Activity fans = Robolectric.buildActivity(MyFansActivity.class, who(li)).setup().get();
        StandIn.waitFor(() -> StandIn.find(fans.getWindow().getDecorView(), "加载失败，点击重试") != null);
    }

    /**
     * Builds the extras that name the member whose list is shown.
     */
    private static Intent who(JSONObject member) {
        return new Intent().putExtra("memberid2", member.getString("memberid")).putExtra("uuid2", member.getString("uuid"));
    }

    /**
     * One row means memberid follows memberid2; calling this twice would add a duplicate row.
     */
    private void follow(JSONObject who, JSONObject whom) {
        store.table("follows").add(new JSONObject().fluentPut("memberid", who.getString("memberid")).fluentPut("memberid2", whom.getString("memberid")));
    }

    /**
     * True when at least one follows row links the two members in this direction.
     */
    private boolean follows(JSONObject who, JSONObject whom) {
        return !store.where("follows", f -> who.getString("memberid").equals(f.getString("memberid"))
                && whom.getString("memberid").equals(f.getString("memberid2"))).isEmpty();
    }

    /** A row as "name button fans". */
    private static String row(RecyclerView rows, int i) {
        // Reads the child view at i, so i must be a row that is laid out and within getChildCount.
        View row = rows.getChildAt(i);
        return ((TextView) row.findViewById(R.id.tv_mylike_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_mylike_isLike)).getText()
                + " " + ((TextView) row.findViewById(R.id.tv_mylike_fensNums)).getText();
    }
}
