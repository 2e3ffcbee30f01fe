/*
 * Drives DynamicListFragment inside Robolectric-built TestActivity screens against a seeded store.
 * setUp creates a circle, has a second user join it, adds one post by the manager and logs the
 * member in. Each test gets a screen through row(), which waits until the recycler shows exactly
 * one row and returns that row. The tests then click views in the row and check toasts, popups,
 * started activities or store tables. Tests that act as the manager log the manager in before
 * calling row().
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.TestActivity;
import com.zalbero.qilv.activity.circle.activity.MemberSettingActivity;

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

/** A circle's class or filter feed: commenting (where the circle allows it) and a manager deleting a post. */
@RunWith(RobolectricTestRunner.class)
public class DynamicListFragmentTest {

    /**
     * Store from StandIn.backend(); tests seed rows in it directly and read back what the fragment
     * writes.
     */
    private Store store;
    /**
     * Circle made in setUp; its teamid goes into every fragment's arguments and is compared with
     * the stored comment.
     */
    private JSONObject circle;
    /**
     * User who joined the circle; aManagerOpensTheAuthorsMemberSetting reassigns this field to the
     * manager before building its row.
     */
    private JSONObject member;

    @Before
    public void postOfACircle() throws Exception {
        store = StandIn.backend().store;
        JSONObject manager = StandIn.user("张三");
        circle = StandIn.circle("律师圈", manager);
        member = StandIn.user("李四");
        // The utid comes from the join result; copying it onto the user lets row() pass it as the
        // fragment's utid argument.
        member.put("utid", StandIn.join(circle, member, "0").getString("utid"));
        // The only post: authored by the manager with an empty resource array, so the feed has one
        // row, which is what row() waits for.
        store.add("posts", "dynamicid", new JSONObject(true).fluentPut("teamid", circle.getString("teamid"))
                .fluentPut("memberid", manager.getString("memberid")).fluentPut("type", "dynamic").fluentPut("content", "圈子公告")
                .fluentPut("resource", new JSONArray()).fluentPut("inputtime", Store.now()));
        // Tests run as the member unless they log in someone else.
        StandIn.logIn(member);
    }

    /**
     * Each call builds a new activity and fragment with classid 0 and the given role and
     * isComment. commitNow makes getView usable at once, and the wait ends only when the recycler
     * exists and holds one laid-out child, which is returned. Calling it twice, as the first test
     * does, gives two separate screens.
     */
    private View row(String role, String isComment) {
        DynamicListFragment fragment = new DynamicListFragment();
        Bundle args = new Bundle();
        args.putString("classid", "0");
        args.putString("teamid", circle.getString("teamid"));
        args.putString("utid", member.getString("utid"));
        args.putString("role", role);
        args.putString("isComment", isComment);
        fragment.setArguments(args);
        Robolectric.buildActivity(TestActivity.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // The null check comes first so the cast never runs on a missing recycler; getChildCount
        // counts laid-out rows, not adapter items.
        StandIn.waitFor(() -> fragment.getView().findViewById(R.id.my_dynamic_recyclerview) != null
                && ((RecyclerView) fragment.getView().findViewById(R.id.my_dynamic_recyclerview)).getChildCount() == 1);
        return ((RecyclerView) fragment.getView().findViewById(R.id.my_dynamic_recyclerview)).getChildAt(0);
    }

    @Test
    public void theSendButtonPostsTheCommentWhereTheCircleAllowsIt() throws Exception {
        // With isComment 0 the comment icon only raises this toast.
        row("0", "0").findViewById(R.id.item_dynamic_iv_comment).performClick();
        assertEquals("暂无评论权限！", StandIn.lastToast());

        View row = row("0", "1");
        // A plain member (role 0) has the more icon hidden but still taking its space: INVISIBLE
        // rather than GONE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.item_dynamic_iv_more).getVisibility());
        row.findViewById(R.id.item_dynamic_iv_comment).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.pop_dynamic_et_comment)).setText("收到");
        // Clicking pop_dynamic_tv_comment_cancel is what sends here; the next line waits for the
        // stored comment.
        popup.findViewById(R.id.pop_dynamic_tv_comment_cancel).performClick();
        StandIn.waitFor(() -> store.table("comments").size() == 1);
        assertEquals(circle.getString("teamid"), store.table("comments").get(0).getString("teamid"));
        assertEquals(member.getString("memberid"), store.table("comments").get(0).getString("memberid"));
    }

    @Test
    public void unlikingKeepsTheOtherLikers() throws Exception {
        // Both the member and the manager like the single post before the screen is built, so the
        // row starts with two likers.
        String post = store.table("posts").get(0).getString("dynamicid");
        for (String liker : new String[]{member.getString("memberid"), store.get("users", "nickname", "张三").getString("memberid")}) {
            store.table("favours").add(new JSONObject().fluentPut("dynamicid", post).fluentPut("memberid", liker));
        }
        View row = row("0", "1");
        View praised = row.findViewById(R.id.item_dynamic_ll_praise);
        TextView count = row.findViewById(R.id.item_dynamic_tv_praise);
        // The logged-in member taps praise, which must remove only that member's favour.
        row.findViewById(R.id.item_dynamic_iv_praise).performClick();
        // Stops on either outcome, the likers strip hidden or the one-liker text, so the asserts
        // below fail fast on a hidden strip instead of timing out.
        StandIn.waitFor(() -> praised.getVisibility() != View.VISIBLE || " 等 1个人觉得".equals(count.getText().toString()));
        assertEquals(1, store.table("favours").size());
        assertEquals(View.VISIBLE, praised.getVisibility());
        assertEquals("张三", ((TextView) row.findViewById(R.id.item_dynamic_tv_praisename)).getText().toString());
    }

    @Test
    public void aManagerOpensTheAuthorsMemberSetting() throws Exception {
        // Reassigning member makes row() pass the manager's utid as well as logging the manager
        // in.
        member = store.get("users", "nickname", "张三");
        StandIn.logIn(member);
        row("1", "1").findViewById(R.id.item_dynamic_cv_portrait).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MemberSettingActivity.class.getName(), started.getComponent().getClassName());
        // Starts the captured intent so the setting screen really loads; the wait passes once it
        // shows the post author's name.
        Activity setting = Robolectric.buildActivity(MemberSettingActivity.class, started).setup().get();
        StandIn.waitFor(() -> "张三".equals(((TextView) setting.findViewById(R.id.member_name)).getText().toString()));
    }

    @Test
    public void aManagerDeletesAPost() throws Exception {
        StandIn.logIn(store.get("users", "nickname", "张三"));
        View row = row("1", "1");
        // As manager (role 1) the more icon opens a popup; its item_popupwindows_Photo entry leads
        // to the delete confirmation.
        row.findViewById(R.id.item_dynamic_iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        ArrayList<View> ok = new ArrayList<>();
        // findViewsWithText collects views showing the confirm text in the latest dialog;
        // ok.get(0) throws if none is found.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // Deletion is done once the posts table is empty.
        StandIn.waitFor(() -> store.table("posts").isEmpty());
    }
}
