/*
 * Tests the answer screen for a question posted in a circle the logged-in lawyer has joined, using
 * a question row seeded in the backend store. One test goes from the question details screen to
 * the answer screen with request code 290, attaches a picture through the picker's result and
 * submits. It then checks the stored answer, its uploaded file, the question's isread flag and the
 * reloaded answer list. The other test checks the refusal toasts for empty text and for a
 * consultation whose advisoryStatus is 1, and that nothing is stored.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Answering a question: text and pictures, sent from the question screen, and what the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {

    private Store store;
    private JSONObject lawyer;
    private JSONObject question;

    @Before
    public void setUp() throws Exception {
        store = StandIn.backend().store;
        JSONObject asker = StandIn.user("Asker");
        JSONObject circle = StandIn.circle("律所", asker);
        lawyer = StandIn.user("Lawyer");
        StandIn.join(circle, lawyer, "0");
        // new JSONObject(true) keeps the keys in insertion order.
        question = new JSONObject(true);
        question.put("dynamicid", store.nextId("posts"));
        question.put("memberid", asker.getString("memberid"));
        question.put("teamid", circle.getString("teamid"));
        question.put("content", "合同怎么签？");
        // advisoryStatus 0 lets answers through. isread starts at 1, and the first test expects it
        // at 0 once the question is answered.
        question.put("advisoryStatus", "0");
        question.put("isread", "1");
        question.put("inputtime", Store.now());
        store.table("questions").add(question);
        // The session is the lawyer's, who writes the answer; the asker only owns the circle and
        // the question.
        StandIn.logIn(lawyer);
    }

    private AnswerActivity openAnswer() {
        AnswerActivity activity = Robolectric.buildActivity(AnswerActivity.class, new Intent()
                .putExtra("dynamicid", question.getString("dynamicid"))).setup().get();
        // Once the question text shows, the question has loaded and the screen is ready for input.
        StandIn.waitFor(() -> text(activity, R.id.activity_answer_tv_question).length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void answerWithAPictureFromTheQuestionScreen() throws Exception {
        QuizDetailsActivity details = Robolectric.buildActivity(QuizDetailsActivity.class, new Intent()
                .putExtra("dynamicid", question.getString("dynamicid"))).setup().get();
        // The share button becoming enabled is taken as the sign that the details have loaded.
        StandIn.waitFor(() -> details.findViewById(R.id.activity_quiz_details_iv_share).isEnabled());
        details.findViewById(R.id.activity_quiz_details_ll_answer).performClick();
        ShadowActivity.IntentForResult toAnswer = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(AnswerActivity.class.getName(), toAnswer.intent.getComponent().getClassName());
        assertEquals(290, toAnswer.requestCode);

        AnswerActivity activity = Robolectric.buildActivity(AnswerActivity.class, toAnswer.intent).setup().get();
        StandIn.waitFor(() -> "合同怎么签？".equals(text(activity, R.id.activity_answer_tv_question)));
        // A picture from the album picker.
        File png = new File(activity.getCacheDir(), "clause.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView pictures = activity.findViewById(R.id.activity_answer_rv);
        // The picture grid gets no layout pass of its own here, so it is measured 1080 wide and
        // laid out by hand to create its children. Child 0 is the tile that opens the picker.
        pictures.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        pictures.layout(0, 0, 1080, pictures.getMeasuredHeight());
        pictures.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The picker answers code 24, with drr holding a JSON array of file paths, here just the
        // one PNG.
        shadowOf(activity).receiveResult(pick.intent, 24, new Intent().putExtra("drr", "[\"" + png.getAbsolutePath() + "\"]"));

        ((EditText) activity.findViewById(R.id.activity_answer_et)).setText("先看违约条款");
        activity.findViewById(R.id.quiz_reply_submit).performClick();
        StandIn.waitFor(activity::isFinishing);
        // A sent answer finishes the screen with 291, the same code the details screen is given
        // below.
        assertEquals(291, shadowOf(activity).getResultCode());
        JSONObject answer = store.get("answers", "dynamicid", question.getString("dynamicid"));
        assertEquals("先看违约条款", answer.getString("content"));
        assertEquals(lawyer.getString("memberid"), answer.getString("memberid"));
        String url = answer.getJSONArray("resource").getJSONObject(0).getString("url");
        // The uploaded file is matched to the written picture by byte length.
        assertEquals(png.length(), store.file(url).length);
        assertEquals("0", question.getString("isread"));

        // Back on the question screen, the new answer shows.
        shadowOf(details).receiveResult(toAnswer.intent, 291, null);
        QuizCommentAdapter answers = (QuizCommentAdapter) ((RecyclerView) details.findViewById(R.id.activity_quiz_details_rv)).getAdapter();
        StandIn.waitFor(() -> answers.getData().size() == 1);
        assertEquals("先看违约条款", answers.getData().get(0).getContent());
        assertEquals("Lawyer", answers.getData().get(0).getNickname());
    }

    @Test
    public void anAnswerNeedsTextOrVoiceAndAnOpenConsultation() {
        AnswerActivity activity = openAnswer();
        activity.findViewById(R.id.quiz_reply_submit).performClick();
        // With no text entered, the submit is refused with this toast.
        assertEquals("请输入回答内容", StandIn.lastToast());
        // The click binder takes one click per turn of the main looper.
        StandIn.waitFor(() -> true);

        // Status 1 ends the consultation. The answer is then refused with 该咨询已结束, and the screen
        // stays open.
        question.put("advisoryStatus", "1");
        ((EditText) activity.findViewById(R.id.activity_answer_et)).setText("先看违约条款");
        activity.findViewById(R.id.quiz_reply_submit).performClick();
        StandIn.waitFor(() -> "该咨询已结束".equals(StandIn.lastToast()));
        assertFalse(activity.isFinishing());
        // No answer row is written, and the question row is still there.
        assertTrue(store.table("answers").isEmpty());
        assertNotNull(store.get("questions", "dynamicid", question.getString("dynamicid")));
    }
}
