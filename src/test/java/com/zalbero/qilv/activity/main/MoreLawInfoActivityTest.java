/*
 * Adds one news row to the backend and opens MoreLawInfoActivity. The test waits until the list
 * shows that single row, then taps it and checks that DynamicDetailsActivity is started with the
 * news item's dynamicid.
 */
package com.zalbero.qilv.activity.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The law-knowledge list (MoreLawInfoActivity): news of every section, each opening in the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreLawInfoActivityTest {

    @Test
    public void theLawKnowledgeListOpensAnArticle() throws Exception {
        Store store = StandIn.backend().store;
        // catid "4" is the section given to the news row; the screen is expected to list it.
        JSONObject news = store.add("news", "dynamicid", new JSONObject(true).fluentPut("catid", "4").fluentPut("title", "劳动合同法")
                .fluentPut("redlawyer", "王律师").fluentPut("inputtime", Store.now()));
        MoreLawInfoActivity activity = Robolectric.buildActivity(MoreLawInfoActivity.class).setup().get();
        // The list view may not exist until the data arrives, so null is checked before its child
        // count is read.
        StandIn.waitFor(() -> activity.findViewById(R.id.find_bottom_rv) != null
                && ((RecyclerView) activity.findViewById(R.id.find_bottom_rv)).getChildCount() == 1);
        ((RecyclerView) activity.findViewById(R.id.find_bottom_rv)).getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the dynamicid the store gave the news row.
        assertEquals(news.getString("dynamicid"), detail.getStringExtra("dynamicid"));
    }
}
