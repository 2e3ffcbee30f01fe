/*
 * Robolectric tests for the list editors of a circle: product classes, two levels of post classes,
 * and member groups. All of them share one row layout with add, adjust and delete controls. setUp
 * makes Ann the circle's owner and Bob a plain member, and logs Ann in. Each test seeds rows with
 * row(table, …) and opens a screen with open(), then drives it through the row, drag and save
 * helpers, which idle the main looper so posted layout work settles. It finally compares saved(),
 * the stored names with their listorder, against the expected result.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Editing a circle's product classes, post classes and member groups: load, add, rename, reorder, delete, save. */
@RunWith(RobolectricTestRunner.class)
public class ClassEditingTest {

    private Store store;
    private JSONObject ann;
    private JSONObject bob;
    private String teamid;

    @Before
    public void setUp() throws Exception {
        StandIn.backend();
        store = StandIn.store();
        ann = StandIn.user("Ann");
        teamid = StandIn.circle("Shop", ann).getString("teamid");
        bob = StandIn.user("Bob");
        // join returns Bob's membership; its utid is copied onto bob so that open() can pass it as
        // the screen's utid extra.
        bob.put("utid", StandIn.join(store.get("circles", "teamid", teamid), bob, "0").getString("utid"));
        StandIn.logIn(ann);
    }

    @Test
    public void editsAndSavesTheProductClasses() {
        row("productClasses", "classid", "A", "0").put("sectionid", "1");
        row("productClasses", "classid", "B", "1").put("sectionid", "1");
        // The section suggests Tea, Wine and A. The test expects two suggestions with Tea first,
        // so a name already in the list is not offered.
        store.table("sysSections").add(new JSONObject().fluentPut("syssectionid", "1").fluentPut("classes", "Tea,Wine,A"));
        Activity activity = open(EditSortActivity.class, ann);
        RecyclerView list = list(activity);
        StandIn.waitFor(() -> names(list).equals("A,B"));
        GridView suggested = row(list, 0).findViewById(R.id.item_edit_sort_gv_recommend);
        idle();
        StandIn.waitFor(() -> suggested.getAdapter().getCount() == 2);
        assertEquals("Tea", suggested.getAdapter().getItem(0));

        // The add, adjust and delete controls are found through the RecyclerView, so they sit
        // inside the list's own views.
        list.findViewById(R.id.activity_edit_sort_tv_add).performClick();
        idle();
        ((EditText) row(list, 2).findViewById(R.id.item_edit_sort_name_et)).setText("C");
        // Dragging B onto A's place turns A,B,C into B,A,C, so row 1 is A when the delete controls
        // are tapped next.
        drag(list, 1, 0);
        // The adjust button switches on delete mode. del_iv then reveals the row's del_tv, which
        // removes the row, leaving B,C.
        list.findViewById(R.id.activity_edit_sort_tv_adjust).performClick();
        idle();
        row(list, 1).findViewById(R.id.item_edit_sort_del_iv).performClick();
        idle();
        row(list, 1).findViewById(R.id.item_edit_sort_del_tv).performClick();
        assertEquals("B,C", names(list));

        save(activity);
        StandIn.waitFor(activity::isFinishing);
        assertEquals(1002, shadowOf(activity).getResultCode());
        // The saved listorder follows the final positions: B becomes 0 and C becomes 1.
        assertEquals("B:0,C:1", saved("productClasses", "1"));
    }

    @Test
    public void classNamesMustBeFilledAndDistinctAndOnlyManagersSave() {
        row("productClasses", "classid", "A", "0").put("sectionid", "1");
        // The screen is opened with Bob's utid. Every local check must pass before the save
        // reaches the server, which refuses because Bob is not a manager.
        Activity activity = open(EditSortActivity.class, bob);
        RecyclerView list = list(activity);
        StandIn.waitFor(() -> names(list).equals("A"));
        list.findViewById(R.id.activity_edit_sort_tv_add).performClick();
        idle();
        // A second add is refused while the row added just before is still empty.
        list.findViewById(R.id.activity_edit_sort_tv_add).performClick();
        assertEquals("请完善上一个分类名称！", StandIn.lastToast());
        EditText name = row(list, 1).findViewById(R.id.item_edit_sort_name_et);
        // A name of only a space counts as unfilled.
        name.setText(" ");
        save(activity);
        assertEquals("请完善分类名称！", StandIn.lastToast());
        name.setText("A");
        save(activity);
        assertEquals("分类名称不能相同！", StandIn.lastToast());
        name.setText("D");
        save(activity);
        StandIn.waitFor(() -> "只有管理员才能设置".equals(StandIn.lastToast()));
        assertFalse(activity.isFinishing());
        // The refused save leaves the store as seeded.
        assertEquals("A:0", saved("productClasses", "1"));
    }

