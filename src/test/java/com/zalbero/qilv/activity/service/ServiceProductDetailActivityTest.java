/*
 * Checks a circle service's product detail screen. It builds Ann's circle, a product in it, Ann's
 * top-level comment and Bob's reply to it, then logs in as Bob and opens the screen with the team,
 * author and product ids as extras. The test waits for the comment list to hold one row and checks
 * that the reply shows inside that row. It checks that a click on the reply opens the replies
 * screen. It toggles the follow button twice, checking the follows table after each click.
 */
package com.zalbero.qilv.activity.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.activity.ProductCommentDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The service's product detail: its comments, their replies and following the author. */
@RunWith(RobolectricTestRunner.class)
public class ServiceProductDetailActivityTest {

    @Test
    public void showsTheCommentsAndFollowsTheAuthor() throws Exception {
        StandIn.backend();
        Store store = StandIn.store();
        JSONObject ann = StandIn.user("Ann");
        JSONObject circle = StandIn.circle("Shop", ann);
        JSONObject bob = StandIn.user("Bob");
        // store.add is given the name of the key field, and the returned object carries the
        // generated infoid that is used below.
        JSONObject product = store.add("products", "infoid", new JSONObject(true).fluentPut("teamid", circle.getString("teamid"))
                .fluentPut("utid", ann.getString("utid")).fluentPut("memberid", ann.getString("memberid")).fluentPut("title", "Law"));
        // This comment has cid 0, and the next comment uses this comment's id as its cid, which
        // makes it the reply shown under this comment.
        JSONObject comment = store.add("comments", "commentid", new JSONObject(true).fluentPut("infoid", product.getString("infoid"))
                .fluentPut("memberid", ann.getString("memberid")).fluentPut("content", "Ask me").fluentPut("cid", "0"));
        store.add("comments", "commentid", new JSONObject(true).fluentPut("infoid", product.getString("infoid"))
                .fluentPut("memberid", bob.getString("memberid")).fluentPut("content", "How?").fluentPut("cid", comment.getString("commentid")));
        StandIn.logIn(bob);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceProductDetailActivity.class);
        intent.putExtra("teamid", circle.getString("teamid"));
        intent.putExtra("utid", ann.getString("utid"));
        intent.putExtra("infoid", product.getString("infoid"));
        intent.putExtra("isComment", "1");
        Activity activity = Robolectric.buildActivity(ServiceProductDetailActivity.class, intent).setup().get();
        // Each poll advances the main looper 50 ms and looks the list up again, since it may not
        // exist yet. One child means one top-level comment, with the reply shown inside that row.
        StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return activity.findViewById(R.id.no_scroll_listView) != null
                    && ((ListView) activity.findViewById(R.id.no_scroll_listView)).getChildCount() == 1;
        });
        ListView list = activity.findViewById(R.id.no_scroll_listView);
        assertEquals("Ask me", ((TextView) list.getChildAt(0).findViewById(R.id.comment_content)).getText().toString());
        // A reply line reads as the nickname, " : ", then the content.
        assertEquals("Bob : How?", ((TextView) list.getChildAt(0).findViewById(R.id.reply_content1)).getText().toString());

        list.getChildAt(0).findViewById(R.id.reply_layout).performClick();
        Intent replies = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductCommentDetailsActivity.class.getName(), replies.getComponent().getClassName());
        // replyNumber is passed as the string "1", the count of replies under the comment.
        assertEquals("1", replies.getStringExtra("replyNumber"));

        // The first click writes a follows row from Bob to Ann, with Ann in memberid2. The second
        // click removes it and leaves the table empty.
        TextView care = activity.findViewById(R.id.care_button);
        care.performClick();
        StandIn.waitFor(() -> "已关注".equals(care.getText().toString()));
        assertEquals(ann.getString("memberid"), store.get("follows", "memberid", bob.getString("memberid")).getString("memberid2"));
        care.performClick();
        StandIn.waitFor(() -> "关注".equals(care.getText().toString()));
        assertEquals(0, store.table("follows").size());
    }
}
