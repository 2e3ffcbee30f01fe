/*
 * Runs QuizDetailsActivity under Robolectric against the StandIn backend. setUp seeds a circle
 * that Asker and Lawyer join and one question by Asker. Tests add answers through answer, then
 * open the screen as a chosen viewer; open waits until the share icon is enabled and the adapter
 * holds the expected number of answers. They click views and check the adapter data and the stored
 * rows. row measures and lays out the RecyclerView by hand so its view holders exist. Position 0
 * is the question header, so answer i sits at adapter position i + 1.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.adapter.QuizCommentAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The question screen: the question and its answers, replying, liking, deleting, ending, collecting, sharing. */
@RunWith(RobolectricTestRunner.class)
public class QuizDetailsActivityTest {

    private Store store;
    private JSONObject circle;
    private JSONObject asker;
    private JSONObject lawyer;
    /**
     * The question row; tests read isread and advisoryStatus back from this same object after the
     * screen acts.
     */
    private JSONObject question;

    @Before
    public void setUp() throws Exception {
        store = StandIn.backend().store;
        // Boss owns the circle; Asker and Lawyer only join with role "0".
        circle = StandIn.circle("律所", StandIn.user("Boss"));
        asker = StandIn.user("Asker");
        lawyer = StandIn.user("Lawyer");
        StandIn.join(circle, asker, "0");
        StandIn.join(circle, lawyer, "0");
        question = new JSONObject(true);
        // The question is added with table().add instead of store.add, so its dynamicid is taken
        // from nextId beforehand.
        question.put("dynamicid", store.nextId("posts"));
        question.put("memberid", asker.getString("memberid"));
        question.put("teamid", circle.getString("teamid"));
        question.put("title", "合同怎么签？");
        question.put("content", "合同怎么签？");
        // isread and advisoryStatus start at "0"; the tests expect "1" after the asker views the
        // question and after he ends the consultation.
        question.put("isread", "0");
        question.put("advisoryStatus", "0");
        question.put("visibleType", "0");
        question.put("inputtime", Store.now());
        store.table("questions").add(question);
    }

    /**
     * Stores an answer to the question and lets store.add fill answerid. favourNum is an int here,
     * but the tests read it back with getString as "1" or "0".
     */
    private JSONObject answer(JSONObject by, String content) {
        JSONObject a = new JSONObject(true);
        a.put("dynamicid", question.getString("dynamicid"));
        a.put("memberid", by.getString("memberid"));
        a.put("content", content);
        a.put("favourNum", 0);
        a.put("inputtime", Store.now());
        return store.add("answers", "answerid", a);
    }

    /**
     * Logs the viewer in before building, so the activity starts as that user. The wait needs both
     * conditions: the enabled share icon shows the question has loaded, and the adapter size shows
     * the answers have. answers must therefore equal the number of answers seeded.
     */
    private ActivityController<QuizDetailsActivity> open(JSONObject viewer, int answers) {
        StandIn.logIn(viewer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizDetailsActivity.class)
                .putExtra("dynamicid", question.getString("dynamicid")).putExtra("teamid", circle.getString("teamid"))
                .putExtra("role", "0").putExtra("isComment", "1");
        ActivityController<QuizDetailsActivity> controller = Robolectric.buildActivity(QuizDetailsActivity.class, intent).setup();
        StandIn.waitFor(() -> controller.get().findViewById(R.id.activity_quiz_details_iv_share).isEnabled()
                && adapter(controller.get()).getData().size() == answers);
        return controller;
    }

    private static QuizCommentAdapter adapter(Activity activity) {
        // Casts to QuizCommentAdapter, so getData gives the answer beans without the header.
        return (QuizCommentAdapter) ((RecyclerView) activity.findViewById(R.id.activity_quiz_details_rv)).getAdapter();
    }