    @Test
    public void aDeletionAfterARefusedSaveStillReachesTheServer() {
        row("productClasses", "classid", "A", "0").put("sectionid", "1");
        row("productClasses", "classid", "B", "1").put("sectionid", "1");
        Activity activity = open(EditSortActivity.class, ann);
        RecyclerView list = list(activity);
        StandIn.waitFor(() -> names(list).equals("A,B"));
        list.findViewById(R.id.activity_edit_sort_tv_add).performClick();
        idle();
        EditText added = row(list, 2).findViewById(R.id.item_edit_sort_name_et);
        // The trailing space lets B pass the screen's own duplicate check. The asynchronous toast
        // differs from the local 分类名称不能相同！ message, so the refusal comes from the server.
        added.setText("B ");
        save(activity);
        StandIn.waitFor(() -> "名称不能相同".equals(StandIn.lastToast()));
        added.setText("C");
        list.findViewById(R.id.activity_edit_sort_tv_adjust).performClick();
        idle();
        // After the refused save, deleting A and saving again must still remove A on the server,
        // which the final B:0,C:1 shows.
        row(list, 0).findViewById(R.id.item_edit_sort_del_iv).performClick();
        idle();
        row(list, 0).findViewById(R.id.item_edit_sort_del_tv).performClick();
        save(activity);
        StandIn.waitFor(activity::isFinishing);
        assertEquals("B:0,C:1", saved("productClasses", "1"));
    }

