package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** 编辑分组: a circle's member groups renamed, added and removed by its manager. */
@RunWith(RobolectricTestRunner.class)
public class GroupingActivityTest {

    private Store store;
    private JSONObject boss;
    private JSONObject member;
    private GroupingActivity screen;

    @Before
    public void setUp() throws Exception {
        store = StandIn.backend().store;
        boss = StandIn.user("王经理");
        JSONObject circle = StandIn.circle("旅游圈", boss);
        member = StandIn.join(circle, StandIn.user("李四"), "0").fluentPut("groupid", "6");
        String[][] groups = {{"6", "司机组", "1"}, {"5", "导游组", "0"}};
        for (String[] g : groups) {
            store.table("groups").add(new JSONObject().fluentPut("groupid", g[0]).fluentPut("teamid", circle.getString("teamid"))
                    .fluentPut("groupName", g[1]).fluentPut("listorder", g[2]));
        }
        StandIn.logIn(boss);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupingActivity.class)
                .putExtra("teamid", circle.getString("teamid")).putExtra("utid", boss.getString("utid"));
        screen = Robolectric.buildActivity(GroupingActivity.class, intent).setup().get();
        StandIn.waitFor(() -> row(1) != null);
    }

    @Test
    public void renamesAddsAndRemovesGroups() {
        assertEquals("导游组", name(0).getText().toString());
        name(0).setText("领队组");
        screen.findViewById(R.id.activity_edit_sort_tv_adjust).performClick();
        StandIn.waitFor(() -> row(1) != null && row(1).findViewById(R.id.item_edit_sort_del_tv).getVisibility() == View.VISIBLE);
        row(1).findViewById(R.id.item_edit_sort_del_tv).performClick();
        screen.findViewById(R.id.activity_edit_sort_tv_add).performClick();
        StandIn.waitFor(() -> row(1) != null);
        name(1).setText("摄影组");
        save();
        StandIn.waitFor(screen::isFinishing);
        assertEquals(529, shadowOf(screen).getResultCode());

        List<JSONObject> groups = store.table("groups");
        assertEquals(2, groups.size());
        assertEquals("领队组", store.get("groups", "groupid", "5").getString("groupName"));
        assertEquals("1", store.get("groups", "groupName", "摄影组").getString("listorder"));
        assertEquals("0", member.getString("groupid"));
    }

    @Test
    public void namesMustBeFilledAndDistinct() throws Exception {
        screen.findViewById(R.id.activity_edit_sort_tv_add).performClick();
        StandIn.waitFor(() -> row(2) != null);
        screen.findViewById(R.id.activity_edit_sort_tv_add).performClick();
        assertEquals("请完善上一个分组名称！", StandIn.lastToast());
        name(2).setText("导游组");
        save();
        assertEquals("分组名称不能相同！", StandIn.lastToast());

        name(2).setText("摄影组");
        store.get("members", "utid", boss.getString("utid")).put("role", "0");
        save();
        StandIn.waitFor(() -> "没有权限".equals(StandIn.lastToast()));
        assertFalse(screen.isFinishing());
        assertEquals(2, store.table("groups").size());
    }

    private void save() {
        ((ViewGroup) screen.findViewById(R.id.title_bar)).getChildAt(2).performClick();
    }

    private View row(int position) {
        RecyclerView list = screen.findViewById(R.id.activity_edit_sort_rv);
        RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private EditText name(int position) {
        StandIn.waitFor(() -> row(position) != null);
        return row(position).findViewById(R.id.item_edit_sort_name_et);
    }
}
