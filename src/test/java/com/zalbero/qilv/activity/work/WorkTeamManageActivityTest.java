/*
 * Drives the team screens under Robolectric against a backend whose store rows the tests read and
 * change directly. setUp makes Ann the owner of the circle Firm, joins Bob with role "0", marks
 * Ann's circleType "1" and logs her in. The list tests build WorkTeamManageActivity, wait for its
 * RecyclerView rows, and check which taps toast and which start TeamMemberDetailActivity or
 * WorkTeamAddActivity. The add tests fill WorkTeamAddActivity's name and phone fields and check
 * toasts and "members" rows. The detail tests get their MembersDetailBean by tapping a row of a
 * freshly built list, so the bean is the one the list screen hands on.
 */
package com.zalbero.qilv.activity.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.suke.widget.SwitchButton;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.bean.MembersDetailBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The team: its members listed, one opened, added and edited. */
@RunWith(RobolectricTestRunner.class)
public class WorkTeamManageActivityTest {

    /**
     * Tests check the backend's writes by looking up "members" rows here after a waitFor.
     */
    private Store store;
    private JSONObject ann;
    private JSONObject bob;
    private JSONObject team;

    @Before
    public void setUp() throws Exception {
        StandIn.backend();
        store = StandIn.store();
        ann = StandIn.user("Ann");
        bob = StandIn.user("Bob");
        team = StandIn.circle("Firm", ann);
        StandIn.join(team, bob, "0");
        // circleType is set before logIn so the logged-in record carries "1"; the type-two test
        // overwrites it with "2" and logs in again.
        ann.put("circleType", "1");
        StandIn.logIn(ann);
    }

