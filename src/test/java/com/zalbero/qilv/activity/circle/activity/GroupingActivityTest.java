/*
 * Seeds a circle owned by 王经理 with two member groups, opens the group editor as that user, and
 * checks what the editor refuses when names are added and saved. The helpers reach rows of the
 * RecyclerView by adapter position. Positions 0 and 1 are the seeded groups, and position 2 is the
 * first row added. row returns null until a position is bound, so it can serve as a waitFor
 * condition.
 */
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


import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 编辑分组: the rules of a circle's member groups (names filled and distinct, only a manager saves). */
@RunWith(RobolectricTestRunner.class)
public class GroupingActivityTest {

    private Store store;
    private JSONObject boss;
    private GroupingActivity screen;

    @Before
    public void setUp() throws Exception {
        store = StandIn.backend().store;
        boss = StandIn.user("王经理");
        JSONObject circle = StandIn.circle("旅游圈", boss);
        // Each entry holds groupid, groupName and listorder, and both belong to the new circle's
        // teamid.
        String[][] groups = {{"6", "司机组", "1"}, {"5", "导游组", "0"}};
        for (String[] g : groups) {
            store.table("groups").add(new JSONObject().fluentPut("groupid", g[0]).fluentPut("teamid", circle.getString("teamid"))
                    .fluentPut("groupName", g[1]).fluentPut("listorder", g[2]));
        }
        StandIn.logIn(boss);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupingActivity.class)
                .putExtra("teamid", circle.getString("teamid")).putExtra("utid", boss.getString("utid"));
        screen = Robolectric.buildActivity(GroupingActivity.class, intent).setup().get();
        // Both seeded rows must be bound before a test adds a third.
        StandIn.waitFor(() -> row(1) != null);
    }

    @Test
    public void namesMustBeFilledAndDistinct() throws Exception {
        screen.findViewById(R.id.activity_edit_sort_tv_add).performClick();
        StandIn.waitFor(() -> row(2) != null);
        // Row 2 is still empty, so a second add is refused with a toast.
        screen.findViewById(R.id.activity_edit_sort_tv_add).performClick();
        assertEquals("请完善上一个分组名称！", StandIn.lastToast());
        // This name equals a seeded group's name, so the save stops at the duplicate check.
        name(2).setText("导游组");
        save();
        assertEquals("分组名称不能相同！", StandIn.lastToast());

        name(2).setText("摄影组");
        // The member record fetched from the store is the one the backend reads. Setting its role
        // to "0" takes away the boss's manager rights before an otherwise valid save. The refused
        // save must leave the screen open and the table at its two seeded groups.
        store.get("members", "utid", boss.getString("utid")).put("role", "0");
        save();
        StandIn.waitFor(() -> "没有权限".equals(StandIn.lastToast()));
        assertFalse(screen.isFinishing());
        assertEquals(2, store.table("groups").size());
    }

    /**
     * The title bar's third child acts as its save button.
     */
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
