/*
 * Drives the answer screen against the test backend. setUp seeds a circle with an asker and a
 * lawyer, one question, one answer with a single picture and three replies by the lawyer. open
 * logs a user in, opens the question screen, waits for its answer, lays the list out and clicks
 * the answer's "see all replies" link, then builds the answer screen from the intent that click
 * started. The tests then reply, like and delete, check the backend tables and hand the screen's
 * result back to the question screen through receiveResult.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.adapter.QuizCommentAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One answer and its replies, opened from the question screen: replying, liking and deleting. */
@RunWith(RobolectricTestRunner.class)
public class AnswerCommentDetailsActivityTest {

    /**
     * The backend's tables, emptied by StandIn.backend for each test; the tests read them to check
     * what the screens sent.
     */
    private Store store;
    private JSONObject asker;
    private JSONObject lawyer;
    private JSONObject answer;
    /**
     * The question screen built by open, kept so results can be handed back to it and its answer
     * adapter read.
     */
    private QuizDetailsActivity details;
    /**
     * The request the question screen started for the answer screen; its intent builds that screen
     * and is replayed in receiveResult.
     */
    private ShadowActivity.IntentForResult opened;

    @Before
    public void setUp() throws Exception {
        // Must come first: it empties the store, so ids and tables start fresh in each test.
        store = StandIn.backend().store;
        asker = StandIn.user("Asker");
        // Boss manages the circle; asker and lawyer join it below as plain members (role "0").
        JSONObject circle = StandIn.circle("律所", StandIn.user("Boss"));
        lawyer = StandIn.user("Lawyer");
        StandIn.join(circle, asker, "0");
        StandIn.join(circle, lawyer, "0");
        JSONObject question = new JSONObject(true);
        // The question takes its id from the posts counter, and the answer below reuses this
        // dynamicid to tie itself to the question.
        question.put("dynamicid", store.nextId("posts"));
        question.put("memberid", asker.getString("memberid"));
        question.put("teamid", circle.getString("teamid"));
        question.put("content", "合同怎么签？");
        question.put("advisoryStatus", "0");
        question.put("inputtime", Store.now());
        store.table("questions").add(question);
        answer = new JSONObject(true);
        answer.put("dynamicid", question.getString("dynamicid"));
        answer.put("memberid", lawyer.getString("memberid"));
        answer.put("content", "先看条款");
        answer.put("favourNum", 0);
        // One picture resource, which the reply test expects as the single item in the answer
        // screen's grid.
        answer.put("resource", JSON.parseArray("[{\"t\": \"1\", \"url\": \"/upload/1_a.png\", \"img\": \"/upload/1_a.png\"}]"));
        answer.put("inputtime", Store.now());
        // store.add fills in the answerid that the replies below point to.
        store.add("answers", "answerid", answer);
        // Three replies, all by the lawyer, so the screen opens with a count of 3 and the lawyer
        // may delete them.
        for (String text : new String[]{"第一条", "第二条", "第三条"}) {
            JSONObject reply = new JSONObject(true);
            reply.put("answerid", answer.getString("answerid"));
            reply.put("memberid", lawyer.getString("memberid"));
            reply.put("content", text);
            reply.put("praiseNum", 0);
            reply.put("inputtime", Store.now());
            store.add("comments", "commentid", reply);
        }
    }

    /** Opens the question as the user and, from its answer's "see all replies", the answer screen. */
    private AnswerCommentDetailsActivity open(JSONObject user) {
        // The login must be stored before the screen is built, because the screen loads as whoever
        // is logged in.
        StandIn.logIn(user);
        details = Robolectric.buildActivity(QuizDetailsActivity.class, new Intent()
                .putExtra("dynamicid", answer.getString("dynamicid")).putExtra("isComment", "1")).setup().get();
        StandIn.waitFor(() -> answers().getData().size() == 1);
        RecyclerView list = details.findViewById(R.id.activity_quiz_details_rv);
        // Without an explicit measure and layout the list creates no view holders, so there would
        // be no row to click.
        layOut(list);
        // getData holds only the one answer, yet its row sits at adapter position 1, so another
        // row comes ahead of it at position 0.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_quiz_comment_tv_morecomment).performClick();
        opened = shadowOf(details).getNextStartedActivityForResult();
        AnswerCommentDetailsActivity activity = Robolectric.buildActivity(AnswerCommentDetailsActivity.class, opened.intent).setup().get();
        // All three seeded replies must be loaded before a test acts on them.
        StandIn.waitFor(() -> replies(activity).getCount() == 3);
        return activity;
    }

