/*
 * Opens a question's details as the lawyer who owns its circle and follows the intent that screen
 * starts into InviteFellowActivity, where one colleague is invited. The circle holds the lawyer
 * and two joined members, and the question is by one of them. The invite is checked in the invites
 * table and then on the question's reopened details screen.
 */
package com.zalbero.qilv.activity.work;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.activity.QuizDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting colleagues to a question from its screen, and seeing them listed there. */
@RunWith(RobolectricTestRunner.class)
public class InviteFellowActivityTest {

    /**
     * Kept so both openings of the details screen use the same dynamicid.
     */
    private Store store;
    private JSONObject question;

    @Before
    public void setUp() throws Exception {
        store = StandIn.backend().store;
        JSONObject lawyer = StandIn.user("Lawyer");
        JSONObject circle = StandIn.circle("律所", lawyer);
        JSONObject asker = StandIn.user("Asker");
        // Asker and Colleague join with "0". Together with the lawyer that makes the three members
        // the invite list waits for.
        StandIn.join(circle, asker, "0");
        StandIn.join(circle, StandIn.user("Colleague"), "0");
        question = new JSONObject(true).fluentPut("dynamicid", store.nextId("posts")).fluentPut("memberid", asker.getString("memberid"))
                .fluentPut("teamid", circle.getString("teamid")).fluentPut("content", "合同怎么签？").fluentPut("advisoryStatus", "0")
                .fluentPut("inputtime", "1700000000");
        store.table("questions").add(question);
        StandIn.logIn(lawyer);
    }

    private QuizDetailsActivity openQuestion() {
        QuizDetailsActivity details = Robolectric.buildActivity(QuizDetailsActivity.class, new Intent()
                .putExtra("dynamicid", question.getString("dynamicid"))).setup().get();
        // The share icon being enabled is taken as the sign that the question has loaded.
        StandIn.waitFor(() -> details.findViewById(R.id.activity_quiz_details_iv_share).isEnabled());
        return details;
    }

    @Test
    public void inviteAColleagueToTheQuestion() {
        QuizDetailsActivity details = openQuestion();
        details.findViewById(R.id.work_invite_fellow).performClick();
        Intent invite = shadowOf(details).getNextStartedActivity();
        InviteFellowActivity activity = Robolectric.buildActivity(InviteFellowActivity.class, invite).setup().get();
        RecyclerView members = activity.findViewById(R.id.activity_invite_fellow_list);
        // Three rows: the lawyer and the two joined members.
        StandIn.waitFor(() -> members.getAdapter().getItemCount() == 3);

        // Inviting with nobody picked only shows a toast and leaves the screen open.
        StandIn.find(activity.findViewById(R.id.title_bar), "邀请").performClick();
        assertEquals("请选择要邀请的同事", StandIn.lastToast());
        assertFalse(activity.isFinishing());

        members.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        members.layout(0, 0, 1080, members.getMeasuredHeight());
        // The list is laid out first so its rows are children. findContainingItemView then climbs
        // from the view showing Colleague to its row, and the click on that row selects it.
        members.findContainingItemView(StandIn.find(members, "Colleague")).performClick();
        StandIn.find(activity.findViewById(R.id.title_bar), "邀请").performClick();
        StandIn.waitFor(activity::isFinishing);
        assertEquals("邀请成功", StandIn.lastToast());
        // The invite row is found by the question's dynamicid and must name the colleague's
        // memberid.
        JSONObject invited = store.get("invites", "dynamicid", question.getString("dynamicid"));
        assertEquals(store.get("users", "nickname", "Colleague").getString("memberid"), invited.getString("memberid"));

        QuizDetailsActivity again = openQuestion();
        StandIn.waitFor(() -> StandIn.find(again.getWindow().getDecorView(), "Colleague") != null);
        assertTrue(StandIn.find(again.getWindow().getDecorView(), "Colleague").isShown());
    }
}