    @Test
    public void editsThePostClassesAndTheirSecondLevel() {
        // Top-level post classes carry parentid "0", and News's generated classid becomes the
        // parent of Local.
        String news = row("dynamicClasses", "classid", "News", "0").fluentPut("parentid", "0").getString("classid");
        row("dynamicClasses", "classid", "Talk", "1").put("parentid", "0");
        row("dynamicClasses", "classid", "Local", "0").put("parentid", news);
        Activity first = open(EditClassActivity.class, ann);
        RecyclerView list = list(first);
        StandIn.waitFor(() -> names(list).equals("News,Talk"));
        row(list, 0).findViewById(R.id.item_edit_sort_view).performClick();
        // Tapping a row only records the intent to start the second-level screen, so the test
        // builds that screen from the recorded intent.
        Activity second = Robolectric.buildActivity(EditSecondClassActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        RecyclerView children = list(second);
        StandIn.waitFor(() -> names(children).equals("Local"));
        children.findViewById(R.id.activity_edit_sort_tv_add).performClick();
        idle();
        ((EditText) row(children, 1).findViewById(R.id.item_edit_sort_name_et)).setText("World");
        save(second);
        StandIn.waitFor(second::isFinishing);
        // Only rows whose parentid is News's classid are compared, so the top-level rows do not
        // interfere.
        assertEquals("Local:0,World:1", saved("dynamicClasses", news));

        list.findViewById(R.id.activity_edit_sort_tv_adjust).performClick();
        idle();
        // In adjust mode this taps row 1's del_tv (Talk) without tapping del_iv first, leaving
        // only News.
        row(list, 1).findViewById(R.id.item_edit_sort_del_tv).performClick();
        list.findViewById(R.id.activity_edit_sort_tv_add).performClick();
        idle();
        ((EditText) row(list, 1).findViewById(R.id.item_edit_sort_name_et)).setText("Events");
        // Events, added at row 1, is dragged above News, so the saved top level reads
        // Events:0,News:1.
        drag(list, 1, 0);
        save(first);
        StandIn.waitFor(first::isFinishing);
        assertEquals("保存成功", StandIn.lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        assertEquals("Events:0,News:1", saved("dynamicClasses", "0"));
    }

    @Test
    public void editsTheMemberGroups() {
        String sales = row("groups", "groupid", "Sales", "0").getString("groupid");
        row("groups", "groupid", "Tech", "1");
        // Bob is placed in Sales so that deleting Sales shows what happens to its members.
        store.get("members", "memberid", bob.getString("memberid")).put("groupid", sales);
        Activity activity = open(GroupingActivity.class, ann);
        RecyclerView list = list(activity);
        StandIn.waitFor(() -> names(list).equals("Sales,Tech"));
        ((EditText) row(list, 1).findViewById(R.id.item_edit_sort_name_et)).setText("Dev");
        list.findViewById(R.id.activity_edit_sort_tv_adjust).performClick();
        idle();
        row(list, 0).findViewById(R.id.item_edit_sort_del_tv).performClick();
        list.findViewById(R.id.activity_edit_sort_tv_add).performClick();
        idle();
        EditText added = row(list, 1).findViewById(R.id.item_edit_sort_name_et);
        added.setText("Dev ");
        // Dev followed by a space counts as the same name as Dev, so the next add is refused
        // locally with the group-specific message.
        list.findViewById(R.id.activity_edit_sort_tv_add).performClick();
        assertEquals("分组名称不能相同！", StandIn.lastToast());
        added.setText("Ops");
        save(activity);
        StandIn.waitFor(activity::isFinishing);
        assertEquals(529, shadowOf(activity).getResultCode());
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("newGroup"));
        // Groups have no parentid, so saved() is passed null and compares every row.
        assertEquals("Dev:0,Ops:1", saved("groups", null));
        // Deleting Sales moves Bob's membership back to group "0".
        assertEquals("0", store.get("members", "memberid", bob.getString("memberid")).getString("groupid"));
    }

    /** A row of the circle's table with its name and order. */
    private JSONObject row(String table, String idKey, String name, String listorder) {
        // Group rows name themselves with groupName and class rows with className. The returned
        // row carries the id that store.add fills under idKey, which later tests read.
        return store.add(table, idKey, new JSONObject(true).fluentPut("teamid", teamid)
                .fluentPut(table.equals("groups") ? "groupName" : "className", name).fluentPut("listorder", listorder));
    }

    /** The stored names with their order, in that order; parent null means every row. */
    private String saved(String table, String parent) {
        // Product classes are matched on sectionid and post classes on parentid. Sorting compares
        // listorder numerically, so a listorder of 10 sorts after 2.
        return store.table(table).stream()
                .filter(r -> parent == null || parent.equals(r.getString(table.equals("productClasses") ? "sectionid" : "parentid")))
                .sorted((a, b) -> a.getIntValue("listorder") - b.getIntValue("listorder"))
                .map(r -> r.getString(table.equals("groups") ? "groupName" : "className") + ":" + r.getString("listorder"))
                .collect(Collectors.joining(","));
    }

    private Activity open(Class<? extends Activity> screen, JSONObject user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("teamid", teamid);
        intent.putExtra("utid", user.getString("utid"));
        // Every screen gets position 0.
        intent.putExtra("position", 0);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        try {
            // No setAccessible call is made, so this succeeds only when the test's package may
            // access the screen's mRecyclerView field. Any reflective failure fails the test.
            return (RecyclerView) activity.getClass().getDeclaredField("mRecyclerView").get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The rows' names as the screen holds them, comma-separated. */
    private static String names(RecyclerView list) {
        // Each item is round-tripped through fastjson, so either bean type yields its groupName or
        // its className without a cast.
        List<?> data = ((BaseItemDraggableAdapter<?, ?>) list.getAdapter()).getData();
        return data.stream().map(item -> JSONObject.parseObject(JSONObject.toJSONString(item)))
                .map(json -> json.containsKey("groupName") ? json.getString("groupName") : json.getString("className"))
                .collect(Collectors.joining(","));
    }

    private static View row(RecyclerView list, int position) {
        idle();
        // The looper is idled first so that the holder for this position is bound. A position that
        // is not laid out gives a null holder and fails here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags a row onto another's place the way the ItemTouchHelper does. */
    private static void drag(RecyclerView list, int from, int to) {
        ((BaseItemDraggableAdapter<?, ?>) list.getAdapter()).onItemDragMoving(
                list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
        idle();
    }

    /** Taps the title bar's 保存. */
    private static void save(Activity activity) {
        // The save button is found by its visible text anywhere in the window.
        StandIn.find(activity.getWindow().getDecorView(), "保存").performClick();
        idle();
    }

    private static void idle() {
        // Twenty milliseconds of main-looper time lets posted layout and adapter updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
