/*
 * Drives the keyword search screen and the circle search it opens, with a logged-in user against a
 * fresh backend. A search ends the screen with result code 288 and the trimmed keyword in the
 * searchkeyword extra. Each search is kept in a history that later instances of the screen list
 * newest first and can delete. Hot tags come from the store's linkages and open
 * SearchCompanyActivity; the circle picked there becomes the keyword once its result is fed back.
 * The helpers type into a field and press the IME search action, read bound rows, and pull a list
 * up to load its next page.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search page (history and hot tags) and the circle search it leads to. */
@RunWith(RobolectricTestRunner.class)
public class HistorySearchActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.backend();
        StandIn.logIn(StandIn.user("张三"));
    }

    @Test
    public void searchesAKeywordAndKeepsItInTheHistory() {
        HistorySearchActivity search = Robolectric.setupActivity(HistorySearchActivity.class);
        // With no history yet, the empty-state text is shown.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_noData).getVisibility());
        // Blank input is refused with a toast.
        type(search, R.id.ed_searchKeyWord, "  ");
        assertEquals("请输入搜索内容", StandIn.lastToast());
        // The surrounding spaces are trimmed before the keyword is returned and stored.
        type(search, R.id.ed_searchKeyWord, " 合同 ");
        assertEquals(288, shadowOf(search).getResultCode());
        assertEquals("合同", shadowOf(search).getResultIntent().getStringExtra("searchkeyword"));
        assertTrue(search.isFinishing());

        // A fresh instance lists the keyword just searched, so the history outlives the screen
        // that saved it.
        HistorySearchActivity again = Robolectric.setupActivity(HistorySearchActivity.class);
        StandIn.waitFor(() -> row(again, R.id.rv_historySearch, 0) != null);
        assertEquals(View.GONE, again.findViewById(R.id.tv_noData).getVisibility());
        row(again, R.id.rv_historySearch, 0).performClick();
        assertEquals("合同", shadowOf(again).getResultIntent().getStringExtra("searchkeyword"));
    }

    @Test
    public void deletesOneKeywordOrTheWholeHistory() {
        // Each throwaway screen stores one keyword. "协议" is searched last, so it is expected at
        // row 0.
        type(Robolectric.setupActivity(HistorySearchActivity.class), R.id.ed_searchKeyWord, "合同");
        type(Robolectric.setupActivity(HistorySearchActivity.class), R.id.ed_searchKeyWord, "协议");
        HistorySearchActivity search = Robolectric.setupActivity(HistorySearchActivity.class);
        RecyclerView history = search.findViewById(R.id.rv_historySearch);
        StandIn.waitFor(() -> row(search, R.id.rv_historySearch, 1) != null);
        assertEquals("协议", ((TextView) row(search, R.id.rv_historySearch, 0).findViewById(R.id.tv_historyTitle)).getText().toString());
        row(search, R.id.rv_historySearch, 0).findViewById(R.id.iv_clearHistory).performClick();
        // Removing the top entry leaves "合同" alone at row 0.
        StandIn.waitFor(() -> history.getAdapter().getItemCount() == 1);
        assertEquals("合同", ((TextView) row(search, R.id.rv_historySearch, 0).findViewById(R.id.tv_historyTitle)).getText().toString());
        // The clear-all icon empties the list at once and brings back the empty-state text. A new
        // screen then also shows no history, so the deletion is stored as well.
        search.findViewById(R.id.iv_delSearch).performClick();
        assertEquals(0, history.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_noData).getVisibility());
        assertEquals(0, Robolectric.setupActivity(HistorySearchActivity.class).<RecyclerView>findViewById(R.id.rv_historySearch).getAdapter().getItemCount());
    }

    @Test
    public void aHotTagSearchesCirclesAndThePickedOneIsTheKeyword() throws Exception {
        // Both linkages are top level (parentid "0"), but only "旅游" carries a keyid. The hot-tag
        // list is expected to hold just that one.
        StandIn.store().table("linkages").add(new JSONObject().fluentPut("linkageid", "1").fluentPut("name", "新闻").fluentPut("parentid", "0"));
        StandIn.store().table("linkages").add(new JSONObject().fluentPut("linkageid", "2").fluentPut("name", "旅游")
                .fluentPut("parentid", "0").fluentPut("keyid", "4421"));
        // Only "云南旅游协会" has "旅游" in its name, so the tag's search should find that circle alone,
        // with its address shown in the row.
        StandIn.circle("法律圈", StandIn.user("李律师"));
        StandIn.circle("云南旅游协会", StandIn.user("老杨")).put("address", "昆明");
        HistorySearchActivity search = Robolectric.setupActivity(HistorySearchActivity.class);
        RecyclerView tags = search.findViewById(R.id.rv_hotSearch);
        StandIn.waitFor(() -> row(search, R.id.rv_hotSearch, 0) != null);
        assertEquals(1, tags.getAdapter().getItemCount());
        row(search, R.id.rv_hotSearch, 0).performClick();
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals("旅游", started.getStringExtra("title"));

        SearchCompanyActivity companies = Robolectric.buildActivity(SearchCompanyActivity.class, started).setup().get();
        StandIn.waitFor(() -> row(companies, R.id.recycler_search, 0) != null);
        assertEquals(1, companies.<RecyclerView>findViewById(R.id.recycler_search).getAdapter().getItemCount());
        assertEquals("昆明", ((TextView) row(companies, R.id.recycler_search, 0).findViewById(R.id.tv_company)).getText().toString());
        row(companies, R.id.recycler_search, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(companies).getResultCode());

        // Handing the circle screen's result back makes the search screen finish with the chosen
        // circle's name as its keyword.
        shadowOf(search).receiveResult(started, Activity.RESULT_OK, shadowOf(companies).getResultIntent());
        assertEquals(288, shadowOf(search).getResultCode());
        assertEquals("云南旅游协会", shadowOf(search).getResultIntent().getStringExtra("searchkeyword"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void theCircleSearchPagesUntilItsEnd() throws Exception {
        // There are sixteen matching circles. The first search fills one page of 15, and the first
        // pull-up adds the sixteenth.
        for (int i = 0; i < 16; i++) {
            StandIn.store().add("circles", "teamid", new JSONObject().fluentPut("teamName", "旅行社" + i));
        }
        SearchCompanyActivity companies = Robolectric.setupActivity(SearchCompanyActivity.class);
        RecyclerView list = companies.findViewById(R.id.recycler_search);
        type(companies, R.id.et_searchKeyword, "旅行社");
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 15);
        PullToRefreshScrollView scroll = companies.findViewById(R.id.fragment_fresh_circle_pulltorefreshScrollView);
        pullUp(scroll);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 16);
        // A second pull-up finds nothing more: it shows a toast and leaves the count at 16.
        pullUp(scroll);
        StandIn.waitFor(() -> "没有更多数据了！".equals(StandIn.lastToast()));
        assertEquals(16, list.getAdapter().getItemCount());

        // A keyword with no match empties the list and detaches the pull-to-refresh view from its
        // parent.
        type(companies, R.id.et_searchKeyword, "无此圈子");
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 0 && scroll.getParent() == null);
    }

    private static void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        edit.setText(text);
        // Sends the search action, the same as pressing the keyboard's search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static View row(Activity activity, int list, int position) {
        RecyclerView.ViewHolder holder = activity.<RecyclerView>findViewById(list).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Scrolls to the end and pulls further up. */
    private static void pullUp(PullToRefreshScrollView view) {
        // Scrolling to the content's height first puts the inner view at its end, where dragging
        // further up is read as a load-more pull.
        ScrollView scroll = view.getRefreshableView();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 800 and moves up to -800, 1600 pixels in all, with events 10
        // ms apart at x 10.
        float[] ys = {800, 600, 400, -800, -800};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 10, ys[i], 0));
        }
    }
}
