/*
 * Runs DynamicMixListFragment in Robolectric host activities against a store holding one circle
 * and its manager. post() inserts posts with a classid and an age subtracted from Store.now(),
 * which sets feed order; list() adds a fragment for one classid to a host and waits until its
 * adapter holds a given number of items. The pin test puts two fragments in one host and checks
 * that pinning from the class list reorders the all-classes list too. The other tests check the
 * refusal for a non-manager and the fields of a sent comment.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.TestActivity;
import com.zalbero.qilv.activity.circle.adapter.MixDynamicAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A circle's feed by class (circle.dynamicList): pinning a post, and every list of the circle following it. */
@RunWith(RobolectricTestRunner.class)
public class DynamicMixListFragmentTest {

    private Store store;
    /**
     * Creator of the circle; authors every post and acts as manager in the pin test.
     */
    private JSONObject manager;
    private JSONObject circle;

    @Before
    public void circleWithItsManager() throws Exception {
        store = StandIn.backend().store;
        manager = StandIn.user("张三");
        circle = StandIn.circle("律师圈", manager);
    }

    /**
     * inputtime is Store.now() minus age as a decimal string: age 60 makes a post 60 units older
     * than age 0. Store.now() must parse as a long or parseLong throws. The pin test later reads
     * istop off the returned object.
     */
    private JSONObject post(String content, String classid, long age) {
        return store.add("posts", "dynamicid", new JSONObject(true).fluentPut("teamid", circle.getString("teamid"))
                .fluentPut("memberid", manager.getString("memberid")).fluentPut("classid", classid).fluentPut("type", "dynamic")
                .fluentPut("content", content).fluentPut("resource", new JSONArray())
                .fluentPut("inputtime", String.valueOf(Long.parseLong(Store.now()) - age)));
    }

    /** The list of one class of the circle, shown in a screen as a circle's page would show it. */
    private RecyclerView list(TestActivity host, String classid, JSONObject user, String role, int rows) {
        DynamicMixListFragment fragment = new DynamicMixListFragment();
        Bundle args = new Bundle();
        args.putString("classid", classid);
        args.putString("teamid", circle.getString("teamid"));
        args.putString("utid", user.getString("utid"));
        args.putString("role", role);
        args.putString("isComment", "1");
        fragment.setArguments(args);
        // Each fragment is added to android.R.id.content, so several can share one host; commitNow
        // makes getView usable on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The list is out of the screen while the loading view stands in for it.
        StandIn.waitFor(() -> fragment.getView().findViewById(R.id.my_dynamic_recyclerview) != null
                && ((RecyclerView) fragment.getView().findViewById(R.id.my_dynamic_recyclerview)).getAdapter().getItemCount() == rows);
        // Returned only after the adapter reached the expected count, so callers can read items at
        // once.
        return fragment.getView().findViewById(R.id.my_dynamic_recyclerview);
    }

    /**
     * Reads the adapter's data instead of a view, so it works for rows not laid out; getItem(0)
     * fails on an empty list.
     */
    private static String first(RecyclerView list) {
        return ((MixDynamicAdapter) list.getAdapter()).getItem(0).getContent();
    }

    @Test
    public void aManagerPinsAPostAndEveryListOfTheCircleReloads() throws Exception {
        // Class 3 holds only this older post; the class 4 post is newer, so the classid 0 list
        // shows the newer first before pinning.
        JSONObject older = post("旧的", "3", 60);
        post("新的", "4", 0);
        StandIn.logIn(manager);
        TestActivity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        // classid 0 lists both classes (two items); class 3 lists one.
        RecyclerView all = list(host, "0", manager, "1", 2);
        RecyclerView classThree = list(host, "3", manager, "1", 1);
        assertEquals("新的", first(all));

        // The pin is made from the class 3 list, not the list being checked afterwards.
        classThree.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_dynamic_iv_more).performClick();
        TextView pin = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera);
        assertEquals("置顶", pin.getText().toString());
        pin.performClick();
        // The stored post's istop becomes "1".
        StandIn.waitFor(() -> "1".equals(older.getString("istop")));
        // The classid 0 list is never touched yet reloads, and the older post now leads because it
        // is pinned.
        StandIn.waitFor(() -> all.getAdapter().getItemCount() == 2 && "旧的".equals(first(all)));
        // The list that pinned also reloads, keeping its one item, now marked istop "1".
        StandIn.waitFor(() -> classThree.getAdapter().getItemCount() == 1
                && "1".equals(((MixDynamicAdapter) classThree.getAdapter()).getItem(0).getIstop()));
    }

    @Test
    public void onlyAManagerOfTheCircleMayPin() throws Exception {
        JSONObject only = post("不能置顶", "3", 0);
        JSONObject member = StandIn.user("李四");
        member.put("utid", StandIn.join(circle, member, "0").getString("utid"));
        StandIn.logIn(member);
        // The role argument is "1" though the user joined with "0"; the expected refusal shows the
        // check does not rest on this argument alone.
        RecyclerView list = list(Robolectric.buildActivity(TestActivity.class).setup().get(), "0", member, "1", 1);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_dynamic_iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        StandIn.waitFor(() -> "没有权限".equals(StandIn.lastToast()));
        // The refused pin leaves istop unset.
        assertNull(only.getString("istop"));
    }

    @Test
    public void aCommentIsSentWithTheListsCircle() throws Exception {
        post("可以评论", "3", 0);
        JSONObject member = StandIn.user("李四");
        member.put("utid", StandIn.join(circle, member, "0").getString("utid"));
        StandIn.logIn(member);
        // A plain member (role 0) with commenting allowed.
        RecyclerView list = list(Robolectric.buildActivity(TestActivity.class).setup().get(), "0", member, "0", 1);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_dynamic_iv_comment).performClick();
        android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.pop_dynamic_et_comment)).setText("学习了");
        // Clicking pop_dynamic_tv_comment_cancel sends the comment.
        popup.findViewById(R.id.pop_dynamic_tv_comment_cancel).performClick();
        StandIn.waitFor(() -> store.table("comments").size() == 1);
        JSONObject comment = store.table("comments").get(0);
        assertEquals("学习了", comment.getString("content"));
        assertEquals(circle.getString("teamid"), comment.getString("teamid"));
        // The comment takes its utid from the fragment's utid argument, here the member's.
        assertEquals(member.getString("utid"), comment.getString("utid"));
    }
}