    /** The row of the answer at index (-1: the question), laid out. */
    private static View row(Activity activity, int index) {
        RecyclerView list = activity.findViewById(R.id.activity_quiz_details_rv);
        // An exact width and an unbounded height let every row lay out, so
        // findViewHolderForAdapterPosition returns a holder even for rows below the screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Adding 1 skips the header, so index -1 yields the header's own view.
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view showing this text in the latest dialog. */
    private static void tapInDialog(String label) {
        View found = StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        found.performClick();
    }

    /**
     * Asker is the question's author, so opening the screen as him stores isread "1" on the
     * question.
     */
    @Test
    public void showsTheQuestionAndItsAnswersAndMarksThemReadForTheAsker() throws Exception {
        answer(lawyer, "先看条款");
        QuizDetailsActivity activity = open(asker, 1).get();
        View header = row(activity, -1);
        assertEquals("合同怎么签？", ((TextView) header.findViewById(R.id.activity_quiz_details_header_tv_question)).getText().toString());
        assertEquals("Asker", ((TextView) header.findViewById(R.id.activity_quiz_details_header_tv_name)).getText().toString());
        View row = row(activity, 0);
        assertEquals("先看条款", ((TextView) row.findViewById(R.id.item_quiz_comment_tv_content)).getText().toString());
        assertEquals("Lawyer", ((TextView) row.findViewById(R.id.item_quiz_comment_tv_name)).getText().toString());
        assertEquals("1", question.getString("isread"));
        assertEquals("[]", StandIn.cleartext());
    }

    /**
     * Clicking the answer row opens a reply dialog after the click, hence the wait. The input is
     * found by its still-empty text. Once sent, the first answer's replyNum becomes "1" and its
     * reply list holds the new content.
     */
    @Test
    public void replyToAnAnswerShowsUnderIt() {
        JSONObject a = answer(lawyer, "先看条款");
        QuizDetailsActivity activity = open(asker, 1).get();
        row(activity, 0).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((EditText) StandIn.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "")).setText("哪一条？");
        tapInDialog("发送");
        StandIn.waitFor(() -> "1".equals(adapter(activity).getData().get(0).getReplyNum()));
        JSONObject reply = store.get("comments", "answerid", a.getString("answerid"));
        assertEquals("哪一条？", reply.getString("content"));
        assertEquals(asker.getString("memberid"), reply.getString("memberid"));
        assertEquals("哪一条？", adapter(activity).getData().get(0).getReply().get(0).getContent());
    }

    /**
     * favourNum on the stored answer goes from 0 to 1 and back to 0. Each check calls row again,
     * so it reads the holder as laid out after the change.
     */
    @Test
    public void likeAnAnswerReachesTheServerAndUnlikeTakesItBack() {
        JSONObject a = answer(lawyer, "先看条款");
        QuizDetailsActivity activity = open(asker, 1).get();
        row(activity, 0).findViewById(R.id.prise_layout).performClick();
        StandIn.waitFor(() -> adapter(activity).getData().get(0).getIsPrise());
        assertEquals("1", a.getString("favourNum"));
        assertEquals("1", ((TextView) row(activity, 0).findViewById(R.id.prise_number)).getText().toString());
        assertTrue(row(activity, 0).findViewById(R.id.prise_image).isSelected());
        row(activity, 0).findViewById(R.id.prise_layout).performClick();
        StandIn.waitFor(() -> !adapter(activity).getData().get(0).getIsPrise());
        assertEquals("0", a.getString("favourNum"));
    }

    /**
     * Other is neither the answer's author nor the asker, so the server refuses and the answer
     * stays; the asker then deletes it. shown is an effectively final copy for the lambda, because
     * activity is reassigned.
     */
    @Test
    public void deleteAnAnswerOnlyByItsAuthorTheAskerOrAManager() throws Exception {
        answer(lawyer, "先看条款");
        JSONObject other = StandIn.user("Other");
        StandIn.join(circle, other, "0");
        QuizDetailsActivity activity = open(other, 1).get();
        row(activity, 0).findViewById(R.id.item_quiz_comment_tv_delete).performClick();
        tapInDialog("确定");
        StandIn.waitFor(() -> "没有删除权限".equals(StandIn.lastToast()));
        assertEquals(1, store.table("answers").size());

        activity = open(asker, 1).get();
        row(activity, 0).findViewById(R.id.item_quiz_comment_tv_delete).performClick();
        tapInDialog("确定");
        QuizDetailsActivity shown = activity;
        StandIn.waitFor(() -> adapter(shown).getData().isEmpty());
        assertTrue(store.table("answers").isEmpty());
    }

