/*
 * Seeds a parent category with two child categories, a need posted in each, and a single
 * government menu entry. It then opens MainActivity3 and clicks that entry to reach
 * GovernmentJobActivity. The category screen should show one tab per child and list only that
 * child's need. Liking a need updates its praise text and adds a favours row, and tapping a row
 * opens DynamicDetailsActivity for that post. list measures and lays out the RecyclerView so its
 * rows exist as children, and titles and row read those rows.
 */
package com.zalbero.qilv.activity.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A government category opened from the home menu: a tab for each sub-category, with the needs posted in it. */
@RunWith(RobolectricTestRunner.class)
public class GovernmentJobActivityTest {

    @Test
    public void browseTheSubCategoriesOfACategory() throws Exception {
        StandIn.backend();
        Store store = StandIn.store();
        JSONObject ann = StandIn.user("Ann");
        JSONObject team = StandIn.circle("Firm", ann);
        StandIn.logIn(ann);
        // The top category has parentid "0"; each child added next points at its generated id.
        String parent = linkage(store, "政务服务", "0");
        need(store, ann, team, "求购办公桌", linkage(store, "政策解读", parent));
        need(store, ann, team, "招聘法务", linkage(store, "产业助推", parent));
        // The only menu row, at position 0, so the home menu is expected to build exactly one
        // entry.
        store.table("menus").add(new JSONObject(true).fluentPut("name", "政务服务").fluentPut("type", "government").fluentPut("position", 0));

        // The tab host asks for its permissions at start: granted here, its first started activity is the category.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        ViewGroup menu = home.findViewById(R.id.ll_main_menu);
        // The menu is filled asynchronously from the backend's menus.
        StandIn.waitFor(() -> menu.getChildCount() == 1);
        // The entry opens the category once the home screen has the categories.
        Intent[] started = new Intent[1];
        // The click is retried until an activity starts, because it starts nothing before the
        // categories load; the one-element array carries the intent out of the lambda.
        StandIn.waitFor(() -> {
            menu.getChildAt(0).performClick();
            return (started[0] = shadowOf(home).getNextStartedActivity()) != null;
        });
        Intent intent = started[0];
        assertEquals(GovernmentJobActivity.class.getName(), intent.getComponent().getClassName());

        GovernmentJobActivity activity = Robolectric.buildActivity(GovernmentJobActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_activity_government);
        // Two tabs, one for each child category, in the order the children were added.
        assertEquals(2, tabs.getTabCount());
        assertEquals("产业助推", tabs.getTabAt(1).getText().toString());
        // The first tab lists only the need posted under its own child.
        StandIn.waitFor(() -> titles(activity).equals(Collections.singletonList("求购办公桌")));
        tabs.getTabAt(1).select();
        StandIn.waitFor(() -> titles(activity).equals(Collections.singletonList("招聘法务")));

        // A need is liked where it is listed.
        View need = row(activity);
        need.findViewById(R.id.item_dynamic_iv_praise).performClick();
        // After one like, the praise text reads as one person, and the store holds exactly one
        // favours row.
        StandIn.waitFor(() -> " 等 1个人觉得".equals(((TextView) need.findViewById(R.id.item_dynamic_tv_praise)).getText().toString()));
        assertEquals(1, store.table("favours").size());

        // Tapping the row of the second tab opens the detail screen for that need.
        row(activity).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the dynamicid the store gave the need when it was added.
        assertEquals(store.get("posts", "content", "招聘法务").getString("dynamicid"), detail.getStringExtra("dynamicid"));
    }

    private static String linkage(Store store, String name, String parentid) {
        // Returns the id the store generated for the new linkage, so callers can use it as a
        // parentid.
        return store.add("linkages", "linkageid", new JSONObject(true).fluentPut("name", name).fluentPut("parentid", parentid)).getString("linkageid");
    }

    private static void need(Store store, JSONObject user, JSONObject team, String content, String linkageid) {
        JSONObject post = new JSONObject(true);
        post.put("teamid", team.getString("teamid"));
        post.put("utid", user.getString("utid"));
        post.put("memberid", user.getString("memberid"));
        // Posts are added with type "1".
        post.put("type", "1");
        post.put("content", content);
        post.put("linkageid", linkageid);
        post.put("inputtime", Store.now());
        store.add("posts", "dynamicid", post);
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.policy_recyclerView);
        // An unmeasured RecyclerView has no children; measuring at 1000 wide with an unbounded
        // height lays out every row, so children match adapter items.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list;
    }

    private static List<String> titles(Activity activity) {
        RecyclerView list = list(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The content view is a ViewGroup whose first child is the TextView with the post
            // text.
            titles.add(((TextView) ((ViewGroup) list.getChildAt(i).findViewById(R.id.item_dynamic_tv_content)).getChildAt(0)).getText().toString());
        }
        return titles;
    }

    private static View row(Activity activity) {
        // Relayouts the list each call, so it returns the current first row after a tab change.
        return list(activity).getChildAt(0);
    }
}
