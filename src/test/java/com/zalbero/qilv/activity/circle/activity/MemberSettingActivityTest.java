/*
 * Covers the screen on which a circle manager sets one member. It loads the member's counts and
 * settings, changes permissions on a second screen, edits the remark name, chooses a group,
 * deletes the member and opens linked pages. setUp creates the manager 王经理 with a circle, makes 李四
 * a member, stores one post by 李四 and one favour of it by the manager, and logs in the manager.
 * open builds the screen for a given target and roleType and returns once the target's nickname is
 * shown, so each test starts from loaded data. The assertions then read the membership record that
 * saves write into.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.suke.widget.SwitchButton;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A manager sets a circle member: permissions, remark name, group, removal; the member's posts and inviter, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MemberSettingActivityTest {

    private JSONObject boss;
    private JSONObject li;
    private JSONObject circle;
    private JSONObject member;

    @Before
    public void setUp() throws Exception {
        StandIn.backend();
        boss = StandIn.user("王经理");
        li = StandIn.user("李四");
        circle = StandIn.circle("旅游圈", boss);
        // The last argument is the role given to the new membership. member is that record, and
        // the assertions read it back after each save.
        member = StandIn.join(circle, li, "0");
        // One post by 李四 and one favour of it by the manager, which the screen is expected to show
        // as counts of 1.
        StandIn.store().table("posts").add(new JSONObject().fluentPut("dynamicid", "7").fluentPut("memberid", li.getString("memberid")));
        StandIn.store().table("favours").add(new JSONObject().fluentPut("dynamicid", "7").fluentPut("memberid", boss.getString("memberid")));
        StandIn.logIn(boss);
    }

    @Test
    public void loadsTheMemberAndSavesThePermissionsSetOnThePermissionScreen() {
        MemberSettingActivity screen = open(li, "0");
        assertEquals("1", text(screen, R.id.tv_dynamic));
        assertEquals("1", text(screen, R.id.tv_praise));
        assertEquals("李四", text(screen, R.id.remark_name));
        // Commenting starts allowed, so switch 2 is checked and the permission screen receives
        // isComment "1".
        assertTrue(((SwitchButton) screen.findViewById(R.id.switch_button2)).isChecked());

        screen.findViewById(R.id.permission_layout).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals("1", started.getStringExtra("isComment"));
        MemberPermissionActivity permission = Robolectric.buildActivity(MemberPermissionActivity.class, started).setup().get();
        permission.findViewById(R.id.switch_button2_ll).performClick();
        // The switch must finish animating before the back press reads its state into the result.
        settle();
        permission.onBackPressed();
        // Feeding the permission screen's result back turns switch 2 off on this screen too.
        shadowOf(screen).receiveResult(started, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
        settle();
        assertFalse(((SwitchButton) screen.findViewById(R.id.switch_button2)).isChecked());

        screen.findViewById(R.id.saveInfo_button).performClick();
        StandIn.waitFor(screen::isFinishing);
        assertEquals("保存成功", StandIn.lastToast());
        // Only isComment changes; role stays at the "0" set in setUp.
        assertEquals("0", member.getString("isComment"));
        assertEquals("0", member.getString("role"));
    }

    @Test
    public void savesTheRemarkNameEditedOnTheNameScreen() {
        // With roleType "2" the screen saves through saveInfo_btn2, which with nothing edited only
        // shows a toast.
        MemberSettingActivity screen = open(li, "2");
        screen.findViewById(R.id.saveInfo_btn2).performClick();
        assertEquals("您没有修改信息,不需要保存", StandIn.lastToast());

        screen.findViewById(R.id.remark_layout).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        NickNameActivity editor = Robolectric.buildActivity(NickNameActivity.class, started).setup().get();
        assertEquals("李四", text(editor, R.id.et_nickname));
        ((EditText) editor.findViewById(R.id.et_nickname)).setText("小李");
        ((ViewGroup) editor.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        shadowOf(screen).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("小李", text(screen, R.id.remark_name));

        screen.findViewById(R.id.saveInfo_btn2).performClick();
        StandIn.waitFor(screen::isFinishing);
        assertEquals("小李", member.getString("fullName"));
        // No group was picked, so the saved groupid is expected to be "-1".
        assertEquals("-1", member.getString("groupid"));
    }

    @Test
    public void removesTheMemberOnceConfirmed() throws Exception {
        MemberSettingActivity screen = open(li, "0");
        screen.findViewById(R.id.delete_button).performClick();
        // The delete button only asks first. Nothing is removed until the dialog's 确认删除 button is
        // clicked.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除");
        StandIn.waitFor(screen::isFinishing);
        assertEquals("删除成功", StandIn.lastToast());
        assertNull(StandIn.store().get("members", "utid", member.getString("utid")));
    }

    @Test
    public void switchRowsFlipTheirSwitchExceptOnOnesOwnEntry() {
        MemberSettingActivity screen = open(li, "0");
        // Clicking the whole row, not the switch itself, turns switch 1 on.
        screen.findViewById(R.id.switch_button1_ll).performClick();
        settle();
        assertTrue(((SwitchButton) screen.findViewById(R.id.switch_button1)).isChecked());
        screen.findViewById(R.id.ll_personal).performClick();
        assertEquals(li.getString("memberid"), shadowOf(screen).getNextStartedActivity().getStringExtra("memberid2"));

        // On the manager's own entry a switch row still flips, but deletion is refused with a
        // toast before any dialog is built.
        MemberSettingActivity own = open(boss, "0");
        own.findViewById(R.id.switch_button3_ll).performClick();
        settle();
        assertTrue(((SwitchButton) own.findViewById(R.id.switch_button3)).isChecked());
        own.findViewById(R.id.delete_button).performClick();
        assertEquals("自己不能删除自己", StandIn.lastToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rowsOpenTheMembersPostsAndTheInvitersPage() {
        // Setting inviter before the screen opens makes the from row lead to the manager's page.
        member.put("inviter", boss.getString("memberid"));
        MemberSettingActivity screen = open(li, "0");
        screen.findViewById(R.id.layout_dynamic).performClick();
        Intent posts = shadowOf(screen).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals(li.getString("uuid"), posts.getStringExtra("uuid2"));

        screen.findViewById(R.id.from_layout).performClick();
        PersonInfosActivity inviter = Robolectric.buildActivity(PersonInfosActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The inviter's page must load the manager's name.
        StandIn.waitFor(() -> "王经理".equals(text(inviter, R.id.tv_name)));
    }

    @Test
    public void aGroupChosenAmongTheCirclesGroupsIsSaved() throws Exception {
        StandIn.store().table("groups").add(new JSONObject().fluentPut("groupid", "5").fluentPut("teamid", circle.getString("teamid"))
                .fluentPut("groupName", "导游组").fluentPut("listorder", "1"));
        MemberSettingActivity screen = open(li, "0");
        screen.findViewById(R.id.divide_layout).performClick();
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The dialog appears only after the groups load. Index 1 is the one group added here, so
        // another entry is listed first.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("导游组", text(screen, R.id.divide_name));
        screen.findViewById(R.id.saveInfo_button).performClick();
        StandIn.waitFor(screen::isFinishing);
        assertEquals("5", member.getString("groupid"));
    }

    @Test
    public void aMemberWhoIsNotAManagerIsRefused() {
        StandIn.logIn(li);
        // Logged in as 李四 and passing 李四's own utid, the request for the manager's settings is
        // refused, and the screen shows its retry text.
        Intent intent = intent(boss).putExtra("utid", member.getString("utid"));
        MemberSettingActivity screen = Robolectric.buildActivity(MemberSettingActivity.class, intent).setup().get();
        View content = screen.findViewById(android.R.id.content);
        StandIn.waitFor(() -> StandIn.find(content, "加载失败，点击重试") != null);
    }

    /**
     * utid is the manager's unless a test replaces it. employeeid and employeeuuid name the member
     * being set.
     */
    private Intent intent(JSONObject who) {
        return new Intent(RuntimeEnvironment.getApplication(), MemberSettingActivity.class)
                .putExtra("teamid", circle.getString("teamid")).putExtra("utid", boss.getString("utid"))
                .putExtra("employeeid", who.getString("memberid")).putExtra("employeeuuid", who.getString("uuid"));
    }

    private MemberSettingActivity open(JSONObject who, String roleType) {
        MemberSettingActivity screen = Robolectric.buildActivity(MemberSettingActivity.class,
                intent(who).putExtra("roleType", roleType)).setup().get();
        // member_name can be absent until the layout is in place, hence the null check before
        // comparing the nickname.
        StandIn.waitFor(() -> screen.findViewById(R.id.member_name) != null && who.getString("nickname").equals(text(screen, R.id.member_name)));
        return screen;
    }

    /** Lets the switches' animations end. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * When no view shows the text, this fails with the text as the message.
     */
    private static void click(View root, String text) {
        View view = StandIn.find(root, text);
        assertNotNull(text, view);
        view.performClick();
    }
}
