/*
 * Exercises ProductListFragment and ProductManagementFragment in one Robolectric host against a
 * store holding a circle created by ann and a member bob. product() inserts rows directly, show()
 * attaches a fragment for a classid with fixed arguments, and list(), count() and title() read its
 * recycler and adapter data. Tests cover class filtering and ProductEvent refreshes, paging
 * through setData, empty and missing-circle messages, deletion and its permission check, and a
 * delete made on the detail screen reaching the managed list. Fragments shown in one test share
 * the host, so one deletion can be checked in two lists.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.TestActivity;
import com.zalbero.qilv.activity.circle.activity.ProductDetailActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.event.ProductEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The circle's product list and the product management list, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ProductFragmentsTest {

    private Store store;
    private JSONObject ann;
    private JSONObject bob;
    private JSONObject circle;
    /**
     * Built once in setUp; every show() adds to it, so the host records activities started from
     * any of its fragments.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Its return value is unused here; the store is read through StandIn.store() afterwards.
        StandIn.backend();
        store = StandIn.store();
        ann = StandIn.user("Ann");
        circle = StandIn.circle("Shop", ann);
        bob = StandIn.user("Bob");
        bob.put("circleid", circle.getString("teamid"));
        // The utid from the join goes on bob so product() can stamp bob's products with it.
        bob.put("utid", StandIn.join(circle, bob, "0").getString("utid"));
        host = Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    @Test
    public void listsAClassAndOpensAProduct() {
        product(ann, "1", "Alpha", 100);
        product(ann, "2", "Beta", 200);
        StandIn.logIn(ann);
        // Only the class 1 product, Alpha, is expected in this list.
        RecyclerView list = list(show(new ProductListFragment(), "1"));
        StandIn.waitFor(() -> count(list) == 1);
        assertEquals("Alpha", title(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Read from the host, since the fragment was added to it.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(circle.getString("teamid"), started.getStringExtra("teamid"));
        assertEquals(store.get("products", "title", "Alpha").getString("infoid"), started.getStringExtra("infoid"));

        // Gamma arrives after the load; the event for class 2 leaves the class 1 list at one item,
        // so the list reloads only for its own class.
        product(ann, "1", "Gamma", 300);
        EventBus.getDefault().post(new ProductEvent("2"));
        assertEquals(1, count(list));
        EventBus.getDefault().post(new ProductEvent("1"));
        // The class 1 event reloads; Gamma (inputtime 300) then precedes Alpha (100).
        StandIn.waitFor(() -> count(list) == 2);
        assertEquals("Gamma", title(list, 0));
    }

    @Test
    public void pagesEndsEmptyClassesAndUnknownCircles() throws Exception {
        // Eleven class 3 products with inputtime 0 to 10.
        for (int i = 0; i < 11; i++) {
            product(ann, "3", "P" + i, i);
        }
        StandIn.logIn(ann);
        ProductListFragment fragment = show(new ProductListFragment(), "3");
        RecyclerView list = list(fragment);
        // The first load gives 10; one setData(false) adds the 11th, and a second finds nothing
        // more, raises the toast and leaves 11.
        StandIn.waitFor(() -> count(list) == 10);
        fragment.setData(false);
        StandIn.waitFor(() -> count(list) == 11);
        fragment.setData(false);
        StandIn.waitFor(() -> "没有更多数据了！".equals(StandIn.lastToast()));
        assertEquals(11, count(list));

        // Class 4 has no products, so the empty text is searched from the root view.
        View empty = show(new ProductListFragment(), "4").getView();
        StandIn.waitFor(() -> StandIn.find(empty.getRootView(), "暂无数据") != null);

        // With the circles table cleared, a new list for class 3 reports the circle missing
        // instead of listing.
        store.table("circles").clear();
        show(new ProductListFragment(), "3");
        StandIn.waitFor(() -> "圈子不存在".equals(StandIn.lastToast()));
    }

    @Test
    public void aManagerDeletesAProductAndTheOtherListFollows() {
        product(bob, "1", "Alpha", 100);
        product(bob, "2", "Beta", 200);
        StandIn.logIn(ann);
        // Team role "1" is stored in shared preferences before either fragment loads, so ann
        // manages this circle.
        MyApplication.getInstance().getBaseSharePreference().saverTeamrole("1");
        RecyclerView managed = list(show(new ProductManagementFragment(), "0"));
        RecyclerView listed = list(show(new ProductListFragment(), "0"));
        StandIn.waitFor(() -> count(managed) == 2 && count(listed) == 2);
        // Beta (inputtime 200) is row 0 and Alpha (100) row 1; the name shown is the author's,
        // Bob.
        assertEquals("Bob", ((TextView) managed.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_product_management_tv_name)).getText().toString());

        View row = managed.findViewHolderForAdapterPosition(1).itemView;
        // The procedure icon is tapped and the looper idled before the delete control is clicked,
        // on a holder looked up again for the same position.
        row.findViewById(R.id.item_product_management_iv_procedure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        managed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_product_management_ll_delete).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Both lists drop to one item from the one deletion.
        StandIn.waitFor(() -> count(managed) == 1 && count(listed) == 1);
        assertNull(store.get("products", "title", "Alpha"));
        assertEquals("Beta", title(listed, 0));
    }

    @Test
    public void aMemberMayNotDeleteAnothersProduct() {
        product(ann, "1", "Alpha", 100);
        StandIn.logIn(bob);
        RecyclerView managed = list(show(new ProductManagementFragment(), "0"));
        StandIn.waitFor(() -> count(managed) == 1);
        managed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_product_management_ll_delete).performClick();
        // The refusal shows a failure dialog; the product stays in the store.
        assertNotNull(StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除失败"));
        assertNotNull(store.get("products", "title", "Alpha"));
    }

    @Test
    public void theManagedListOpensTheDetailWithItsCircleAndFollowsItsDeletion() {
        product(ann, "1", "Alpha", 100);
        product(ann, "1", "Beta", 200);
        StandIn.logIn(ann);
        RecyclerView managed = list(show(new ProductManagementFragment(), "1"));
        StandIn.waitFor(() -> count(managed) == 2);
        // Row 0 is Beta, the newer; the detail intent carries the utid that show() passed, ann's.
        managed.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ann.getString("utid"), started.getStringExtra("utid"));

        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, started).setup().get();
        // The wait needs both the view to exist and the more icon to be visible before clicking
        // it.
        StandIn.waitFor(() -> detail.findViewById(R.id.activity_quiz_details_iv_more) != null
                && detail.findViewById(R.id.activity_quiz_details_iv_more).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.activity_quiz_details_iv_more).performClick();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The delete confirmed on the detail screen reaches the managed list, leaving Alpha.
        StandIn.waitFor(() -> count(managed) == 1);
        assertNull(store.get("products", "title", "Beta"));
        assertEquals("Alpha", title(managed, 0));
    }

    /**
     * inputtime is stored as a decimal string of time; lists order newest first by it.
     */
    private void product(JSONObject author, String classid, String title, long time) {
        JSONObject product = new JSONObject(true);
        product.put("teamid", circle.getString("teamid"));
        product.put("utid", author.getString("utid"));
        product.put("memberid", author.getString("memberid"));
        product.put("classid", classid);
        product.put("title", title);
        product.put("inputtime", String.valueOf(time));
        store.add("products", "infoid", product);
    }

    /** Shows the fragment in the host with the arguments its screen gives it. */
    private <F extends Fragment> F show(F fragment, String classid) {
        Bundle args = new Bundle();
        args.putString("classid", classid);
        args.putString("teamid", circle.getString("teamid"));
        args.putString("utid", ann.getString("utid"));
        args.putString("role", "1");
        args.putString("isComment", "1");
        fragment.setArguments(args);
        ((TestActivity) host).getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Reads mRecyclerView straight from the fragment; any fragment other than these two throws
     * ClassCastException.
     */
    private static RecyclerView list(Fragment fragment) {
        return fragment instanceof ProductListFragment ? ((ProductListFragment) fragment).mRecyclerView
                : ((ProductManagementFragment) fragment).mRecyclerView;
    }

    /**
     * Counts the adapter's data, not laid-out rows, so it holds before layout.
     */
    private static int count(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    /**
     * Idling the main looper 20 ms lets pending layout run so the holder exists; both fragments'
     * rows use item_product_management_tv_title.
     */
    private static String title(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_product_management_tv_title)).getText().toString();
    }

    /**
     * Idles the main looper after the click so handlers and any dialog it opens run before the
     * next step.
     */
    private static void click(View root, String text) {
        StandIn.find(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
