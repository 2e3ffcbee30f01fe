package com.zalbero.qilv.activity.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

import static org.junit.Assert.assertEquals;

/** 我的支持: the questions the user asked, whatever the circle. */
@RunWith(RobolectricTestRunner.class)
public class MineGetSupportActivityTest {

    @Test
    public void listsTheUsersOwnQuestions() throws Exception {
        Store store = StandIn.backend().store;
        JSONObject user = StandIn.user("Asker");
        JSONObject other = StandIn.user("Other");
        for (JSONObject by : new JSONObject[]{user, other}) {
            store.table("questions").add(new JSONObject(true).fluentPut("dynamicid", store.nextId("posts"))
                    .fluentPut("memberid", by.getString("memberid")).fluentPut("teamid", "9")
                    .fluentPut("content", by.getString("nickname") + "的问题").fluentPut("inputtime", "1700000000"));
        }
        StandIn.logIn(user);
        MineGetSupportActivity activity = Robolectric.buildActivity(MineGetSupportActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mine_get_support);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Asker的问题", ((TextView) row.findViewById(R.id.item_quiz_tv_question)).getText().toString());
        assertEquals("回答0", ((TextView) row.findViewById(R.id.item_quiz_tv_num)).getText().toString());
    }
}
