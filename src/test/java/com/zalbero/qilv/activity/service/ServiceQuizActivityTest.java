/*
 * Sends a consultation from ServiceQuizActivity and then finds it in MyQuizActivity. The
 * question's title comes from the intent's title extra and its content from the text field, and
 * both are read back from the questions table. A question by a user the client follows is seeded
 * first, so the list check also shows that only the client's own questions appear.
 */
package com.zalbero.qilv.activity.service;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.work.MyQuizActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A consultation sent to the service desk, then found among the user's own consultations. */
@RunWith(RobolectricTestRunner.class)
public class ServiceQuizActivityTest {

    @Test
    public void consultTheServiceDeskAndSeeItInMyConsultations() throws Exception {
        Store store = StandIn.backend().store;
        JSONObject user = StandIn.user("Client");
        JSONObject followed = StandIn.user("Friend");
        // The follow row ties the other user's question to the client, and the list must still
        // leave that question out.
        store.table("follows").add(new JSONObject().fluentPut("memberid", user.getString("memberid")).fluentPut("memberid2", followed.getString("memberid")));
        store.table("questions").add(new JSONObject(true).fluentPut("dynamicid", store.nextId("posts"))
                .fluentPut("memberid", followed.getString("memberid")).fluentPut("title", "别人的咨询").fluentPut("inputtime", "1700000000"));
        StandIn.logIn(user);

        ServiceQuizActivity activity = Robolectric.buildActivity(ServiceQuizActivity.class, new Intent().putExtra("title", "合同纠纷")).setup().get();
        ((EditText) activity.findViewById(R.id.activity_quiz_et_content)).setText("对方违约怎么办？");
        // The publish button has no id used here, so it is found by its text inside the title bar.
        StandIn.find(activity.findViewById(R.id.title_bar), "发布").performClick();
        StandIn.waitFor(activity::isFinishing);
        JSONObject asked = store.get("questions", "memberid", user.getString("memberid"));
        assertEquals("合同纠纷", asked.getString("title"));
        assertEquals("对方违约怎么办？", asked.getString("content"));

        MyQuizActivity mine = Robolectric.buildActivity(MyQuizActivity.class).setup().get();
        StandIn.waitFor(() -> StandIn.find(mine.getWindow().getDecorView(), "合同纠纷") != null);
        RecyclerView list = mine.findViewById(R.id.fresh_fragment_recyclerview);
        // Exactly one item: the followed user's question is not counted.
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(StandIn.find(mine.getWindow().getDecorView(), "别人的咨询"));
    }
}
