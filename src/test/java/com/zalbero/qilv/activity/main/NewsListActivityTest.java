/*
 * Checks that the news list for a category shows an item stored for that category, and that
 * tapping its row starts DynamicDetailsActivity with the item's dynamicid. The item is put in the
 * store before the activity starts, so the screen's first load already returns it.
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

/** 行业资讯 (NewsListActivity, a news entry of the home menu): the news of its category, each opening in the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    @Test
    public void aNewsRowOpensItsNews() throws Exception {
        Store store = StandIn.backend().store;
        // The linkageid matches the one passed to the screen, so the item falls in the listed
        // category. store.add hands back the stored object, and its dynamicid is read below.
        JSONObject news = store.add("news", "dynamicid", new JSONObject(true).fluentPut("linkageid", "11").fluentPut("statue", "2")
                .fluentPut("title", "用工风险").fluentPut("inputtime", Store.now()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class).putExtra("title", "行业资讯").putExtra("linkageid", "11");
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        StandIn.waitFor(() -> activity.findViewById(R.id.recycler_main_activity_news_list) != null);
        RecyclerView list = activity.findViewById(R.id.recycler_main_activity_news_list);
        // One child means the single stored item has been loaded and bound to a row.
        StandIn.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(news.getString("dynamicid"), detail.getStringExtra("dynamicid"));
        assertEquals("[]", StandIn.cleartext());
    }
}