    private QuizCommentAdapter answers() {
        return (QuizCommentAdapter) ((RecyclerView) details.findViewById(R.id.activity_quiz_details_rv)).getAdapter();
    }

    private static ListView replies(AnswerCommentDetailsActivity activity) {
        return activity.listView;
    }

    private static View reply(AnswerCommentDetailsActivity activity, int index) {
        // The list is laid out again on each call so that its rows match the latest data;
        // getChildAt sees only rows that are laid out.
        layOut(replies(activity));
        return replies(activity).getChildAt(index);
    }

    private static void layOut(View view) {
        // The exact width with an unspecified height lets the list grow tall enough for every row
        // to be laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static boolean titled(AnswerCommentDetailsActivity activity, String title) {
        // Searches only the title bar, where the reply count is shown.
        return StandIn.find(activity.findViewById(R.id.title_bar), title) != null;
    }

    private static View inDialog(String label) {
        // Looks only in the newest dialog; an empty label matches a view with no text, which is
        // how the reply box is found.
        return StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    @Test
    public void replyToTheAnswerAndHandTheCountBack() {
        AnswerCommentDetailsActivity activity = open(asker);
        // The title counts the three seeded replies, and the grid holds the answer's one picture.
        assertTrue(titled(activity, "3条回复"));
        assertEquals(1, activity.noScrollGridView.getAdapter().getCount());
        activity.findViewById(R.id.first_layout).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((EditText) inDialog("")).setText("谢谢");
        // Sending posts the reply, and the list then reloads with four rows.
        inDialog("发送").performClick();
        StandIn.waitFor(() -> replies(activity).getCount() == 4);
        assertTrue(titled(activity, "4条回复"));
        // The backend now holds the three seeded replies plus the new one.
        assertEquals(4, store.all("comments", "answerid", answer.getString("answerid")).size());

        activity.onBackPressed();
        // Going back sets result code 888; passing that result to the question screen sets its
        // answer row's reply count to "4".
        assertEquals(888, shadowOf(activity).getResultCode());
        shadowOf(details).receiveResult(opened.intent, 888, shadowOf(activity).getResultIntent());
        assertEquals("4", answers().getData().get(0).getReplyNum());
    }

    @Test
    public void likeAndDeleteAReply() {
        AnswerCommentDetailsActivity activity = open(lawyer);
        // The lawyer wrote every reply, so the row offers its delete control as well as the like.
        reply(activity, 0).findViewById(R.id.prise_layout).performClick();
        JSONObject first = store.get("comments", "content", "第一条");
        // First waits for the backend to count the like, then for the row to redraw with it.
        StandIn.waitFor(() -> "1".equals(first.getString("praiseNum")));
        StandIn.waitFor(() -> "1".equals(((TextView) reply(activity, 0).findViewById(R.id.prise_number)).getText().toString()));

        reply(activity, 0).findViewById(R.id.comment_delete).performClick();
        inDialog("确定").performClick();
        StandIn.waitFor(() -> store.get("comments", "content", "第一条") == null);
        // Moves the main looper's clock on by a second so that delayed work posted after the
        // delete runs before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.waitFor(() -> replies(activity).getCount() == 2);
        assertTrue(titled(activity, "2条回复"));

        // A long press on one's own reply deletes it on the server too.
        replies(activity).getOnItemLongClickListener().onItemLongClick(replies(activity), reply(activity, 0), 0, 0);
        // Confirms the delete that the long press asked for.
        inDialog("确定").performClick();
        StandIn.waitFor(() -> store.get("comments", "content", "第二条") == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, replies(activity).getCount());
        assertTrue(titled(activity, "1条回复"));
    }

    @Test
    public void likeTheAnswerThenItsAskerDeletesIt() {
        AnswerCommentDetailsActivity activity = open(asker);
        // Here the asker likes the answer itself, not one of its replies.
        activity.findViewById(R.id.prise_layout).performClick();
        StandIn.waitFor(() -> "1".equals(((TextView) activity.findViewById(R.id.prise_number)).getText().toString()));
        // Reads `answer` directly, which relies on the store keeping the same object that
        // store.add filled in.
        assertEquals("1", answer.getString("favourNum"));

        // Deleting the answer as its asker closes the screen and removes the answer with all its
        // replies from the backend.
        activity.findViewById(R.id.item_quiz_comment_tv_delete).performClick();
        inDialog("确定").performClick();
        StandIn.waitFor(activity::isFinishing);
        assertNull(store.get("answers", "answerid", answer.getString("answerid")));
        assertTrue(store.table("comments").isEmpty());
        // Handing the finished screen's result back empties the question screen's answer list.
        shadowOf(details).receiveResult(opened.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertTrue(answers().getData().isEmpty());
    }
}