    /**
     * Lawyer's attempt leaves advisoryStatus "0", and the prsv view stays visible. The asker's
     * confirm sets it to "1" and finishes the activity. Reopened as Lawyer, the screen shows the
     * ended marker and hides the answer bar.
     */
    @Test
    public void onlyTheAskerEndsTheConsultation() {
        QuizDetailsActivity activity = open(lawyer, 0).get();
        activity.findViewById(R.id.activity_quiz_end).performClick();
        tapInDialog("确定");
        StandIn.waitFor(() -> "只有提问者可以结束咨询".equals(StandIn.lastToast()));
        assertEquals("0", question.getString("advisoryStatus"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_quiz_details_prsv).getVisibility());

        activity = open(asker, 0).get();
        activity.findViewById(R.id.activity_quiz_end).performClick();
        tapInDialog("确定");
        QuizDetailsActivity shown = activity;
        StandIn.waitFor(shown::isFinishing);
        assertEquals("1", question.getString("advisoryStatus"));
        // Once ended, the question can no longer be answered.
        activity = open(lawyer, 0).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_quiz_status_end).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_quiz_details_ll_answer).getVisibility());
    }

    /**
     * Collecting stores a collects row whose dataid is the question's dynamicid. Reopening reads
     * the collected state back, and a second click deletes the row.
     */
    @Test
    public void collectTheQuestionAndSeeItCollectedLater() {
        QuizDetailsActivity activity = open(lawyer, 0).get();
        assertEquals("收藏", text(activity, R.id.activity_quiz_details_tv_collect));
        activity.findViewById(R.id.activity_quiz_details_ll_collect).performClick();
        StandIn.waitFor(() -> "已收藏".equals(text(activity, R.id.activity_quiz_details_tv_collect)));
        JSONObject collect = store.get("collects", "memberid", lawyer.getString("memberid"));
        assertEquals(question.getString("dynamicid"), collect.getString("dataid"));

        QuizDetailsActivity again = open(lawyer, 0).get();
        assertEquals("已收藏", text(again, R.id.activity_quiz_details_tv_collect));
        assertTrue(again.findViewById(R.id.activity_quiz_details_iv_collect).isSelected());
        again.findViewById(R.id.activity_quiz_details_ll_collect).performClick();
        StandIn.waitFor(() -> "收藏".equals(text(again, R.id.activity_quiz_details_tv_collect)));
        assertTrue(store.table("collects").isEmpty());
    }

    /**
     * The more icon opens a popup whose btn2 deletes at once, with no confirm dialog. The question
     * and its answers are removed and the activity finishes. A later open with only dynamicid
     * finishes as well.
     */
    @Test
    public void deleteTheQuestionWithItsAnswers() {
        answer(lawyer, "先看条款");
        QuizDetailsActivity activity = open(asker, 1).get();
        activity.findViewById(R.id.activity_quiz_details_iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_btn2).performClick();
        StandIn.waitFor(activity::isFinishing);
        assertEquals("删除成功", StandIn.lastToast());
        assertTrue(store.table("questions").isEmpty());
        assertTrue(store.table("answers").isEmpty());
        // A deleted question no longer opens.
        StandIn.logIn(asker);
        QuizDetailsActivity gone = Robolectric.buildActivity(QuizDetailsActivity.class, new Intent()
                .putExtra("dynamicid", question.getString("dynamicid"))).setup().get();
        StandIn.waitFor(gone::isFinishing);
    }

    @Test
    public void shareOpensTheSharePanel() {
        QuizDetailsActivity activity = open(lawyer, 0).get();
        activity.findViewById(R.id.activity_quiz_details_iv_share).performClick();
        // The share icon opens a popup, which the test checks only for being shown.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /**
     * getAnswerList(-2) starts one more load, and the activity is torn down before it returns. The
     * sleep gives that load time to come back, and the final wait lets its posted result run
     * against the destroyed activity. Nothing is asserted: the test passes if no exception
     * escapes.
     */
    @Test
    public void leavingWhileAnswersLoadIsSafe() throws Exception {
        ActivityController<QuizDetailsActivity> controller = open(lawyer, 0);
        controller.get().getAnswerList(-2);
        controller.pause().stop().destroy();
        Thread.sleep(300);
        StandIn.waitFor(() -> true);
    }
}
