package com.zalbero.qilv.activity.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The posts of one category (NewsListActivity, statue 2) and the law-knowledge list (MoreLawInfoActivity). */
@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    private Store store;

    @Before
    public void emptyBackend() throws Exception {
        store = StandIn.backend().store;
    }

    @Test
    public void aCategoryListsItsPostsAndSharesOne() throws Exception {
        JSONObject author = StandIn.user("张三");
        JSONObject circle = StandIn.circle("律师圈", author);
        for (String linkageid : new String[]{"12", "13"}) {
            store.add("posts", "dynamicid", new JSONObject(true).fluentPut("teamid", circle.getString("teamid"))
                    .fluentPut("memberid", author.getString("memberid")).fluentPut("linkageid", linkageid).fluentPut("statue", "2")
                    .fluentPut("type", "dynamic").fluentPut("content", "分类" + linkageid).fluentPut("resource", new JSONArray())
                    .fluentPut("inputtime", Store.now()));
        }
        StandIn.logIn(StandIn.user("李四"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class)
                .putExtra("title", "劳动用工").putExtra("linkageid", "12");
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        StandIn.waitFor(() -> activity.findViewById(R.id.recycler_main_activity_news_list) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_main_activity_news_list)).getChildCount() == 1);
        View row = ((RecyclerView) activity.findViewById(R.id.recycler_main_activity_news_list)).getChildAt(0);
        assertEquals("张三", ((TextView) row.findViewById(R.id.item_dynamic_tv_name)).getText().toString());

        row.findViewById(R.id.item_dynamic_iv_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.shape_qq).performClick();
        Platform.ShareParams shared = ShareSDK.getPlatform(QQ.NAME).getLastShareParams();
        assertEquals("http://app.server.example/index.php?m=h5.dynamic&dynamicid=1&share=qq", shared.getTitleUrl());
        assertEquals("分类12", shared.getText());
    }

    @Test
    public void theLawKnowledgeListOpensAnArticle() throws Exception {
        JSONObject news = store.add("news", "dynamicid", new JSONObject(true).fluentPut("catid", "4").fluentPut("title", "劳动合同法")
                .fluentPut("redlawyer", "王律师").fluentPut("inputtime", Store.now()));
        MoreLawInfoActivity activity = Robolectric.buildActivity(MoreLawInfoActivity.class).setup().get();
        StandIn.waitFor(() -> activity.findViewById(R.id.find_bottom_rv) != null
                && ((RecyclerView) activity.findViewById(R.id.find_bottom_rv)).getChildCount() == 1);
        ((RecyclerView) activity.findViewById(R.id.find_bottom_rv)).getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(news.getString("dynamicid"), detail.getStringExtra("dynamicid"));
    }
}
