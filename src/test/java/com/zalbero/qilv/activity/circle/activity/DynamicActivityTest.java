/*
 * Robolectric tests of the screen listing one member's posts, reached from the fans and likes
 * lists. Setup creates a circle for a logged-in member. post() stores a post of that member with
 * type dynamic and no resources. open() starts the screen with that same member's memberid2 and
 * uuid2 extras and waits until the list holds the expected number of rows, so each test begins
 * with a loaded list.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.bean.ShareBean;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member's posts (opened from the fans and likes lists): opening one, deleting one's own. */
@RunWith(RobolectricTestRunner.class)
public class DynamicActivityTest {

    private Store store;
    private JSONObject member;
    private JSONObject circle;

    @Before
    public void memberOfACircle() throws Exception {
        store = StandIn.backend().store;
        member = StandIn.user("张三");
        circle = StandIn.circle("律师圈", member);
        StandIn.logIn(member);
    }

    private JSONObject post(String content) {
        return store.add("posts", "dynamicid", new JSONObject(true).fluentPut("teamid", circle.getString("teamid"))
                .fluentPut("memberid", member.getString("memberid")).fluentPut("type", "dynamic").fluentPut("content", content)
                .fluentPut("resource", new JSONArray()).fluentPut("inputtime", Store.now()));
    }

    private DynamicActivity open(int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class)
                .putExtra("memberid2", member.getString("memberid")).putExtra("uuid2", member.getString("uuid"));
        DynamicActivity activity = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        StandIn.waitFor(() -> activity.findViewById(R.id.fresh_fragment_recyclerview) != null
                && ((RecyclerView) activity.findViewById(R.id.fresh_fragment_recyclerview)).getAdapter().getItemCount() == rows);
        return activity;
    }

    private static View row(DynamicActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.fresh_fragment_recyclerview)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tappingAPostsTextOpensItsDetail() throws Exception {
        post("旧的");
        JSONObject newest = post("新的");
        // Raising the second post's inputtime by 60 makes it the later one, and the test expects
        // it at row 0.
        newest.put("inputtime", String.valueOf(newest.getLongValue("inputtime") + 60));
        DynamicActivity activity = open(2);
        ((ViewGroup) row(activity, 0).findViewById(R.id.item_dynamic_tv_content)).getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(newest.getString("dynamicid"), detail.getStringExtra("dynamicid"));
        // The share bean's URL must end with this post's dynamicid.
        assertTrue(((ShareBean) detail.getSerializableExtra("share")).getShareUrl().endsWith("dynamicid=" + newest.getString("dynamicid")));
    }

    @Test
    public void deletingOwnPostAsksFirstThenRemovesIt() throws Exception {
        post("要删的");
        DynamicActivity activity = open(1);
        // The more icon opens a popup window, whose item_popupwindows_Photo entry starts the
        // deletion here.
        row(activity, 0).findViewById(R.id.item_dynamic_iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        // Nothing is removed before the confirmation dialog is answered.
        assertEquals(1, store.table("posts").size());
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        StandIn.waitFor(() -> store.table("posts").isEmpty());
        // The row also leaves the list once the server has removed the post.
        StandIn.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.fresh_fragment_recyclerview)).getAdapter().getItemCount() == 0);
    }
}
