/*
 * Checks MineGetSupportActivity, the list of the user's own questions. firstRow adds a question by
 * the user and one by another user, logs in and waits until the list holds exactly one item. It
 * then lays out the RecyclerView and returns the first row. The tests check the row's text and
 * that tapping it opens QuizDetailsActivity or AnswerActivity with the right extras.
 */
package com.zalbero.qilv.activity.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.activity.AnswerActivity;
import com.zalbero.qilv.activity.circle.activity.QuizDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我的支持: the questions the user asked, whatever the circle; a question opens its details and its answer. */
@RunWith(RobolectricTestRunner.class)
public class MineGetSupportActivityTest {

    /**
     * Store of the backend created in emptyBackend.
     */
    private Store store;
    /**
     * Set by firstRow; the click tests read started intents from it.
     */
    private MineGetSupportActivity activity;

    @Before
    public void emptyBackend() throws Exception {
        store = StandIn.backend().store;
    }

    /** The screen of the user's questions, once it lists one; the first row. */
    private View firstRow(JSONObject user) throws Exception {
        // One question by the user and one by someone else, so a list of one item shows the other
        // user's question is left out.
        for (JSONObject by : new JSONObject[]{user, StandIn.user("Other")}) {
            // Each question takes its dynamicid from the posts sequence, and both are placed in
            // team 9.
            store.table("questions").add(new JSONObject(true).fluentPut("dynamicid", store.nextId("posts"))
                    .fluentPut("memberid", by.getString("memberid")).fluentPut("teamid", "9")
                    .fluentPut("content", by.getString("nickname") + "的问题").fluentPut("inputtime", "1700000000"));
        }
        StandIn.logIn(user);
        activity = Robolectric.buildActivity(MineGetSupportActivity.class).setup().get();
        // Waits on the adapter count, since rows only exist after layout.
        StandIn.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.mine_get_support)).getAdapter().getItemCount() == 1);
        RecyclerView list = activity.findViewById(R.id.mine_get_support);
        // Measuring 1080 wide with an unbounded height lays out the row so
        // findViewHolderForAdapterPosition can find it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void listsTheUsersOwnQuestions() throws Exception {
        View row = firstRow(StandIn.user("Asker"));
        assertEquals("Asker的问题", ((TextView) row.findViewById(R.id.item_quiz_tv_question)).getText().toString());
        // A question with no answers shows 回答0.
        assertEquals("回答0", ((TextView) row.findViewById(R.id.item_quiz_tv_num)).getText().toString());
    }

    @Test
    public void aQuestionOpensItsDetailsAndItsAnswer() throws Exception {
        JSONObject user = StandIn.user("Asker");
        // The user is put in a circle whose teamid the details intent is expected to carry.
        String teamid = StandIn.circle("法律圈", user).getString("teamid");
        View row = firstRow(user);
        // Looks up the user's own question to get the dynamicid both intents should carry.
        String dynamicid = store.get("questions", "memberid", user.getString("memberid")).getString("dynamicid");
        row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuizDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(dynamicid, details.getStringExtra("dynamicid"));
        assertEquals(teamid, details.getStringExtra("teamid"));
        assertEquals(user.getString("utid"), details.getStringExtra("utid"));
        // The solve area of the row opens AnswerActivity for the same question instead of the
        // details.
        row.findViewById(R.id.item_quiz_ll_solve).performClick();
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(dynamicid, answer.getStringExtra("dynamicid"));
    }
}
