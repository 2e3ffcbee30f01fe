/*
 * Seeds four activities and two enrolments, then shows ApplicationFragment as the open or the
 * ended tab and checks which activities each lists, in what order and with what labels. Three
 * activities end a day after now and one a day before. open hosts the fragment in a bare
 * FragmentActivity and commits it at once, so its view exists when returned. row and text read
 * bound rows of the list.
 */
package com.zalbero.qilv.activity.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.common.CommonWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的活动: the activities the user published or enrolled in, open or ended, and the page of one. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationFragmentTest {

    @Before
    public void setUp() throws Exception {
        Store store = StandIn.backend().store;
        JSONObject me = StandIn.user("张三");
        JSONObject other = StandIn.user("李四");
        StandIn.circle("旅游圈", me);
        // Unix seconds; adding or subtracting 86400 puts an end time one day after or before now.
        long now = System.currentTimeMillis() / 1000;
        activity(store, "1", "春游", me, now + 86400, 10);
        activity(store, "2", "徒步", other, now + 86400, 20);
        activity(store, "3", "冬泳", me, now - 86400, 5);
        activity(store, "4", "骑行", other, now + 86400, 30);
        // 张三 enrols in 李四's 徒步, and 李四 enrols in 张三's 春游. Nobody enrols in 骑行, so it belongs to
        // neither of 张三's tabs.
        for (String[] enroll : new String[][]{{"2", me.getString("memberid")}, {"1", other.getString("memberid")}}) {
            store.table("enrolls").add(new JSONObject().fluentPut("activityid", enroll[0]).fluentPut("memberid", enroll[1]));
        }
        StandIn.logIn(me);
    }

    @Test
    public void listsTheOpenActivitiesPublishedOrEnrolledIn() {
        RecyclerView list = open(0).findViewById(R.id.mycativity_list_recycler);
        StandIn.waitFor(() -> row(list, 1) != null);
        // Only 徒步 (enrolled) and 春游 (published) are open and 张三's; 冬泳 has ended and 骑行 is
        // unrelated. They are expected highest inputtime first, 20 before 10, and 春游 counts 李四's
        // one enrolment.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("徒步", text(row(list, 0), R.id.actitem_title_tv));
        assertEquals("报名", text(row(list, 0), R.id.textView_status));
        assertEquals("春游", text(row(list, 1), R.id.actitem_title_tv));
        assertEquals("发布", text(row(list, 1), R.id.textView_status));
        assertEquals("报名 1", text(row(list, 1), R.id.actitem_nums_tv));
    }

    @Test
    public void theEndedListStopsAtItsLastPage() {
        View view = open(1);
        RecyclerView list = view.findViewById(R.id.mycativity_list_recycler);
        // 冬泳 is 张三's only ended activity.
        StandIn.waitFor(() -> row(list, 0) != null);
        assertEquals("冬泳", text(row(list, 0), R.id.actitem_title_tv));
        PullToRefreshScrollView scroll = view.findViewById(R.id.allYingxiao_refreshList_scroll);
        ScrollView inner = scroll.getRefreshableView();
        // The test scrolls to the end, then drags from y 800 up to -800 in 10 ms steps so the
        // pull-to-refresh view asks for the next page.
        inner.scrollTo(0, inner.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        float[] ys = {800, 600, 400, -800, -800};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 10, ys[i], 0));
        }
        // There is no second page, so the load-more shows a toast and the list keeps its one row.
        StandIn.waitFor(() -> "没有更多活动了".equals(StandIn.lastToast()));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void anActivityOpensItsPage() throws Exception {
        RecyclerView list = open(0).findViewById(R.id.mycativity_list_recycler);
        StandIn.waitFor(() -> row(list, 0) != null);
        // Row 0 is 徒步, which opens CommonWebActivity titled with its name.
        row(list, 0).performClick();
        // The list's context is the host activity, which records the started intent.
        Intent web = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("徒步", web.getStringExtra("title"));
        // The page fetched from the activity's URL must contain the title as its heading.
        assertTrue(StandIn.fetch(web.getStringExtra("url")).contains("<h1>徒步</h1>"));
    }

    /** The fragment shown on its own in an activity, as a tab of "my activities" (flag 0 open, else ended). */
    private static View open(int flag) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ApplicationFragment fragment = ApplicationFragment.getInstance(flag);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /**
     * endtime and inputtime are stored as numbers, and thumb is left empty.
     */
    private static void activity(Store store, String id, String title, JSONObject by, long endtime, long inputtime) {
        store.table("activities").add(new JSONObject().fluentPut("activityid", id).fluentPut("title", title).fluentPut("thumb", "")
                .fluentPut("memberid", by.getString("memberid")).fluentPut("endtime", endtime).fluentPut("inputtime", inputtime));
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
