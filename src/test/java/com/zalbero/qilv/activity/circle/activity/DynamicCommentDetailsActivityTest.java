/*
 * Robolectric tests of the screen that shows one comment with its replies. Setup stores a post by
 * 张三, his top-level comment, and a reply to it from 李四, who joins as a plain member and is logged
 * in. open() describes the parent comment through an IndexDetailBean, passes position 3 and a
 * reply count of "1", then waits for two rows: the parent at 0 and the reply at 1. On back, the
 * tests read the result code 888, the updated reply count as "number" and the echoed position.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.bean.IndexDetailBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A comment and its replies (N条回复): replying, liking a reply and deleting one's own. */
@RunWith(RobolectricTestRunner.class)
public class DynamicCommentDetailsActivityTest {

    private Store store;
    private JSONObject post;
    private JSONObject parent;
    private JSONObject replier;

    @Before
    public void commentWithAReply() throws Exception {
        store = StandIn.backend().store;
        JSONObject author = StandIn.user("张三");
        JSONObject circle = StandIn.circle("律师圈", author);
        replier = StandIn.user("李四");
        StandIn.join(circle, replier, "0");
        post = store.add("posts", "dynamicid", new JSONObject(true).fluentPut("teamid", circle.getString("teamid"))
                .fluentPut("memberid", author.getString("memberid")).fluentPut("type", "dynamic").fluentPut("content", "合同要看清")
                .fluentPut("resource", new JSONArray()).fluentPut("inputtime", Store.now()));
        // cid "0" with an empty reply_memberid makes this a top-level comment.
        parent = comment(author, "0", "", "说得对");
        // The reply's cid is the parent's commentid, and it answers the author's memberid.
        comment(replier, parent.getString("commentid"), author.getString("memberid"), "同意");
        StandIn.logIn(replier);
    }

    private JSONObject comment(JSONObject by, String cid, String replyTo, String content) {
        return store.add("comments", "commentid", new JSONObject(true).fluentPut("dynamicid", post.getString("dynamicid"))
                .fluentPut("memberid", by.getString("memberid")).fluentPut("content", content).fluentPut("cid", cid)
                .fluentPut("reply_memberid", replyTo).fluentPut("praiseNum", "0").fluentPut("inputtime", Store.now()));
    }

    private DynamicCommentDetailsActivity open() {
        IndexDetailBean bean = new IndexDetailBean();
        bean.setCommentid(parent.getString("commentid"));
        bean.setMemberid(parent.getString("memberid"));
        bean.setUuid("uuid-" + parent.getString("memberid"));
        bean.setNickname("张三");
        bean.setContent("说得对");
        bean.setPraiseNum("0");
        bean.setInputtime(parent.getString("inputtime"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicCommentDetailsActivity.class)
                .putExtra("bean", bean).putExtra("role", "0").putExtra("position", 3).putExtra("replyNumber", "1")
                .putExtra("dynamicid", post.getString("dynamicid")).putExtra("isComment", "1");
        DynamicCommentDetailsActivity activity = Robolectric.buildActivity(DynamicCommentDetailsActivity.class, intent).setup().get();
        StandIn.waitFor(() -> activity.findViewById(R.id.listView) != null && rows(activity).getAdapter().getCount() == 2);
        return activity;
    }

    private static ListView rows(DynamicCommentDetailsActivity activity) {
        return activity.findViewById(R.id.listView);
    }

    private static View row(DynamicCommentDetailsActivity activity, int position) {
        ListView list = rows(activity);
        // A fresh row built from current adapter data, used for reading text.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theRepliesShowAndAReplyGoesToTheComment() throws Exception {
        DynamicCommentDetailsActivity activity = open();
        // A reply row names the member it answers: 回复 张三 : 同意.
        assertEquals("回复 张三 : 同意", ((TextView) row(activity, 1).findViewById(R.id.comment_content)).getText().toString());

        row(activity, 0).findViewById(R.id.comment_content_layout).performClick();
        StandIn.waitFor(() -> true);
        // The input dialog focuses its EditText. That view's parent holds the input at child 0 and
        // the send button at child 1.
        ViewGroup box = (ViewGroup) ((EditText) ShadowDialog.getLatestDialog().getCurrentFocus()).getParent();
        ((EditText) box.getChildAt(0)).setText("也同意");
        box.getChildAt(1).performClick();
        StandIn.waitFor(() -> store.table("comments").size() == 3);
        JSONObject reply = store.table("comments").get(2);
        // The new reply is stored third and hangs under the parent comment.
        assertEquals(parent.getString("commentid"), reply.getString("cid"));
        assertEquals(replier.getString("memberid"), reply.getString("memberid"));
        StandIn.waitFor(() -> rows(activity).getAdapter().getCount() == 3);

        activity.onBackPressed();
        assertEquals(888, shadowOf(activity).getResultCode());
        // The returned count is 2, the starting 1 plus the new reply.
        assertEquals("2", shadowOf(activity).getResultIntent().getStringExtra("number"));
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("position", 0));
    }

    @Test
    public void aReplyIsLikedAndItsAuthorDeletesIt() throws Exception {
        DynamicCommentDetailsActivity activity = open();
        // getChildAt uses the row actually laid out, so the click reaches the listener the screen
        // attached, unlike a fresh getView row.
        rows(activity).getChildAt(1).findViewById(R.id.prise_layout).performClick();
        // The reply is the second stored comment, and its praiseNum goes from "0" to "1".
        StandIn.waitFor(() -> "1".equals(store.table("comments").get(1).getString("praiseNum")));
        StandIn.waitFor(() -> "1".equals(((TextView) row(activity, 1).findViewById(R.id.prise_number)).getText().toString()));

        rows(activity).getChildAt(1).findViewById(R.id.comment_delete).performClick();
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        // The message above the buttons reads "确定删除此条评论么?": the button is the last match.
        ok.get(ok.size() - 1).performClick();
        // Only the parent comment is left in the store.
        StandIn.waitFor(() -> store.table("comments").size() == 1);
        // The row slides out before it leaves the list.
        StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rows(activity).getAdapter().getCount() == 1;
        });
        activity.onBackPressed();
        // The reply count returned on back drops from 1 to 0.
        assertEquals("0", shadowOf(activity).getResultIntent().getStringExtra("number"));
    }

    @Test
    public void aLongPressOnOnesOwnReplyDeletesItOnTheServer() throws Exception {
        DynamicCommentDetailsActivity activity = open();
        // The long-click listener is invoked directly on row 1, the replier's own reply, which
        // brings up the same confirmation dialog.
        rows(activity).getOnItemLongClickListener().onItemLongClick(rows(activity), rows(activity).getChildAt(1), 1, 1);
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(ok.size() - 1).performClick();
        StandIn.waitFor(() -> store.table("comments").size() == 1);
        StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rows(activity).getAdapter().getCount() == 1;
        });
        activity.onBackPressed();
        assertEquals("0", shadowOf(activity).getResultIntent().getStringExtra("number"));
    }
}
