/*
 * Posts a question from QuizActivity and checks either the record written to the store's questions
 * table or the toast that blocks the post. setUp creates the user and the circle 律所 without
 * logging in, so each test chooses its own login. ask then builds the screen with classify "3",
 * types the question and clicks 发布 in the title bar.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Asking the circle a question, and what stops it. */
@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    private Store store;
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        store = StandIn.backend().store;
        user = StandIn.user("Asker");
        StandIn.circle("律所", user);
    }

    private QuizActivity ask(String question) {
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class, new Intent().putExtra("classify", "3")).setup().get();
        ((EditText) activity.findViewById(R.id.activity_quiz_et_content)).setText(question);
        StandIn.find(activity.findViewById(R.id.title_bar), "发布").performClick();
        return activity;
    }

    @Test
    public void askTheCircleAQuestion() {
        StandIn.logIn(user);
        QuizActivity activity = ask("合同怎么签？");
        StandIn.waitFor(activity::isFinishing);
        assertEquals("发布成功", StandIn.lastToast());
        // The record carries the classify extra and starts with advisoryStatus "0". Its teamid is
        // the asker's circleid.
        JSONObject question = store.table("questions").get(0);
        assertEquals("合同怎么签？", question.getString("content"));
        assertEquals(user.getString("memberid"), question.getString("memberid"));
        assertEquals(user.getString("circleid"), question.getString("teamid"));
        assertEquals("3", question.getString("classify"));
        assertEquals("0", question.getString("advisoryStatus"));
    }

    @Test
    public void aQuestionNeedsTextAndALogin() {
        StandIn.logIn(user);
        // Blank text is refused with a toast.
        ask("  ");
        assertEquals("请输入问题内容", StandIn.lastToast());

        // Logs in a session for a user absent from the store. The backend answers 请先登录, the screen
        // stays open and nothing is stored.
        StandIn.loggedIn("99", "nobody");
        QuizActivity activity = ask("合同怎么签？");
        StandIn.waitFor(() -> "请先登录".equals(StandIn.lastToast()));
        assertFalse(activity.isFinishing());
        assertTrue(store.table("questions").isEmpty());
    }
}
