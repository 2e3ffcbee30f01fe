/*
 * Drives the collections screens under Robolectric against the backend that StandIn starts,
 * seeding rows straight into the shared Store tables and then reading what the activities show.
 * Each test begins with logIn, which starts the backend, creates a member with a circle, logs that
 * member in, and keeps the Store and member in fields the helpers use. One test checks the news
 * and document tabs of MyCollectNewActivity. Another checks the collected-posts screen opened from
 * that activity's title bar. A third checks that recreating the activity keeps one fragment per
 * tab.
 */
package com.zalbero.qilv.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;
import com.zalbero.qilv.view.CustomProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Collections: collected news and documents in their tabs, collected posts with their row actions. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    /**
     * Tables read and written both by these tests and, through the backend, by the app; assigned
     * again in logIn before every test.
     */
    private Store store;
    /**
     * Logged-in member; its memberid marks which collects rows belong to the viewer.
     */
    private JSONObject user;

    @Before
    public void logIn() throws Exception {
        StandIn.backend();
        store = StandIn.store();
        user = StandIn.user("张三");
        StandIn.circle("甲圈", user);
        StandIn.logIn(user);
    }

    @After
    public void closeProgress() {
        // CustomProgress is reached statically, so a dialog left open by one test is hidden here
        // before the next test starts.
        CustomProgress.hideProgress();
    }

    @Test
    public void collectedNewsAndDocumentsInTheirTabs() throws Exception {
        // Two news items with different inputtime values and a third that is never collected, so
        // only the first two may be listed.
        JSONObject old = store.add("news", "dynamicid", new JSONObject().fluentPut("title", "劳动法解读").fluentPut("inputtime", "1700000000"));
        JSONObject recent = store.add("news", "dynamicid", new JSONObject().fluentPut("title", "合同法解读").fluentPut("inputtime", "1700000100"));
        store.add("news", "dynamicid", new JSONObject().fluentPut("title", "未收藏的").fluentPut("inputtime", "1700000200"));
        // A type 20 document owned by the viewer, collected below so the second tab has exactly
        // one row.
        JSONObject file = store.add("files", "id", new JSONObject().fluentPut("type", "20").fluentPut("memberid", user.getString("memberid"))
                .fluentPut("fileName", "章程.pdf").fluentPut("fileUrl", "/upload/1_a.pdf").fluentPut("inputtime", "1700000000"));
        collect("news", old.getString("dynamicid"), 10, user);
        collect("news", recent.getString("dynamicid"), 20, user);
        collect("files", file.getString("id"), 30, user);
        // A collect of the same news item by another member (memberid 99); the news tab must still
        // show two rows, which checks that collects are filtered by member.
        collect("news", recent.getString("dynamicid"), 40, new JSONObject().fluentPut("memberid", "99"));

        // setup() runs create, start and resume, so the first load has already been requested when
        // get returns.
        Activity tabs = Robolectric.buildActivity(MyCollectNewActivity.class).setup().get();
        // Waits until both tab lists exist and the news list holds its two rows; index 0 is taken
        // as news and index 1 as documents.
        StandIn.waitFor(() -> lists(tabs).size() == 2 && lists(tabs).get(0).getChildCount() == 2);
        RecyclerView news = lists(tabs).get(0);
        RecyclerView files = lists(tabs).get(1);
        // The item with both the later inputtime and the later collect time is expected first, so
        // the list is newest first.
        assertEquals("合同法解读", text(news.getChildAt(0), R.id.item_product_management_tv_title));
        assertEquals("劳动法解读", text(news.getChildAt(1), R.id.item_product_management_tv_title));

        ((TabLayout) tabs.findViewById(R.id.tab_order_buy)).getTabAt(1).select();
        // The second tab must hide the news list rather than remove it, because a news row is
        // still clicked below.
        StandIn.waitFor(() -> files.getChildCount() == 1 && !news.isShown());
        assertEquals("章程.pdf", text(files.getChildAt(0), R.id.floder_name));
        // A news row still opens its details with its dynamicid after its tab has been hidden.
        news.getChildAt(0).performClick();
        Intent details = shadowOf(tabs).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(recent.getString("dynamicid"), details.getStringExtra("dynamicid"));
        // Expects StandIn.cleartext() to report an empty list once these screens have loaded.
        assertEquals("[]", StandIn.cleartext());
    }

    @Test
    public void collectedPostsAreLikedAndCommentedFromTheirRows() throws Exception {
        // The post's author is a second member, so the row's name field shows someone other than
        // the viewer.
        JSONObject author = StandIn.user("李四");
        // Only this post is collected; the second post, added without a teamid, must not appear.
        JSONObject post = store.add("posts", "dynamicid", new JSONObject().fluentPut("type", "dynamic").fluentPut("memberid", author.getString("memberid"))
                .fluentPut("teamid", user.getString("circleid")).fluentPut("content", "收藏的动态").fluentPut("resource", new JSONArray())
                .fluentPut("inputtime", "1700000000"));
        store.add("posts", "dynamicid", new JSONObject().fluentPut("type", "dynamic").fluentPut("memberid", author.getString("memberid"))
                .fluentPut("content", "没收藏的").fluentPut("inputtime", "1700000100"));
        collect("dynamic", post.getString("dynamicid"), 10, user);

        // Reached from the collections screen's title button.
        Activity tabs = Robolectric.buildActivity(MyCollectNewActivity.class).setup().get();
        ((ViewGroup) tabs.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        // The title bar's third child starts MyCollectActivity, and the recorded intent is passed
        // to buildActivity so the screen opens with the same extras.
        Activity collected = Robolectric.buildActivity(MyCollectActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        // rows returns null until the list view has been inflated, so the null check comes before
        // counting.
        StandIn.waitFor(() -> rows(collected) != null && rows(collected).getChildCount() == 1);
        View row = rows(collected).getChildAt(0);
        assertEquals("李四", text(row, R.id.item_dynamic_tv_name));
        // Clicking the post's text opens its details with the post's dynamicid.
        StandIn.find(row, "收藏的动态").performClick();
        assertEquals(post.getString("dynamicid"), shadowOf(collected).getNextStartedActivity().getStringExtra("dynamicid"));

        // Praising writes one favours row, and the refreshed row must then list the viewer among
        // the praise names.
        row.findViewById(R.id.item_dynamic_iv_praise).performClick();
        StandIn.waitFor(() -> store.table("favours").size() == 1);
        // The row is looked up again instead of reusing row, because the list may rebind or
        // replace its views after the update.
        StandIn.waitFor(() -> "张三".equals(text(rows(collected).getChildAt(0), R.id.item_dynamic_tv_praisename)));

        rows(collected).getChildAt(0).findViewById(R.id.item_dynamic_iv_comment).performClick();
        // The comment box is a popup window, taken as the latest one the application shadow
        // recorded.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.pop_dynamic_et_comment)).setText("写得好");
        // Clicking this view of the popup is expected to send the typed comment, leaving one
        // stored comment.
        popup.findViewById(R.id.pop_dynamic_tv_comment_cancel).performClick();
        StandIn.waitFor(() -> store.table("comments").size() == 1);
        // Text and memberid are joined into one string so that a failure shows both values at
        // once.
        assertEquals("写得好 " + user.getString("memberid"), store.table("comments").get(0).getString("content")
                + " " + store.table("comments").get(0).getString("memberid"));
        assertEquals("[]", StandIn.cleartext());
    }

    @Test
    public void recreatingKeepsOneListPerTab() {
        // recreate destroys the activity and builds it again from saved state; fragments restored
        // alongside newly added ones would make more than two.
        ActivityController<MyCollectNewActivity> controller = Robolectric.buildActivity(MyCollectNewActivity.class).setup();
        controller.recreate();
        // Two fragments and two children in the frame mean one list per tab after recreation.
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
        assertEquals(2, ((ViewGroup) controller.get().findViewById(R.id.frame_order_buy)).getChildCount());
    }

    /**
     * Adds a collects row directly; time is an offset from a common base, so a larger offset is
     * later, and who supplies only the memberid.
     */
    private void collect(String type, String dataid, long time, JSONObject who) {
        store.table("collects").add(new JSONObject().fluentPut("memberid", who.getString("memberid")).fluentPut("type", type)
                .fluentPut("dataid", dataid).fluentPut("inputtime", String.valueOf(1700000000L + time)));
    }

    /**
     * Returns null until a view with this id is in the layout.
     */
    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.fresh_fragment_recyclerview);
    }

    /** The lists of the two tabs that are in the screen now. */
    private static List<RecyclerView> lists(Activity tabs) {
        List<RecyclerView> lists = new ArrayList<>();
        // The walk is depth-first from the tabs frame, so the lists come back in view-tree order.
        collect(tabs.findViewById(R.id.frame_order_buy), lists);
        return lists;
    }

    /**
     * Adds the view itself if it is a RecyclerView, then recurses into its children, so rows
     * inside a list are walked too.
     */
    private static void collect(View view, List<RecyclerView> lists) {
        if (view instanceof RecyclerView) {
            lists.add((RecyclerView) view);
        }
        // The instanceof check in the loop condition makes leaf views run zero iterations, so a
        // non-group view is never cast to ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), lists);
        }
    }

    /**
     * Fails the test with an exception if id is missing from view or is not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
