/*
 * Robolectric tests that open MainActivity3 on its mine tab, click one MineFragment row, check
 * which screen that click starts, and then build that screen from the same intent to inspect it.
 * Before each test, logIn creates a user who owns one circle, logs that user in and grants storage
 * and camera permissions. After each test, closeProgress hides any CustomProgress left showing.
 * All three tests go through open, and text and title read TextViews off the resulting screens.
 */
package com.zalbero.qilv.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.main.MainActivity3;
import com.zalbero.qilv.activity.mine.EditCompanyInfoActivity;
import com.zalbero.qilv.activity.mine.MyActivitiesActivity;
import com.zalbero.qilv.activity.mine.OperativeCenterActivity;
import com.zalbero.qilv.activity.mine.PersonalInfoActivity;
import com.zalbero.qilv.view.CustomProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's rows to the user's card, the operative center and the user's activities. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Backend data store; the activities test adds rows to it directly before the screen loads
     * them.
     */
    private Store store;
    /**
     * The logged-in user; the card test changes this object after logIn and still expects the
     * change to show on the card.
     */
    private JSONObject user;

    @Before
    public void logIn() throws Exception {
        store = StandIn.backend().store;
        user = StandIn.user("张三");
        StandIn.circle("甲圈", user);
        StandIn.logIn(user);
        // Permissions are granted on the application shadow before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void closeProgress() {
        // CustomProgress is closed through a static call, so a progress left shown by one test
        // does not carry into the next.
        CustomProgress.hideProgress();
    }

    @Test
    public void theCardRowShowsTheCardAndItsCircles() {
        // Set before the card opens, so tv_place is expected to read this job.
        user.put("job", "律师");
        Activity card = open(R.id.ll_mine_card, PersonalInfoActivity.class);
        LinearLayout circles = card.findViewById(R.id.ll_personal_card_circle);
        // The circle rows and the job text arrive after setup, so both are awaited before anything
        // is read.
        StandIn.waitFor(() -> circles.getChildCount() == 1 && "律师".equals(text(card, R.id.tv_place)));
        // Name, one space, then the first circle's name: "张三" and "甲圈" give "张三 甲圈".
        assertEquals("张三 甲圈", text(card, R.id.tv_name) + " " + text(circles.getChildAt(0), R.id.personal_circle_name));
    }

    @Test
    public void theOperativeCenterRowLeadsToTheCompanyRecord() {
        Activity center = open(R.id.ll_mine_operative, OperativeCenterActivity.class);
        // The click is checked on the center screen's own shadow, not on the launcher's.
        center.findViewById(R.id.rl_operative_identify).performClick();
        assertEquals(EditCompanyInfoActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theActivitiesRowShowsTheOpenAndTheEndedOnes() {
        // Seconds since the epoch, the unit endtime is compared in here; plus 86400 is one day
        // ahead (still open), minus 86400 is one day past (ended).
        long now = System.currentTimeMillis() / 1000;
        for (Object[] row : new Object[][]{{"春游", now + 86400}, {"冬泳", now - 86400}}) {
            // Each row takes a fresh id from the store, belongs to the logged-in user and has a
            // fixed inputtime of 10.
            store.table("activities").add(new JSONObject().fluentPut("activityid", store.nextId("activities")).fluentPut("title", row[0])
                    .fluentPut("thumb", "").fluentPut("memberid", user.getString("memberid")).fluentPut("endtime", row[1]).fluentPut("inputtime", 10));
        }
        FragmentActivity host = open(R.id.ll_mine_activities, MyActivitiesActivity.class);
        // Tab page "0" is expected to list the open activity first.
        StandIn.waitFor(() -> "春游".equals(title(host, "0")));
        ((TabLayout) host.findViewById(R.id.tab_order_buy)).getTabAt(1).select();
        // After tab 1 is selected, page "1" must list the ended activity and page "0" must no
        // longer be shown.
        StandIn.waitFor(() -> "冬泳".equals(title(host, "1")) && !host.getSupportFragmentManager().findFragmentByTag("0").getView().isShown());
    }

    /** Clicks the row on the mine tab of the launcher and opens the screen it starts. */
    private static <T extends Activity> T open(int row, Class<T> screen) {
        // mainIndex 4 opens the launcher on the mine tab; setup runs the activity up to resumed.
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class).putExtra("mainIndex", 4)).setup().get();
        StandIn.waitFor(() -> true);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                fragment.getView().findViewById(row).performClick();
            }
        }
        // The recorded intent is reused to build the screen, so any extras the row put on it reach
        // that screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The first activity title listed on the tab page with this tag. */
    private static String title(FragmentActivity host, String tag) {
        // tag is the fragment tag of a tab page, "0" or "1".
        RecyclerView list = host.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.mycativity_list_recycler);
        // findViewHolderForAdapterPosition gives null while row 0 has no bound holder, and then
        // this line throws.
        return text(list.findViewHolderForAdapterPosition(0).itemView, R.id.actitem_title_tv);
    }

    private static String text(Activity activity, int id) {
        // Throws if id is missing or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
