/*
 * Drives QuizFragment in a Robolectric host against a store holding a circle and a member who
 * joined it. ask() writes questions straight into the questions table; show() logs a user in,
 * builds a fresh host and attaches the fragment; row() forces a layout so view holders exist
 * before their text is read. The first test checks filtering by circle, newest-first order, answer
 * counts and the intents started from a row, plus removal on DeleteQuestionEvent. The second
 * checks the message for a non-member and the empty view for a circle without questions.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.TestActivity;
import com.zalbero.qilv.activity.circle.activity.AnswerActivity;
import com.zalbero.qilv.activity.circle.activity.QuizDetailsActivity;
import com.zalbero.qilv.event.DeleteQuestionEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A circle's questions: the list rows, opening a question and answering it from the list. */
@RunWith(RobolectricTestRunner.class)
public class QuizFragmentTest {

    private Store store;
    private JSONObject circle;
    private JSONObject member;
    /**
     * Replaced by each show(), so started activities are read from the latest host.
     */
    private TestActivity host;

    @Before
    public void setUp() throws Exception {
        store = StandIn.backend().store;
        circle = StandIn.circle("律所", StandIn.user("Boss"));
        member = StandIn.user("Asker");
        member.put("utid", StandIn.join(circle, member, "0").getString("utid"));
    }

    private JSONObject ask(JSONObject teamCircle, String content, long time) {
        JSONObject q = new JSONObject(true);
        // Question ids come from the posts sequence; answers point at the question through this
        // dynamicid.
        q.put("dynamicid", store.nextId("posts"));
        q.put("memberid", member.getString("memberid"));
        q.put("teamid", teamCircle.getString("teamid"));
        q.put("content", content);
        q.put("advisoryStatus", "0");
        q.put("inputtime", String.valueOf(time));
        store.table("questions").add(q);
        return q;
    }

    private RecyclerView show(JSONObject user) {
        StandIn.logIn(user);
        host = Robolectric.buildActivity(TestActivity.class).setup().get();
        QuizFragment fragment = new QuizFragment();
        Bundle args = new Bundle();
        args.putString("teamid", circle.getString("teamid"));
        // String.valueOf turns a missing utid into the text "null" rather than a null argument.
        args.putString("utid", String.valueOf(user.getString("utid")));
        args.putString("role", "0");
        args.putString("isComment", "1");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The list field is returned as is; rows appear only after the load, so callers wait on
        // the item count.
        return fragment.mRecyclerView;
    }

    private static View row(RecyclerView list, int index) {
        // Width 1080 exact and height unspecified let every row be laid out; without measure and
        // layout findViewHolderForAdapterPosition can give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listTheCirclesQuestionsOpenOneAndAnswerAnother() throws Exception {
        // Two questions in this circle and one in another: the list must show 2, the newer
        // (1700000100) before the older (1700000000).
        JSONObject older = ask(circle, "合同怎么签？", 1700000000L);
        JSONObject newer = ask(circle, "公司怎么注册？", 1700000100L);
        ask(StandIn.circle("别的圈子", StandIn.user("Other")), "不在本圈", 1700000200L);
        // The one answer is on the older question, so it shows a count of 1 and the answer line
        // while the newer shows 0.
        JSONObject answer = new JSONObject(true);
        answer.put("dynamicid", older.getString("dynamicid"));
        answer.put("memberid", member.getString("memberid"));
        answer.put("content", "先看条款");
        store.add("answers", "answerid", answer);

        RecyclerView list = show(member);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("公司怎么注册？", text(row(list, 0), R.id.item_quiz_tv_question));
        assertEquals("回答0", text(row(list, 0), R.id.item_quiz_tv_num));
        View answered = row(list, 1);
        assertEquals("合同怎么签？", text(answered, R.id.item_quiz_tv_question));
        assertEquals("Asker", text(answered, R.id.item_quiz_tv_name));
        assertEquals("回答1", text(answered, R.id.item_quiz_tv_num));
        assertEquals("答：先看条款", text(answered, R.id.item_quiz_tv_answer));

        // Clicking the row body opens the details screen for that row's question.
        answered.performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(QuizDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(older.getString("dynamicid"), open.getStringExtra("dynamicid"));
        // The solve area of row 0 opens the answer screen for the newer question.
        row(list, 0).findViewById(R.id.item_quiz_ll_solve).performClick();
        Intent solve = shadowOf(host).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), solve.getComponent().getClassName());
        assertEquals(newer.getString("dynamicid"), solve.getStringExtra("dynamicid"));

        // A question deleted on its own screen leaves the list.
        EventBus.getDefault().post(new DeleteQuestionEvent(newer.getString("dynamicid")));
        // Checked at once, without waiting, after the event for the newer question.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void onlyMembersSeeTheQuestionsAndAnEmptyCircleSaysSo() throws Exception {
        // Stranger never joined the circle.
        show(StandIn.user("Stranger"));
        StandIn.waitFor(() -> "您不是该圈子成员".equals(StandIn.lastToast()));

        // The member joined, but this test asks no questions, so the empty text is expected.
        show(member);
        StandIn.waitFor(() -> StandIn.find(host.getWindow().getDecorView(), "暂无问答数据") != null);
    }
}
