package com.zalbero.qilv.fragment.governmentjob;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;
import com.zalbero.qilv.activity.main.GovernmentJobActivity;
import com.zalbero.qilv.bean.HomeLinkageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The demands of a sub-category (statue 1), under GovernmentJobActivity's tabs: liking one and opening one. */
@RunWith(RobolectricTestRunner.class)
public class DemandFragmentTest {

    @Test
    public void aSubCategoryListsItsDemandsToLikeAndOpen() throws Exception {
        Store store = StandIn.backend().store;
        JSONObject author = StandIn.user("张三");
        JSONObject circle = StandIn.circle("律师圈", author);
        JSONObject demand = store.add("posts", "dynamicid", new JSONObject(true).fluentPut("teamid", circle.getString("teamid"))
                .fluentPut("memberid", author.getString("memberid")).fluentPut("linkageid", "21").fluentPut("statue", "1")
                .fluentPut("type", "1").fluentPut("content", "招一名法务").fluentPut("resource", new JSONArray())
                .fluentPut("inputtime", Store.now()));
        JSONObject reader = StandIn.user("李四");
        StandIn.logIn(reader);
        HomeLinkageBean.ChildBean child = new HomeLinkageBean.ChildBean();
        child.setName("招聘");
        child.setLinkageid("21");
        HomeLinkageBean.DataBean category = new HomeLinkageBean.DataBean();
        category.setName("政府需求");
        category.setChild(Collections.singletonList(child));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GovernmentJobActivity.class)
                .putExtra("list", new ArrayList<>(Collections.singletonList(category)));
        GovernmentJobActivity activity = Robolectric.buildActivity(GovernmentJobActivity.class, intent).setup().get();
        StandIn.waitFor(() -> activity.findViewById(R.id.policy_recyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.policy_recyclerView)).getChildCount() == 1);
        View row = ((RecyclerView) activity.findViewById(R.id.policy_recyclerView)).getChildAt(0);

        row.findViewById(R.id.item_dynamic_iv_praise).performClick();
        StandIn.waitFor(() -> store.table("favours").size() == 1);
        assertEquals(reader.getString("memberid"), store.table("favours").get(0).getString("memberid"));
        StandIn.waitFor(() -> " 等 1个人觉得".equals(((TextView) row.findViewById(R.id.item_dynamic_tv_praise)).getText().toString()));

        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(demand.getString("dynamicid"), detail.getStringExtra("dynamicid"));
    }
}
