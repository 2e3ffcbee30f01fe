/*
 * Drives a member's page against the test backend. The setup makes a member who manages one circle
 * and wrote one post, plus a reader who is logged in. open builds the page with the member's id
 * and uuid as memberid2 and uuid2, then waits until the post list exists and holds that single
 * post. Tests follow and unfollow, open the post in the detail screen and replay its result, list
 * the member's circles and follows, and like, comment on or delete the post. Each outcome is
 * checked against backend tables (follows, favours, comments, posts) and the page's views.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.mine.MyLikesActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A member's page: the counts, following, the member's posts and opening one. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfosActivityTest {

    private Store store;
    private JSONObject member;
    private JSONObject reader;

    @Before
    public void memberWithAPost() throws Exception {
        // Empties the backend so each test starts from only the rows seeded here.
        store = StandIn.backend().store;
        member = StandIn.user("张三");
        // The member manages this circle, which is the one circle the page should count and list.
        JSONObject circle = StandIn.circle("律师圈", member);
        store.add("posts", "dynamicid", new JSONObject(true).fluentPut("teamid", circle.getString("teamid"))
                .fluentPut("memberid", member.getString("memberid")).fluentPut("type", "dynamic").fluentPut("content", "我的动态")
                .fluentPut("resource", new JSONArray()).fluentPut("inputtime", Store.now()));
        reader = StandIn.user("李四");
        // The reader is logged in by default; the delete test logs in as the member instead.
        StandIn.logIn(reader);
    }

    private PersonInfosActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonInfosActivity.class)
                .putExtra("memberid2", member.getString("memberid")).putExtra("uuid2", member.getString("uuid"));
        PersonInfosActivity activity = Robolectric.buildActivity(PersonInfosActivity.class, intent).setup().get();
        // The list view exists only after the page has loaded, so the test waits for the view
        // first and then for its one item.
        StandIn.waitFor(() -> activity.findViewById(R.id.person_mydynamic_list) != null
                && ((RecyclerView) activity.findViewById(R.id.person_mydynamic_list)).getAdapter().getItemCount() == 1);
        return activity;
    }

    private static String text(PersonInfosActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMembersCountsAndFollowsAndUnfollowsThem() throws Exception {
        PersonInfosActivity activity = open();
        assertEquals("张三", text(activity, R.id.tv_name));
        // The count is 1 for the member's own circle, and the member has no followers yet.
        assertEquals("1", text(activity, R.id.tv_circleNums));
        assertEquals("0", text(activity, R.id.tv_fensNums));

        // The same control follows, then unfollows; the follows row stores the follower as
        // memberid and the followed member as memberid2.
        activity.findViewById(R.id.person_focus_ll).performClick();
        StandIn.waitFor(() -> store.table("follows").size() == 1);
        assertEquals(reader.getString("memberid"), store.table("follows").get(0).getString("memberid"));
        assertEquals(member.getString("memberid"), store.table("follows").get(0).getString("memberid2"));
        activity.findViewById(R.id.person_focus_ll).performClick();
        StandIn.waitFor(() -> store.table("follows").isEmpty());
        // After the unfollow the label goes back to its unfollowed text.
        assertEquals("关注", text(activity, R.id.person_focus_tv));
    }

    @Test
    public void aPostOpensInDetailAndALikeThereShowsOnReturn() throws Exception {
        PersonInfosActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.person_mydynamic_list);
        // Clicking the row starts the detail screen, which is built from that intent so it gets
        // the same extras.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), detail.getComponent().getClassName());

        DynamicDetailsActivity details = Robolectric.buildActivity(DynamicDetailsActivity.class, detail).setup().get();
        StandIn.waitFor(() -> details.findViewById(R.id.introduce_text) != null);
        details.findViewById(R.id.praise_icon).performClick();
        StandIn.waitFor(() -> store.table("favours").size() == 1);
        // Waits until the like's reply has been handled, so the screen's result includes the like.
        StandIn.waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        details.finish();
        // Replays the detail screen's result to the page, which updates the post row's like line.
        shadowOf(activity).receiveResult(detail, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        // The condition is already true, so this only idles the main looper once, letting the
        // result's updates land.
        StandIn.waitFor(() -> true);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The like line shows a count of one, and the name line shows the reader who liked the
        // post.
        assertEquals(" 等 1个人觉得", ((TextView) row.findViewById(R.id.item_dynamic_tv_praise)).getText().toString());
        assertEquals("李四", ((TextView) row.findViewById(R.id.item_dynamic_tv_praisename)).getText().toString());
    }

    private RecyclerView circles(PersonInfosActivity activity) {
        RecyclerView circles = activity.findViewById(R.id.person_myCircle_list);
        // Waits for exactly one row, so a page listing more circles would time out here.
        StandIn.waitFor(() -> circles.getChildCount() == 1);
        return circles;
    }

    private View post(PersonInfosActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.person_mydynamic_list)).findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void theCirclesRowListsTheMembersCircles() throws Exception {
        // The reader's own circle must not show on the member's page.
        StandIn.circle("医生圈", reader);
        RecyclerView circles = circles(open());
        assertEquals("律师圈", ((TextView) circles.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aCircleOfTheRowOpensItsPage() throws Exception {
        PersonInfosActivity activity = open();
        circles(activity).getChildAt(0).performClick();
        // The circle page is started asynchronously, so the test waits for the intent before
        // reading it.
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleInviteWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("律师圈", page.getStringExtra("circleName"));
    }

    @Test
    public void theFollowsCountOpensTheMembersFollows() throws Exception {
        // A follow from the member to the reader, so the member's follows list has one name, the
        // reader's.
        store.table("follows").add(new JSONObject().fluentPut("memberid", member.getString("memberid")).fluentPut("memberid2", reader.getString("memberid")));
        PersonInfosActivity activity = open();
        activity.findViewById(R.id.tv_likesNums).performClick();
        MyLikesActivity likes = Robolectric.buildActivity(MyLikesActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> likes.findViewById(R.id.rv_mylikes_list) != null);
        RecyclerView rows = likes.findViewById(R.id.rv_mylikes_list);
        StandIn.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("李四", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_mylike_name)).getText().toString());
    }

    @Test
    public void likingAPostSendsTheLike() throws Exception {
        PersonInfosActivity activity = open();
        // Liking from the list row sends the like as the logged-in reader.
        post(activity).findViewById(R.id.item_dynamic_iv_praise).performClick();
        StandIn.waitFor(() -> store.table("favours").size() == 1);
        assertEquals(reader.getString("memberid"), store.table("favours").get(0).getString("memberid"));
        // The row's like line then updates to a count of one without leaving the page.
        StandIn.waitFor(() -> " 等 1个人觉得".equals(((TextView) post(activity).findViewById(R.id.item_dynamic_tv_praise)).getText().toString()));
    }

    @Test
    public void theCommentIconSendsAComment() throws Exception {
        PersonInfosActivity activity = open();
        // The comment icon opens a popup with a text box; clicking pop_dynamic_tv_comment_cancel
        // is what sends the text here.
        post(activity).findViewById(R.id.item_dynamic_iv_comment).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.pop_dynamic_et_comment)).setText("说得对");
        popup.findViewById(R.id.pop_dynamic_tv_comment_cancel).performClick();
        StandIn.waitFor(() -> store.table("comments").size() == 1);
        assertEquals(reader.getString("memberid"), store.table("comments").get(0).getString("memberid"));
    }

    @Test
    public void theMoreButtonOnOnesOwnPostDeletesIt() throws Exception {
        // Replaces the reader's login from setup, so the post belongs to the logged-in user.
        StandIn.logIn(member);
        PersonInfosActivity activity = open();
        post(activity).findViewById(R.id.item_dynamic_iv_more).performClick();
        // The item_popupwindows_Photo entry of the more popup leads to the delete confirmation
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        ArrayList<View> ok = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains the label, ignoring case; the
        // first match is clicked.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // The delete must empty both the backend's posts table and the page's list.
        StandIn.waitFor(() -> store.table("posts").isEmpty()
                && ((RecyclerView) activity.findViewById(R.id.person_mydynamic_list)).getAdapter().getItemCount() == 0);
    }
}
