/*
 * One Robolectric test for the circle tab's second page. It stores a follow from a reader to an
 * asker and one question by the asker, logs the reader in, opens MainActivity3 on the circle tab
 * and selects tab 1. It then waits for the follow page's list to show one row, taps that row's
 * solve area and checks that AnswerActivity starts with the question's dynamicid. follows finds
 * that list by searching the fragments hosted inside each top-level fragment.
 */
package com.zalbero.qilv.fragment.circlefragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.activity.AnswerActivity;
import com.zalbero.qilv.activity.main.MainActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The circle tab's 关注 page: consultations of the members one follows. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowFragmentTest {

    @Test
    public void answeringAConsultationOpensItsAnswerScreen() throws Exception {
        Store store = StandIn.backend().store;
        JSONObject asker = StandIn.user("张三");
        JSONObject reader = StandIn.user("李四");
        // memberid is the follower (the reader) and memberid2 the member followed (the asker).
        store.table("follows").add(new JSONObject().fluentPut("memberid", reader.getString("memberid")).fluentPut("memberid2", asker.getString("memberid")));
        // dynamicid "7" is the value the answer intent must carry; advisoryStatus "0" and isread
        // "1" are the other stored flags.
        store.table("questions").add(new JSONObject(true).fluentPut("dynamicid", "7").fluentPut("memberid", asker.getString("memberid"))
                .fluentPut("title", "合同纠纷").fluentPut("content", "怎么办").fluentPut("advisoryStatus", "0").fluentPut("isread", "1")
                .fluentPut("inputtime", Store.now()));
        StandIn.logIn(reader);
        MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class).putExtra("mainIndex", 1)).setup().get();
        // The circle tab layout exists only after the tab has loaded, so it is awaited before a
        // tab is selected.
        StandIn.waitFor(() -> activity.findViewById(R.id.tab_layout_circle) != null);
        ((TabLayout) activity.findViewById(R.id.tab_layout_circle)).getTabAt(1).select();
        StandIn.waitFor(() -> follows(activity).getChildCount() == 1);
        follows(activity).getChildAt(0).findViewById(R.id.item_quiz_ll_solve).performClick();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("7", answer.getStringExtra("dynamicid"));
        // The answer screen built from that intent must not finish itself during setup.
        assertFalse(Robolectric.buildActivity(AnswerActivity.class, answer).setup().get().isFinishing());
    }

    /** The 关注 page's list, once it shows (a loading view stands in its place until then). */
    private static RecyclerView follows(MainActivity3 activity) {
        // Searches two levels, each top-level fragment's child fragments, and returns the first
        // MyFollowFragment's list, or null when there is none.
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof MyFollowFragment) {
                    return page.getView().findViewById(R.id.fresh_fragment_recyclerview);
                }
            }
        }
        return null;
    }
}
