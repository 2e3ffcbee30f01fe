/*
 * Robolectric tests of the screen where a circle's manager views and switches the comment and
 * publish permissions of member groups, run against the StandIn backend and store. setUp seeds a
 * circle owned by boss and one group with both permissions on, then logs boss in and builds the
 * activity. It then waits until the list shows the ungrouped entry plus that group. The tests tap
 * views inside rows fetched through row() and check both the stored JSON and the toasts.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.suke.widget.SwitchButton;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The permissions of a circle's member groups, read and switched by its manager. */
@RunWith(RobolectricTestRunner.class)
public class AuthorityAdminActivityTest {

    private JSONObject boss;
    private JSONObject circle;
    private JSONObject group;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        StandIn.backend();
        boss = StandIn.user("王经理");
        circle = StandIn.circle("旅游圈", boss);
        // Both permissions start at "1", so switching one shows up as "0". The assertions read
        // this same object back, so the store is expected to update it in place.
        group = new JSONObject(true).fluentPut("groupid", "5").fluentPut("teamid", circle.getString("teamid"))
                .fluentPut("groupName", "导游组").fluentPut("isComment", "1").fluentPut("isPublishDynamic", "1");
        StandIn.store().table("groups").add(group);
        StandIn.logIn(boss);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorityAdminActivity.class)
                .putExtra("teamid", circle.getString("teamid")).putExtra("utid", boss.getString("utid"));
        AuthorityAdminActivity screen = Robolectric.buildActivity(AuthorityAdminActivity.class, intent).setup().get();
        // Two rows are expected: the built-in 未分组 entry at position 0 and the seeded 导游组 at
        // position 1.
        StandIn.waitFor(() -> (list = screen.findViewById(R.id.listView)) != null && list.getAdapter().getCount() == 2);
    }

    @Test
    public void listsTheGroupsAndSwitchesTheirPermissions() {
        assertEquals("未分组", ((TextView) row(0).findViewById(R.id.title_text)).getText().toString());
        assertEquals("导游组", ((TextView) row(1).findViewById(R.id.title_text)).getText().toString());
        row(1).findViewById(R.id.layout_top).performClick();
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.layout_bottom).getVisibility());

        row(1).findViewById(R.id.layout_allow_comment).performClick();
        StandIn.waitFor(() -> "设置成功".equals(StandIn.lastToast()));
        assertEquals("0", group.getString("isComment"));
        // The row is fetched before main-looper time is advanced, and its switch is read only
        // after one simulated second has let posted work finish.
        View row = row(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(((SwitchButton) row.findViewById(R.id.switch_button1)).isChecked());

        // Row 0 stands for ungrouped members, so its switch writes the circle's
        // ungroupedIsPublishDynamic flag and leaves the seeded group's flag at "1".
        row(0).findViewById(R.id.layout_allow_publish).performClick();
        StandIn.waitFor(() -> "0".equals(circle.getString("ungroupedIsPublishDynamic")));
        assertEquals("1", group.getString("isPublishDynamic"));
    }

    @Test
    public void aSwitchIsRefusedOnceTheUserIsNoLongerManager() throws Exception {
        // The role is lowered only after the screen has loaded as manager, so the refusal must
        // come from the server side on the next switch.
        StandIn.store().get("members", "utid", boss.getString("utid")).put("role", "0");
        row(0).findViewById(R.id.layout_allow_comment).performClick();
        StandIn.waitFor(() -> "没有权限".equals(StandIn.lastToast()));
        // The refused switch leaves the circle's ungrouped comment flag unset.
        assertNull(circle.getString("ungroupedIsComment"));
    }

    /**
     * A null convertView makes the adapter build a fresh row from its current data, so each call
     * reflects the latest state.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