    @Test
    public void membersAreListedAndOpened() throws Exception {
        // A second join of Bob gives a third membership row, and resetting its memberid to "0"
        // makes it Cai's row without an account, which is why tapping it toasts instead of opening
        // a detail.
        JSONObject unregistered = StandIn.join(team, bob, "0");
        unregistered.put("memberid", "0");
        unregistered.put("fullName", "Cai");
        WorkTeamManageActivity activity = Robolectric.buildActivity(WorkTeamManageActivity.class).setup().get();
        // rows only sees laid-out children, so three names appear only after the asynchronous
        // fetch has filled the adapter.
        StandIn.waitFor(() -> rows(activity).size() == 3);
        assertEquals(Arrays.asList("Ann", "Bob", "Cai"), rows(activity));
        assertEquals("团队成员（3人）", ((TextView) activity.findViewById(R.id.team_people_num)).getText().toString());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.tv_lock).getVisibility());

        row(activity, 2).performClick();
        assertEquals("这个用户没有注册呢", StandIn.lastToast());
        row(activity, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamMemberDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(bob.getString("uuid"), ((MembersDetailBean) detail.getSerializableExtra("bean")).getUuid());

        activity.findViewById(R.id.work_team_member_add).performClick();
        assertEquals(WorkTeamAddActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyACircleOfTypeOneManagesItsMembers() throws Exception {
        // Only the circle type changes: Ann stays the circle's owner, yet the add button is hidden
        // and member details are refused.
        ann.put("circleType", "2");
        StandIn.logIn(ann);
        WorkTeamManageActivity activity = Robolectric.buildActivity(WorkTeamManageActivity.class).setup().get();
        StandIn.waitFor(() -> rows(activity).size() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.work_team_member_add).getVisibility());
        row(activity, 1).performClick();
        assertEquals("没有查看权限", StandIn.lastToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Someone outside the team is refused the list.
        StandIn.loggedIn(StandIn.user("Dan").getString("memberid"), "x");
        Robolectric.buildActivity(WorkTeamManageActivity.class).setup();
        StandIn.waitFor(() -> "您不是该团队成员".equals(StandIn.lastToast()));
    }

    @Test
    public void addMembers() throws Exception {
        JSONObject cai = StandIn.user("Cai");
        WorkTeamAddActivity activity = Robolectric.buildActivity(WorkTeamAddActivity.class).setup().get();
        // An empty name is refused without a reply from the backend, so the toast is read at once,
        // while the phone-format and success toasts come back asynchronously and need waitFor.
        activity.findViewById(R.id.btn_insure).performClick();
        assertEquals("姓名不能为空", StandIn.lastToast());
        fill(activity, "Eve", "1234");
        activity.findViewById(R.id.btn_insure).performClick();
        StandIn.waitFor(() -> "手机号格式不正确".equals(StandIn.lastToast()));
        fill(activity, "Eve", "13912345678");
        activity.findViewById(R.id.btn_insure).performClick();
        StandIn.waitFor(() -> "添加成功".equals(StandIn.lastToast()));
        assertEquals("", ((EditText) activity.findViewById(R.id.edt_name)).getText().toString());
        // No user owns this mobile, so the new member has memberid "0"; its role is "0" because
        // the manager switch was left off.
        assertEquals("0", store.get("members", "mobile", "13912345678").getString("memberid"));

        assertEquals("0", store.get("members", "mobile", "13912345678").getString("role"));

        // "完成" adds and closes; a registered mobile joins its user, as a manager with 设为管理员 on.
        fill(activity, "Cai", cai.getString("username"));
        ((SwitchButton) activity.findViewById(R.id.activity_receive_message_tb)).setChecked(true);
        // Advancing the main looper a second after toggling the switch lets work queued on it run
        // before 完成 reads the switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.find(activity.findViewById(R.id.title_bar), "完成").performClick();
        StandIn.waitFor(activity::isFinishing);
        assertEquals("Cai", store.get("members", "memberid", cai.getString("memberid")).getString("fullName"));
        assertEquals("1", store.get("members", "memberid", cai.getString("memberid")).getString("role"));
        // Four members: Ann and Bob from setUp, then Eve and Cai added here.
        assertEquals(4, store.all("members", "teamid", team.getString("teamid")).size());
    }

    @Test
    public void aMemberAddedTwiceOrByANonManagerIsRefused() throws Exception {
        WorkTeamAddActivity activity = Robolectric.buildActivity(WorkTeamAddActivity.class).setup().get();
        // Bob already belongs to the team, so adding his mobile is refused.
        fill(activity, "Bob", bob.getString("username"));
        activity.findViewById(R.id.btn_insure).performClick();
        StandIn.waitFor(() -> "该成员已在团队中".equals(StandIn.lastToast()));
        // Bob's circleid points at Ann's team, so once logged in he acts inside it but with his
        // joined role "0".
        bob.put("circleid", team.getString("teamid"));
        StandIn.logIn(bob);
        fill(activity, "Eve", "13912345678");
        activity.findViewById(R.id.btn_insure).performClick();
        StandIn.waitFor(() -> "只有管理员可以添加成员".equals(StandIn.lastToast()));
        assertFalse(activity.isFinishing());
        // Still only Ann's and Bob's rows: neither refused attempt wrote a member.
        assertEquals(2, store.table("members").size());
    }

    @Test
    public void aMemberIsShownAndEdited() throws Exception {
        // member is the store's own row, so the assertions after saving read what the backend
        // wrote.
        JSONObject member = store.get("members", "memberid", bob.getString("memberid"));
        member.put("email", "bob@firm.example");
        // The bean comes from the list at position 1, which is Bob, since Ann is row 0.
        TeamMemberDetailActivity activity = Robolectric.buildActivity(TeamMemberDetailActivity.class, new Intent()
                .putExtra("bean", listedBean(1)).putExtra("position", 1)).setup().get();
        assertEquals("Bob", text(activity, R.id.tv_name));
        assertEquals(bob.getString("username"), text(activity, R.id.tv_phone));
        assertEquals("bob@firm.example", text(activity, R.id.tv_email));

        // 文档管理 opens Bob's disks.
        ((TabLayout) activity.findViewById(R.id.member_tab_layout)).getTabAt(1).select();
        activity.findViewById(R.id.work_book_manage).performClick();
        Intent disk = shadowOf(activity).getNextStartedActivity();
        // Selecting tab 1 exposes work_book_manage, whose tap starts the disk screen with type
        // "20" and Bob's bean.
        assertEquals("20", disk.getStringExtra("type"));
        assertEquals(bob.getString("memberid"), ((MembersDetailBean) disk.getSerializableExtra("bean")).getMemberid());

        ((TabLayout) activity.findViewById(R.id.member_tab_layout)).getTabAt(2).select();
        EditText name = activity.findViewById(R.id.edt_full_name);
        View save = activity.findViewById(R.id.btn_save);
        // An empty full name stops the save with a toast and leaves the button enabled, so the
        // later save can still run.
        name.setText("");
        save.performClick();
        assertEquals("请填写备注", StandIn.lastToast());
        assertTrue(save.isEnabled());
        name.setText("Bob Li");
        ((SwitchButton) activity.findViewById(R.id.switch_tb)).setChecked(true);
        ((SwitchButton) activity.findViewById(R.id.switch_cloundisk)).setChecked(false);
        // switch_tb on is saved as locking "1" and switch_cloundisk off as isViewclouddisk "0";
        // role stays "0" because the manager switch was not touched.
        save.performClick();
        StandIn.waitFor(() -> "保存成功".equals(StandIn.lastToast()));
        assertEquals("Bob Li", member.getString("fullName"));
        assertEquals("1", member.getString("locking"));
        assertEquals("0", member.getString("isViewclouddisk"));
        assertEquals("0", member.getString("role"));
    }

    @Test
    public void aMemberMadeManagerCanBeMadeAMemberAgain() throws Exception {
        JSONObject member = store.get("members", "memberid", bob.getString("memberid"));
        TeamMemberDetailActivity activity = Robolectric.buildActivity(TeamMemberDetailActivity.class, new Intent()
                .putExtra("bean", listedBean(1)).putExtra("position", 1)).setup().get();
        ((TabLayout) activity.findViewById(R.id.member_tab_layout)).getTabAt(2).select();
        SwitchButton manager = activity.findViewById(R.id.activity_receive_message_tb);
        manager.setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_save).performClick();
        // Waiting for both the role write and the toast keeps the second save from starting before
        // the first has returned.
        StandIn.waitFor(() -> "1".equals(member.getString("role")) && "保存成功".equals(StandIn.lastToast()));
        manager.setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_save).performClick();
        StandIn.waitFor(() -> "0".equals(member.getString("role")));
    }

    /** The member at the position as the team list hands it on. */
    private MembersDetailBean listedBean(int position) {
        // Builds a separate list activity and expects exactly Ann and Bob, so callers must not add
        // members before calling it.
        WorkTeamManageActivity list = Robolectric.buildActivity(WorkTeamManageActivity.class).setup().get();
        StandIn.waitFor(() -> rows(list).size() == 2);
        row(list, position).performClick();
        return (MembersDetailBean) shadowOf(list).getNextStartedActivity().getSerializableExtra("bean");
    }

    private static void fill(Activity activity, String name, String phone) {
        ((EditText) activity.findViewById(R.id.edt_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edt_phone)).setText(phone);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Measuring 1000px wide with unbounded height and laying out makes the RecyclerView create a
     * child for every item, since there is no window to lay it out; names are then read from each
     * child in order.
     */
    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.work_team_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * Child index equals adapter position only because rows lays all items out from the top with
     * no scrolling.
     */
    private static View row(Activity activity, int position) {
        rows(activity);
        return ((RecyclerView) activity.findViewById(R.id.work_team_list)).getChildAt(position);
    }
}
