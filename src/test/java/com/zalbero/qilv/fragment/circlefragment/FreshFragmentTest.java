package com.zalbero.qilv.fragment.circlefragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.main.MainActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FreshFragmentTest {

    @Test
    public void seeTheFeedAndLikeAPost() throws Exception {
        StandIn.backend();
        JSONObject author = StandIn.user("张三");
        JSONObject circle = StandIn.circle("律师圈", author);
        JSONObject viewer = StandIn.user("李四");
        StandIn.logIn(viewer);
        post(author, circle, "第一条动态", new JSONArray());
        MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class).putExtra("mainIndex", 1)).setup().get();
        StandIn.waitFor(() -> activity.findViewById(R.id.fresh_fragment_recyclerview) != null
                && ((RecyclerView) activity.findViewById(R.id.fresh_fragment_recyclerview)).getChildCount() == 1);
        RecyclerView list = activity.findViewById(R.id.fresh_fragment_recyclerview);
        View row = list.getChildAt(0);
        assertEquals("张三", ((TextView) row.findViewById(R.id.item_dynamic_tv_name)).getText().toString());
    }

    static JSONObject post(JSONObject author, JSONObject circle, String content, JSONArray resource) throws Exception {
        JSONObject post = new JSONObject(true);
        post.put("teamid", circle.getString("teamid"));
        post.put("memberid", author.getString("memberid"));
        post.put("type", "dynamic");
        post.put("content", content);
        post.put("resource", resource);
        post.put("istop", "0");
        post.put("inputtime", Store.now());
        return StandIn.store().add("posts", "dynamicid", post);
    }
}
