/*
 * Exercises the home tab through MainActivity3. Each test seeds one row into a backend table and
 * reads the first item of the matching RecyclerView. list builds the activity on first use and
 * waits for the adapter to hold exactly one item, so each table gets a single row. row returns
 * that item's view, and started checks the next launched screen. Storage and camera permissions
 * are granted before any activity is built.
 */
package com.zalbero.qilv.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.activity.CircleInviteWebActivity;
import com.zalbero.qilv.activity.common.CommonWebActivity;
import com.zalbero.qilv.activity.main.MainActivity3;
import com.zalbero.qilv.activity.service.ServiceQuizActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (MainFragment), as the launcher shows it: its news ads and the rows of its sections. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private Store store;
    /**
     * Built on the first list call and reused, so several lists in one test come from the same
     * screen.
     */
    private MainActivity3 activity;

    @Before
    public void emptyBackend() throws Exception {
        store = StandIn.backend().store;
        // Granted before the activity exists, so the screen is built with these permissions
        // already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The home tab's list of that id, once it holds a row. */
    private RecyclerView list(int id) {
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity3.class).setup().get();
        }
        RecyclerView list = activity.findViewById(id);
        // The wait needs exactly one item, so a table seeded with more rows would never satisfy
        // it.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // measure(0, 0) passes unspecified specs. Laying out at 480 by 4000 then creates the item
        // views, so findViewHolderForAdapterPosition(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private View row(int id) {
        // Position 0 is the single item that list waited for.
        return list(id).findViewHolderForAdapterPosition(0).itemView;
    }

    private Intent started(Class<?> screen) {
        // Each call takes the next started intent in order, so calls must follow the clicks that
        // start them, one for each.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aNewsAdShowsItsTitlePictureAndTime() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 40 PNG is saved through the store, so the ad's imgurl names an image the row can
        // load into img_thumb.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        store.table("ads").add(new JSONObject().fluentPut("cid", "1").fluentPut("title", "法律服务周").fluentPut("type", "1")
                .fluentPut("imgurl", store.saveFile("ad.png", png.toByteArray())).fluentPut("inputtime", "1700049600"));
        View row = row(R.id.rv_main_message);
        assertEquals("法律服务周", ((TextView) row.findViewById(R.id.tv_message_list_title)).getText().toString());
        // Only the date part at the start of the time text is checked.
        assertTrue(((TextView) row.findViewById(R.id.tv_message_list_time)).getText().toString().startsWith("2023-11-15"));
        StandIn.waitFor(() -> ((ImageView) row.findViewById(R.id.img_thumb)).getDrawable() != null);
    }

    @Test
    public void anAdviserOrServiceRowOpensTheConsultationUnderItsName() throws Exception {
        store.table("flgw").add(new JSONObject().fluentPut("name", "合同审查").fluentPut("description", "把关").fluentPut("color", "#333333"));
        store.table("services").add(new JSONObject().fluentPut("name", "知识产权"));
        row(R.id.rv_main_flgw).performClick();
        assertEquals("合同审查", started(ServiceQuizActivity.class).getStringExtra("title"));
        row(R.id.rv_main_service).performClick();
        assertEquals("知识产权", started(ServiceQuizActivity.class).getStringExtra("title"));
    }

    @Test
    public void anActivityOpensItsWebPageAndAHotCircleItsPage() throws Exception {
        // The activity row's URL must end with its activityid and serve its title as an h1. The
        // circle row's URL must end with the teamid and serve the circle's name and text.
        JSONObject event = store.add("activities", "activityid", new JSONObject().fluentPut("title", "合规讲座").fluentPut("inputtime", Store.now()));
        JSONObject circle = StandIn.circle("七律圈", StandIn.user("王五"));
        row(R.id.rv_main_promotion).findViewById(R.id.cardview_item_promotion).performClick();
        Intent web = started(CommonWebActivity.class);
        assertEquals("合规讲座", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("activityid=" + event.getString("activityid")));
        assertTrue(StandIn.fetch(web.getStringExtra("url")).contains("<h1>合规讲座</h1>"));
        row(R.id.rv_main_circle).performClick();
        Intent page = started(CircleInviteWebActivity.class);
        assertEquals("七律圈", page.getStringExtra("circleName"));
        assertTrue(page.getStringExtra("url").endsWith("teamid=" + circle.getString("teamid")));
        assertTrue(StandIn.fetch(page.getStringExtra("url")).contains("<h1>七律圈</h1><p>七律圈的圈子</p>"));
    }
}
