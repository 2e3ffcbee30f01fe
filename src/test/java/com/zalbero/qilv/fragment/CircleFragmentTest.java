/*
 * Checks the circle tab of MainActivity3: setUp gives 张三 the circle 法律圈 and logs in, and each test
 * seeds rows with add, opens the launcher through page, selects a tab by its title and reads the
 * first row of its list. Manager tests save teamrole "1" in the shared preferences before opening,
 * so the 产品管理 tab and the manage links exist. row taps one of those links, checks the started
 * intent's teamid and utid, and builds that screen from the intent. The login test flips the login
 * state and uses showAgain to leave and return to the tab, checking that tab and child fragment
 * counts follow.
 */
package com.zalbero.qilv.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.activity.AuthorityAdminActivity;
import com.zalbero.qilv.activity.circle.activity.EditClassActivity;
import com.zalbero.qilv.activity.circle.activity.EditSortActivity;
import com.zalbero.qilv.activity.circle.activity.GroupingActivity;
import com.zalbero.qilv.activity.circle.fragment.DynamicListFragment;
import com.zalbero.qilv.activity.circle.fragment.ProductListFragment;
import com.zalbero.qilv.activity.circle.fragment.ProductManagementFragment;
import com.zalbero.qilv.activity.circle.fragment.QuizFragment;
import com.zalbero.qilv.activity.main.MainActivity3;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.fragment.circlefragment.FreshFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The circle tab's pages of the user's own circle, and its manager's pages and rows, from the launcher, after a login too. */
@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest {

    private Store store;
    private JSONObject user;
    private String teamid;
    /**
     * Set by page and used afterwards by row, showAgain and the assertions; null until page has
     * run.
     */
    private CircleFragment tab;

    @Before
    public void setUp() throws Exception {
        store = StandIn.backend().store;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        user = StandIn.user("张三");
        teamid = StandIn.circle("法律圈", user).getString("teamid");
        StandIn.logIn(user);
    }

    /** Opens the launcher on the circle tab and selects the tab titled so. */
    private <T extends Fragment> T page(String title, Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class).putExtra("mainIndex", 1);
        MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class, intent).setup().get();
        // waitFor with a condition that is already true serves as a flush between steps here.
        StandIn.waitFor(() -> true);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Keeps the last CircleFragment found; if there is none, tab keeps its earlier value
            // and the next line fails on it.
            tab = fragment instanceof CircleFragment ? (CircleFragment) fragment : tab;
        }
        TabLayout tabs = (TabLayout) tab.getView().findViewById(R.id.tab_layout_circle);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Titles must match exactly; with no match nothing is selected and the lookup below
            // only finds a page already present.
            if (title.equals(tabs.getTabAt(i).getText().toString())) {
                tabs.getTabAt(i).select();
            }
        }
        StandIn.waitFor(() -> true);
        // Returns the first child fragment of the requested type, otherwise fails with the title
        // in the message.
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + title);
    }

    /** A text of the list's first row, once the list has one. */
    private static String first(View page, int listId, int textId) {
        StandIn.waitFor(() -> ((RecyclerView) page.findViewById(listId)).getAdapter().getItemCount() > 0);
        RecyclerView list = (RecyclerView) page.findViewById(listId);
        // A zero spec is UNSPECIFIED with size 0; the explicit 480 by 4000 layout is what gives
        // position 0 a view holder, as findViewHolderForAdapterPosition returns null for rows not
        // laid out.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(textId)).getText().toString();
    }

    /** As the circle's manager, taps the tab's row and builds the screen it starts with the teamid and utid it got. */
    private Activity row(int id, Class<? extends Activity> screen) {
        // The role is saved before page builds the launcher, so the manager tabs and links are
        // created.
        MyApplication.getInstance().getBaseSharePreference().saverTeamrole("1");
        page("产品管理", ProductManagementFragment.class);
        // id names a manage link on the circle fragment's own view, not on the selected page.
        tab.getView().findViewById(id).performClick();
        Intent started = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(teamid, started.getStringExtra("teamid"));
        assertEquals(user.getString("utid"), started.getStringExtra("utid"));
        // Building from the started intent passes the screen the same extras the tap gave it.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private JSONObject add(String table, String idKey, String key, String value) {
        // The ordered JSONObject carries the circle, the logged-in user's utid and memberid and
        // the current time; callers add the table-specific fields on the returned row.
        return store.add(table, idKey, new JSONObject(true).fluentPut("teamid", teamid).fluentPut("utid", user.getString("utid"))
                .fluentPut("memberid", user.getString("memberid")).fluentPut(key, value).fluentPut("inputtime", Store.now()));
    }

    /** Goes to the mine tab and back to the circle tab. */
    private void showAgain() {
        BottomNavigationView navigation = (BottomNavigationView) tab.getActivity().findViewById(R.id.navigation);
        // Selects the mine tab, then the circle tab again, flushing after each so the circle
        // fragment is hidden and shown.
        for (int item : new int[]{R.id.navigation_me, R.id.navigation_dashboard}) {
            navigation.setSelectedItemId(item);
            StandIn.waitFor(() -> true);
        }
    }

    @Test
    public void theTabFollowsALoginAndALogoutWhenShownAgain() {
        // Logged out before opening, the tab shows only two pages.
        MyApplication.getInstance().removeUserAllinfomation("");
        page("最新", FreshFragment.class);
        TabLayout tabs = (TabLayout) tab.getView().findViewById(R.id.tab_layout_circle);
        assertEquals(2, tabs.getTabCount());

        StandIn.logIn(user);
        MyApplication.getInstance().getBaseSharePreference().saverTeamrole("1");
        showAgain();
        // Six tabs once a manager is logged in, with 产品管理 at index 5, matching the six child
        // fragments checked at the end.
        assertEquals("产品管理", tabs.getTabAt(5).getText().toString());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.ll_circle_manage).getVisibility());

        MyApplication.getInstance().removeUserAllinfomation("");
        showAgain();
        assertEquals(2, tabs.getTabCount());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.ll_circle_manage).getVisibility());
        // After logout only two child fragments remain, so the manager pages are removed, not just
        // hidden.
        assertEquals(2, tab.getChildFragmentManager().getFragments().size());

        StandIn.logIn(user);
        MyApplication.getInstance().getBaseSharePreference().saverTeamrole("1");
        showAgain();
        assertEquals("产品管理", tabs.getTabAt(5).getText().toString());
        assertEquals(6, tab.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void postsPageListsTheCirclesPosts() {
        add("posts", "dynamicid", "content", "圈子公告").fluentPut("type", "1").put("resource", new JSONArray());
        View posts = page("动态", DynamicListFragment.class).getView();
        // The first row's name is the author, 张三, not the post's content.
        assertEquals("张三", first(posts, R.id.my_dynamic_recyclerview, R.id.item_dynamic_tv_name));
    }

    @Test
    public void questionsPageListsTheCirclesQuestions() {
        add("questions", "dynamicid", "content", "合同怎么签").put("advisoryStatus", "0");
        View questions = page("问答", QuizFragment.class).getView();
        assertEquals("合同怎么签", first(questions, R.id.fragment_quiz_rv, R.id.item_quiz_tv_question));
    }

    @Test
    public void productsPageListsTheCirclesProducts() {
        add("products", "infoid", "title", "法律顾问").put("classid", "1");
        View products = page("产品", ProductListFragment.class).getView();
        assertEquals("法律顾问", first(products, R.id.my_dynamic_recyclerview, R.id.item_product_management_tv_title));
    }

    @Test
    public void aManagersProductManagementPageListsTheProducts() {
        add("products", "infoid", "title", "法律顾问").put("classid", "1");
        MyApplication.getInstance().getBaseSharePreference().saverTeamrole("1");
        View managed = page("产品管理", ProductManagementFragment.class).getView();
        // The management list shows the author's name, unlike the plain product page, which shows
        // the title.
        assertEquals("张三", first(managed, R.id.fragment_product_management_rv, R.id.item_product_management_tv_name));
    }

    @Test
    public void aManagerOpensTheGroupPermissions() {
        add("groups", "groupid", "groupName", "顾问组");
        Activity screen = row(R.id.tv_circle_authority, AuthorityAdminActivity.class);
        StandIn.waitFor(() -> screen.findViewById(R.id.listView) != null);
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // One seeded group gives two adapter entries, and the seeded group is the one at index 1.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("顾问组", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void aManagerOpensTheGroups() {
        add("groups", "groupid", "groupName", "顾问组").put("listorder", "0");
        Activity screen = row(R.id.tv_circle_grouping, GroupingActivity.class);
        // The screen is an activity, so its list is looked up under the window's decor view.
        assertEquals("顾问组", first(screen.getWindow().getDecorView(), R.id.activity_edit_sort_rv, R.id.item_edit_sort_name_et));
    }

    @Test
    public void aManagerOpensThePostClasses() {
        // Post classes are seeded with parentid "0", product classes below with sectionid "1".
        add("dynamicClasses", "classid", "className", "通知").fluentPut("parentid", "0").put("listorder", "0");
        Activity screen = row(R.id.tv_circle_class, EditClassActivity.class);
        assertEquals("通知", first(screen.getWindow().getDecorView(), R.id.activity_editclass_recycler, R.id.item_edit_sort_name_et));
    }

    @Test
    public void aManagerOpensTheProductClasses() {
        add("productClasses", "classid", "className", "咨询").fluentPut("sectionid", "1").put("listorder", "0");
        Activity screen = row(R.id.tv_circle_sort, EditSortActivity.class);
        assertEquals("咨询", first(screen.getWindow().getDecorView(), R.id.activity_edit_sort_rv, R.id.item_edit_sort_name_et));
    }
}
