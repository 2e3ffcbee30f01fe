/*
 * Starts MainActivity3, the host with the bottom navigation bar, under Robolectric and checks tab
 * switching, restore after recreate, and the work of the fragment each tab shows, with data seeded
 * into the StandIn store. open builds the host with a mainIndex extra and lets queued work run.
 * shown picks the first added, non-hidden top-level fragment, and page looks inside it for a child
 * fragment of a given type. row lays out a RecyclerView by hand so view holders exist. Each tab
 * test seeds tables, may log a user in, waits on adapter counts or texts, then asserts.
 */
package com.zalbero.qilv.activity.main;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;
import com.zalbero.qilv.activity.mine.SettingActivity;
import com.zalbero.qilv.activity.work.FileManageActivity;
import com.zalbero.qilv.fragment.CircleFragment;
import com.zalbero.qilv.fragment.FindFragment;
import com.zalbero.qilv.fragment.MainFragment;
import com.zalbero.qilv.fragment.MineFragment;
import com.zalbero.qilv.fragment.ServiceFragment;
import com.zalbero.qilv.fragment.WorkFragment;
import com.zalbero.qilv.fragment.circlefragment.FreshFragment;
import com.zalbero.qilv.fragment.circlefragment.MyFollowFragment;
import com.like.LikeButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tab host and each tab's own jobs, with the app's real fragments against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity3Test {

    private Store store;

    @Before
    public void emptyBackend() throws Exception {
        store = StandIn.backend().store;
        // Granted, the permissions the tab host asks for at start leave no request among the started activities.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * In these tests mainIndex 0 is home, 1 circle, 2 work, 3 find and 4 mine. The wait on an
     * always-true condition only gives work posted during setup a pass to run.
     */
    private MainActivity3 open(int mainIndex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class).putExtra("mainIndex", mainIndex);
        MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class, intent).setup().get();
        StandIn.waitFor(() -> true);
        return activity;
    }

    /**
     * Unselected tabs stay added but hidden, as recreatingShowsOnlyTheSelectedTab checks, so the
     * visible tab is the first fragment that is added and not hidden; returns null when there is
     * none.
     */
    private static Fragment shown(MainActivity3 activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Searches the host's child fragment manager and returns the first fragment of the type, or
     * null.
     */
    private static <T extends Fragment> T page(Fragment host, Class<T> type) {
        for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static RecyclerView list(Fragment fragment, int id) {
        // Throws while the fragment has no view yet, which is why freshList waits for a non-null
        // list first.
        return (RecyclerView) fragment.getView().findViewById(id);
    }

    private static View row(RecyclerView list, int position) {
        // measure(0, 0) passes UNSPECIFIED with size 0 on both axes. The layout that follows sizes
        // the list to 480 by 4000, so holders within that height exist.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * open(3) selects the find tab. onNewIntent with 4 switches to the mine tab, and the bar's
     * selected item follows.
     */
    @Test
    public void mainIndexSelectsItsTabOnStartAndOnANewIntent() {
        MainActivity3 activity = open(3);
        BottomNavigationView navigation = (BottomNavigationView) activity.findViewById(R.id.navigation);
        assertTrue(shown(activity) instanceof FindFragment);
        assertEquals(R.id.navigation_find, navigation.getSelectedItemId());

        activity.onNewIntent(new Intent(activity, MainActivity3.class).putExtra("mainIndex", 4));
        StandIn.waitFor(() -> shown(activity) instanceof MineFragment);
        assertEquals(R.id.navigation_me, navigation.getSelectedItemId());
    }

    /**
     * Walks the menu from last to first, so each selection changes the tab, including the final
     * switch back to position 0. tabs lists the fragment expected at each menu position. tab is
     * copied into a local so the lambda captures an effectively final value.
     */
    @Test
    public void eachTabShowsItsFragment() {
        MainActivity3 activity = open(0);
        assertTrue(shown(activity) instanceof MainFragment);
        BottomNavigationView navigation = (BottomNavigationView) activity.findViewById(R.id.navigation);
        Class<?>[] tabs = {MainFragment.class, CircleFragment.class, WorkFragment.class, FindFragment.class, MineFragment.class};
        for (int i = tabs.length - 1; i >= 0; i--) {
            navigation.setSelectedItemId(navigation.getMenu().getItem(i).getItemId());
            Class<?> tab = tabs[i];
            StandIn.waitFor(() -> tab.isInstance(shown(activity)));
        }
    }

    /**
     * One menu entry, one flgw section and one circle are seeded. The wait checks the menu's child
     * views and the circle list, then the section list is checked. Clicking the menu entry starts
     * MoreLawInfoActivity.
     */
    @Test
    public void homeShowsTheServersMenuAndSectionsAndOpensAMenuScreen() throws Exception {
        store.table("menus").add(new JSONObject().fluentPut("name", "法律知识").fluentPut("type", "law"));
        store.table("flgw").add(new JSONObject().fluentPut("name", "合同审查").fluentPut("description", "把关").fluentPut("color", "#333333"));
        StandIn.circle("七律圈", StandIn.user("王五"));
        MainActivity3 activity = open(0);
        Fragment home = shown(activity);
        LinearLayout menu = (LinearLayout) home.getView().findViewById(R.id.ll_main_menu);
        StandIn.waitFor(() -> menu.getChildCount() == 1 && list(home, R.id.rv_main_circle).getAdapter().getItemCount() == 1);
        assertEquals(1, list(home, R.id.rv_main_flgw).getAdapter().getItemCount());
        assertEquals("七律圈", ((TextView) row(list(home, R.id.rv_main_circle), 0).findViewById(R.id.tv_name)).getText().toString());

        menu.getChildAt(0).performClick();
        assertEquals(MoreLawInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A post of a circle, by its manager, and a second user logged in. */
    private JSONObject postAndReader() throws Exception {
        JSONObject author = StandIn.user("张三");
        JSONObject circle = StandIn.circle("法律圈", author);
        JSONObject post = new JSONObject(true).fluentPut("teamid", circle.getString("teamid")).fluentPut("utid", author.getString("utid"))
                .fluentPut("memberid", author.getString("memberid")).fluentPut("type", "1").fluentPut("content", "第一条动态")
                .fluentPut("resource", new JSONArray()).fluentPut("inputtime", Store.now());
        store.add("posts", "dynamicid", post);
        // A second user, not the author, is logged in, so liking and commenting act as another
        // member.
        StandIn.logIn(StandIn.user("李四"));
        return post;
    }

    private RecyclerView freshList(MainActivity3 activity) {
        // The FreshFragment page and its view are created after the circle tab shows, so its list
        // is waited for first and looked up again afterwards. A second wait then holds out for
        // exactly one post.
        StandIn.waitFor(() -> list(page(shown(activity), FreshFragment.class), R.id.fresh_fragment_recyclerview) != null);
        RecyclerView list = list(page(shown(activity), FreshFragment.class), R.id.fresh_fragment_recyclerview);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        return list;
    }

    /**
     * Liking updates the row's praise text to the one-person form, sets the LikeButton, and adds
     * one favours row.
     */
    @Test
    public void circleTabListsThePostsAndLikesOne() throws Exception {
        postAndReader();
        RecyclerView list = freshList(open(1));
        View row = row(list, 0);
        assertEquals("张三", ((TextView) row.findViewById(R.id.item_dynamic_tv_name)).getText().toString());

        row.findViewById(R.id.item_dynamic_iv_praise).performClick();
        TextView praise = (TextView) row.findViewById(R.id.item_dynamic_tv_praise);
        StandIn.waitFor(() -> " 等 1个人觉得".equals(praise.getText().toString()));
        assertTrue(((LikeButton) row.findViewById(R.id.item_dynamic_iv_praise)).isLiked());
        assertEquals(1, store.table("favours").size());
    }

    @Test
    public void circleTabCommentsOnAPost() throws Exception {
        postAndReader();
        MainActivity3 activity = open(1);
        View row = row(freshList(activity), 0);
        row.findViewById(R.id.item_dynamic_iv_comment).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.pop_dynamic_et_comment)).setText("说得好");
        // Clicking pop_dynamic_tv_comment_cancel after typing is what stores the comment the test
        // then reads back.
        popup.findViewById(R.id.pop_dynamic_tv_comment_cancel).performClick();
        StandIn.waitFor(() -> store.table("comments").size() == 1);
        assertEquals("说得好", store.table("comments").get(0).getString("content"));
    }

    /**
     * Tapping the QQ button in the share popup hands the share to the QQ platform. The test reads
     * back the last parameters it received, whose title URL carries a dynamicid query parameter.
     */
    @Test
    public void circleTabSharesAPost() throws Exception {
        postAndReader();
        MainActivity3 activity = open(1);
        row(freshList(activity), 0).findViewById(R.id.item_dynamic_iv_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.shape_qq).performClick();
        Platform.ShareParams shared = ((Platform) ShareSDK.getPlatform(QQ.NAME)).getLastShareParams();
        assertTrue(shared.getTitleUrl().contains("dynamicid="));
    }

    /**
     * A follows row links the reader (memberid) to the lawyer (memberid2). Of the two questions
     * only the lawyer's is listed, since the reader's own question comes from no followed member.
     */
    @Test
    public void followTabListsTheConsultationsOfFollowedMembers() throws Exception {
        JSONObject lawyer = StandIn.user("赵律师");
        JSONObject reader = StandIn.user("李四");
        store.table("follows").add(new JSONObject().fluentPut("memberid", reader.getString("memberid")).fluentPut("memberid2", lawyer.getString("memberid")));
        store.add("questions", "dynamicid", new JSONObject().fluentPut("memberid", lawyer.getString("memberid")).fluentPut("title", "合同怎么签")
                .fluentPut("isread", "1").fluentPut("inputtime", Store.now()));
        store.add("questions", "dynamicid", new JSONObject().fluentPut("memberid", reader.getString("memberid")).fluentPut("title", "自己的问题")
                .fluentPut("isread", "1").fluentPut("inputtime", Store.now()));
        StandIn.logIn(reader);
        MainActivity3 activity = open(1);
        StandIn.waitFor(() -> list(page(shown(activity), MyFollowFragment.class), R.id.fresh_fragment_recyclerview) != null);
        RecyclerView list = list(page(shown(activity), MyFollowFragment.class), R.id.fresh_fragment_recyclerview);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("合同怎么签", ((TextView) row(list, 0).findViewById(R.id.item_quiz_tv_question)).getText().toString());
        assertEquals("[]", StandIn.cleartext());
    }

    /**
     * Two news rows sit in catids "3" and "2". The first ServiceFragment page of the find tab
     * lists only the catid "3" row, so the count is 1. Clicking it starts DynamicDetailsActivity.
     */
    @Test
    public void findTabListsTheNewsOfItsSectionAndOpensOne() throws Exception {
        store.add("news", "dynamicid", new JSONObject().fluentPut("catid", "3").fluentPut("title", "用工风险").fluentPut("redlawyer", "王律师")
                .fluentPut("inputtime", Store.now()));
        store.add("news", "dynamicid", new JSONObject().fluentPut("catid", "2").fluentPut("title", "别的栏目").fluentPut("inputtime", Store.now()));
        MainActivity3 activity = open(3);
        ServiceFragment first = (ServiceFragment) shown(activity).getChildFragmentManager().getFragments().get(0);
        RecyclerView list = (RecyclerView) first.getView().findViewById(R.id.find_bottom_rv);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("用工风险", ((TextView) row.findViewById(R.id.item_product_management_tv_title)).getText().toString());
        row.performClick();
        assertEquals(DynamicDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[]", StandIn.cleartext());
    }

    /**
     * After recreate, the first page of the find tab again loads its catid "3" news into its list.
     */
    @Test
    public void recreatingKeepsTheSectionsOfTheFindTab() throws Exception {
        store.add("news", "dynamicid", new JSONObject().fluentPut("catid", "3").fluentPut("title", "用工风险").fluentPut("inputtime", Store.now()));
        ActivityController<MainActivity3> controller = Robolectric.buildActivity(MainActivity3.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class).putExtra("mainIndex", 3)).setup();
        StandIn.waitFor(() -> true);
        controller.recreate();
        StandIn.waitFor(() -> true);
        ServiceFragment first = (ServiceFragment) shown(controller.get()).getChildFragmentManager().getFragments().get(0);
        RecyclerView list = (RecyclerView) first.getView().findViewById(R.id.find_bottom_rv);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    /**
     * The circle has two type "10" files and one type "20" file, all with verify "1", and the
     * owner has one unread question. Logged out, tv_pact reads "0". As the owner it reads "2",
     * tv_file and tv_file_sh read "1", tv_quiz reads "1", and the red dot shows. The contracts
     * entry passes type "10" to FileManageActivity.
     */
    @Test
    public void workTabCountsTheCirclesFilesAndTheUsersConsultations() throws Exception {
        JSONObject user = StandIn.user("王五");
        JSONObject circle = StandIn.circle("七律圈", user);
        for (String type : new String[]{"10", "10", "20"}) {
            store.table("files").add(new JSONObject().fluentPut("type", type).fluentPut("teamid", circle.getString("teamid")).fluentPut("verify", "1"));
        }
        store.add("questions", "dynamicid", new JSONObject().fluentPut("memberid", user.getString("memberid")).fluentPut("isread", "0"));
        MainActivity3 activity = open(2);
        View work = shown(activity).getView();
        assertEquals("0", ((TextView) work.findViewById(R.id.tv_pact)).getText().toString());

        StandIn.logIn(user);
        activity = open(2);
        View counts = shown(activity).getView();
        StandIn.waitFor(() -> "2".equals(((TextView) counts.findViewById(R.id.tv_pact)).getText().toString()));
        assertEquals("1", ((TextView) counts.findViewById(R.id.tv_file)).getText().toString());
        assertEquals("1", ((TextView) counts.findViewById(R.id.tv_file_sh)).getText().toString());
        assertEquals("1", ((TextView) counts.findViewById(R.id.tv_quiz)).getText().toString());
        assertEquals(View.VISIBLE, counts.findViewById(R.id.item_msg_red_dot).getVisibility());

        // The contracts entry opens the circle's network disk of contracts.
        counts.findViewById(R.id.work_pact_manage).performClick();
        Intent disk = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileManageActivity.class.getName(), disk.getComponent().getClassName());
        assertEquals("10", disk.getStringExtra("type"));
    }

    /**
     * After loggedIn("", ""), the tab is switched away and back, so the mine fragment reads the
     * login again and the name view shows the login prompt.
     */
    @Test
    public void mineTabShowsTheProfileOnlyWhenLoggedIn() throws Exception {
        StandIn.logIn(StandIn.user("王五"));
        MainActivity3 activity = open(4);
        TextView name = (TextView) shown(activity).getView().findViewById(R.id.tv_name);
        StandIn.waitFor(() -> "王五".equals(name.getText().toString()));
        shown(activity).getView().findViewById(R.id.ll_mine_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        StandIn.loggedIn("", "");
        BottomNavigationView navigation = (BottomNavigationView) activity.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_home);
        StandIn.waitFor(() -> true);
        navigation.setSelectedItemId(R.id.navigation_me);
        StandIn.waitFor(() -> "点击登录".equals(name.getText().toString()));
    }

    /**
     * Without mainIndex the host starts on its default tab. After mine is selected and the host
     * recreated, exactly one fragment is visible and it is MineFragment. The number of distinct
     * classes equals the number of fragments, so recreating added no second copy of any tab.
     */
    @Test
    public void recreatingShowsOnlyTheSelectedTab() {
        ActivityController<MainActivity3> controller = Robolectric.buildActivity(MainActivity3.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class)).setup();
        StandIn.waitFor(() -> true);
        ((BottomNavigationView) controller.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_me);
        StandIn.waitFor(() -> true);
        controller.recreate();
        StandIn.waitFor(() -> true);
        List<Fragment> tabs = controller.get().getSupportFragmentManager().getFragments();
        List<Fragment> shown = tabs.stream().filter(f -> f.isAdded() && !f.isHidden()).collect(Collectors.toList());
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof MineFragment);
        assertEquals(tabs.size(), tabs.stream().map(Object::getClass).distinct().count());
    }
}
