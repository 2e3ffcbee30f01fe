/*
 * Drives ProductDetailActivity and ProductCommentDetailsActivity under Robolectric against the
 * backend that StandIn.backend() sets up, and asserts both on the screen and on the rows in its
 * Store. setUp seeds a circle owned by Ann, Bob as a member of it, and one product by Ann. Each
 * test seeds comments through comment, logs a user in, opens the screen with open, then clicks
 * views and waits until the text or the store changes. Dialogs and popups are reached as
 * Robolectric's latest dialog or popup window, and find and click search them by label. The main
 * looper is paused, so the helpers idle it before they read rows or dialogs.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.bean.ShareBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product detail screen and the screen of a comment's replies, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    /**
     * The tables the activities read and write through the backend; tests seed and clear them
     * directly and check them after the UI acts.
     */
    private Store store;
    /**
     * Owner of the circle and author of the product; the tests log her in to act as the author.
     */
    private JSONObject ann;
    /**
     * A plain member of Ann's circle; setUp gives him circleid and utid from the circle and from
     * his join row.
     */
    private JSONObject bob;
    /**
     * The product row every intent in open points at. Assertions read counters such as viewNum
     * from this object after the screen acts, so they rely on the store updating this same
     * instance.
     */
    private JSONObject product;

    /**
     * StandIn.backend() runs first, so store(), user() and circle() all act on this test's
     * backend.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.backend();
        store = StandIn.store();
        ann = StandIn.user("Ann");
        JSONObject circle = StandIn.circle("Shop", ann);
        bob = StandIn.user("Bob");
        bob.put("circleid", circle.getString("teamid"));
        // join with "0" returns Bob's membership row, and its utid is copied onto him.
        bob.put("utid", StandIn.join(circle, bob, "0").getString("utid"));
        // new JSONObject(true) makes fastjson keep the keys in insertion order.
        product = new JSONObject(true);
        product.put("teamid", circle.getString("teamid"));
        product.put("utid", ann.getString("utid"));
        product.put("memberid", ann.getString("memberid"));
        product.put("classid", "1");
        product.put("title", "Tea");
        product.put("inputtime", Store.now());
        // store.add fills infoid, which open and comment then read from this object.
        store.add("products", "infoid", product);
    }

    /**
     * Nice is top-level (cid "0") and Thanks replies to it by its commentid, so the list has one
     * row whose first reply line reads "Ann : Thanks". The from message counts 2, Ann and Bob. Bob
     * opens with role "0", so the more icon stays hidden. The view counter goes from 0 to 1 on
     * screen and in the stored row.
     */
    @Test
    public void opensTheProductWithItsCountsAndComments() throws Exception {
        JSONObject nice = comment(bob, "0", "Nice");
        comment(ann, nice.getString("commentid"), "Thanks");
        StandIn.logIn(bob);
        Activity activity = open("0", "1");
        assertEquals("Ann", text(activity, R.id.dynamic_name));
        assertEquals("来自\"Shop\"圈子", text(activity, R.id.dynamic_from));
        assertEquals("有2个小伙伴在这里互动交流", text(activity, R.id.dynamic_from_message));
        assertEquals("赞 0", text(activity, R.id.praise_number));
        assertEquals("浏览 1", text(activity, R.id.look_number));
        assertEquals("关注", text(activity, R.id.care_button));
        assertEquals(View.GONE, activity.findViewById(R.id.activity_quiz_details_iv_more).getVisibility());
        View row = row(activity, 0);
        assertEquals("Nice", ((TextView) row.findViewById(R.id.comment_content)).getText().toString());
        assertEquals("Ann : Thanks", ((TextView) row.findViewById(R.id.reply_content1)).getText().toString());
        assertEquals(1, product.getIntValue("viewNum"));
        assertEquals("[]", StandIn.cleartext());
    }

    /**
     * Each click is followed by a wait because the request finishes after the click returns. The
     * second open reads the state back from the store, so the like button and the follow text come
     * back set. A second like click then removes the productFavours row and the count returns to
     * 0.
     */
    @Test
    public void likeFollowAndCollect() throws Exception {
        StandIn.logIn(bob);
        Activity activity = open("0", "1");
        activity.findViewById(R.id.praise_icon).performClick();
        StandIn.waitFor(() -> "赞 1".equals(text(activity, R.id.praise_number)));
        assertEquals("已赞", text(activity, R.id.praise_icon_text));
        assertEquals(1, store.all("productFavours", "memberid", bob.getString("memberid")).size());
        activity.findViewById(R.id.care_button).performClick();
        StandIn.waitFor(() -> "已关注".equals(text(activity, R.id.care_button)));
        assertEquals(ann.getString("memberid"), store.get("follows", "memberid", bob.getString("memberid")).getString("memberid2"));
        activity.findViewById(R.id.store_layout).performClick();
        StandIn.waitFor(() -> !store.table("collects").isEmpty());
        // Collecting a product stores type "5" with the product's infoid as dataid.
        assertEquals(product.getString("infoid"), store.get("collects", "type", "5").getString("dataid"));

        Activity again = open("0", "1");
        assertTrue(((com.like.LikeButton) again.findViewById(R.id.praise_icon)).isLiked());
        assertEquals("已关注", text(again, R.id.care_button));
        again.findViewById(R.id.praise_icon).performClick();
        StandIn.waitFor(() -> "赞 0".equals(text(again, R.id.praise_number)));
        assertTrue(store.table("productFavours").isEmpty());
    }

    /**
     * comment_layout opens the input dialog for a new comment, and a row's commenter_layout opens
     * it for a reply, whose cid is the parent's commentid. A delete goes through a confirm dialog
     * and the list's animation, so settle, which moves the clock, is used instead of waitFor.
     */
    @Test
    public void commentReplyLikeAndDeleteAComment() throws Exception {
        StandIn.logIn(bob);
        Activity activity = open("0", "1");
        activity.findViewById(R.id.comment_layout).performClick();
        send("Great");
        StandIn.waitFor(() -> "1条".equals(text(activity, R.id.comment_num)));
        JSONObject great = store.get("comments", "content", "Great");
        assertEquals(product.getString("infoid"), great.getString("infoid"));
        assertEquals(bob.getString("memberid"), great.getString("memberid"));

        row(activity, 0).findViewById(R.id.commenter_layout).performClick();
        send("Indeed");
        StandIn.waitFor(() -> store.get("comments", "content", "Indeed") != null);
        assertEquals(great.getString("commentid"), store.get("comments", "content", "Indeed").getString("cid"));
        StandIn.waitFor(() -> "Bob : Indeed".equals(((TextView) row(activity, 0).findViewById(R.id.reply_content1)).getText().toString()));

        row(activity, 0).findViewById(R.id.prise_layout).performClick();
        // The like on a comment shows up as praiseNum "1" on the stored object that great refers
        // to.
        StandIn.waitFor(() -> "1".equals(great.getString("praiseNum")));
        assertEquals("1", ((TextView) row(activity, 0).findViewById(R.id.prise_number)).getText().toString());

        row(activity, 0).findViewById(R.id.comment_delete).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // When the last comment is gone, the count reads 0条 and the empty layout is shown.
        settle(() -> "0条".equals(text(activity, R.id.comment_num)));
        assertTrue(store.table("comments").isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
    }

    /**
     * Ann opens with role "1", so the follow button is gone for her own product. The more icon
     * opens a popup, 删除 there opens a confirm dialog, and confirming removes the product and
     * finishes the activity.
     */
    @Test
    public void theAuthorDeletesTheProduct() throws Exception {
        StandIn.logIn(ann);
        Activity activity = open("1", "1");
        assertEquals(View.GONE, activity.findViewById(R.id.care_button).getVisibility());
        activity.findViewById(R.id.activity_quiz_details_iv_more).performClick();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StandIn.waitFor(activity::isFinishing);
        assertTrue(store.table("products").isEmpty());
    }

    /**
     * With isComment "0" the comment entry only shows a toast and opens no dialog. With "1" the
     * dialog opens, but the product was cleared after loading, so the server's answer comes back
     * as a toast and no comment is stored.
     */
    @Test
    public void commentingNeedsTheRightAndAProductThatStillExists() throws Exception {
        StandIn.logIn(bob);
        Activity barred = open("0", "0");
        barred.findViewById(R.id.comment_layout).performClick();
        assertEquals("暂无评论权限！", StandIn.lastToast());

        Activity activity = open("0", "1");
        store.table("products").clear();
        activity.findViewById(R.id.comment_layout).performClick();
        send("Late");
        StandIn.waitFor(() -> "资料不存在".equals(StandIn.lastToast()));
        assertTrue(store.table("comments").isEmpty());
    }

    /**
     * Three replies to Nice give the row's link the count 3. reply_layout starts
     * ProductCommentDetailsActivity, built here from the intent that was started. Its list holds 4
     * items, the parent plus three replies. Replying to child 1 (Ann's r1) stores ok under the
     * same parent with Ann as reply_memberid, making 5. Deleting child 2 (Bob's r2) brings it back
     * to 4.
     */
    @Test
    public void repliesOfAComment() throws Exception {
        JSONObject nice = comment(ann, "0", "Nice");
        String cid = nice.getString("commentid");
        comment(ann, cid, "r1");
        comment(bob, cid, "r2");
        comment(ann, cid, "r3");
        StandIn.logIn(bob);
        Activity detail = open("0", "1");
        assertEquals("查看全部3条回复 >", ((TextView) row(detail, 0).findViewById(R.id.all_reply)).getText().toString());
        row(detail, 0).findViewById(R.id.reply_layout).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        ProductCommentDetailsActivity replies = Robolectric.buildActivity(ProductCommentDetailsActivity.class, started).setup().get();
        ListView list = replies.listView;
        StandIn.waitFor(() -> list.getAdapter().getCount() == 4);

        list.getChildAt(1).findViewById(R.id.comment_content_layout).performClick();
        send("ok");
        StandIn.waitFor(() -> list.getAdapter().getCount() == 5);
        JSONObject ok = store.get("comments", "content", "ok");
        assertEquals(cid, ok.getString("cid"));
        assertEquals(ann.getString("memberid"), ok.getString("reply_memberid"));

        // A long press on one's own reply deletes it on the server too.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        settle(() -> list.getAdapter().getCount() == 4);
        assertNull(store.get("comments", "content", "r2"));

        // Back returns result code 888 with the remaining reply count: r1, r3 and ok make "3", the
        // same as the store.
        replies.onBackPressed();
        assertEquals(888, shadowOf(replies).getResultCode());
        assertEquals("3", shadowOf(replies).getResultIntent().getStringExtra("number"));
        assertEquals(3, store.all("comments", "cid", cid).size());
    }

    /**
     * The intent is built by hand, with reply count "0" and the comment parsed into an
     * IndexDetailBean. With no replies the list still holds the comment itself as its one item and
     * stays visible.
     */
    @Test
    public void aCommentWithoutRepliesStaysShown() throws Exception {
        JSONObject lone = comment(ann, "0", "Lone");
        StandIn.logIn(bob);
        Activity detail = open("0", "1");
        Intent intent = new Intent(detail, ProductCommentDetailsActivity.class);
        intent.putExtra("bean", (java.io.Serializable) com.zalbero.qilv.utils.FastJsonUtils.parseObject(
                lone.toJSONString(), com.zalbero.qilv.activity.circle.bean.IndexDetailBean.class));
        intent.putExtra("infoid", product.getString("infoid"));
        intent.putExtra("replyNumber", "0");
        ListView list = Robolectric.buildActivity(ProductCommentDetailsActivity.class, intent).setup().get().listView;
        StandIn.waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(list.isShown());
    }

    /**
     * Only teamid, utid, infoid and bean are passed. With the product gone the load fails, and the
     * retry text is searched for across the whole decor view because the page's own views may be
     * absent.
     */
    @Test
    public void aDeletedProductShowsTheErrorView() {
        store.table("products").clear();
        StandIn.logIn(bob);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("teamid", product.getString("teamid"))
                .putExtra("utid", product.getString("utid")).putExtra("infoid", product.getString("infoid")).putExtra("bean", new ShareBean());
        Activity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        StandIn.waitFor(() -> StandIn.find(activity.getWindow().getDecorView(), "加载失败，点击重试") != null);
    }

    /**
     * Stores a comment on the product by the given user. In these tests cid "0" marks a top-level
     * comment, and any other value is the commentid of the comment being replied to. praiseNum
     * starts as the string "0", and store.add fills commentid.
     */
    private JSONObject comment(JSONObject by, String cid, String content) {
        JSONObject comment = new JSONObject(true);
        comment.put("infoid", product.getString("infoid"));
        comment.put("memberid", by.getString("memberid"));
        comment.put("content", content);
        comment.put("cid", cid);
        comment.put("praiseNum", "0");
        comment.put("inputtime", Store.now());
        return store.add("comments", "commentid", comment);
    }

    /** Opens the product the way ProductListFragment does and waits for its comments. */
    private Activity open(String role, String isComment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtra("teamid", product.getString("teamid"));
        intent.putExtra("utid", product.getString("utid"));
        // role and isComment travel as strings; the tests use role "1" for the author and
        // isComment "0" to bar commenting.
        intent.putExtra("role", role);
        intent.putExtra("isComment", isComment);
        intent.putExtra("classid", "1");
        intent.putExtra("infoid", product.getString("infoid"));
        intent.putExtra("bean", new ShareBean());
        Activity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // The loading view stands in for the whole page until the comments are in.
        StandIn.waitFor(() -> activity.findViewById(R.id.comment_num) != null && !text(activity, R.id.comment_num).isEmpty());
        return activity;
    }

    /** Waits for the screen, letting its animations and layout run on (the paused clock moves). */
    private static void settle(BooleanSupplier condition) {
        // Each poll first moves the paused main-looper clock by 50 ms, so delayed work such as
        // animations can finish before the condition is read.
        StandIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static View row(Activity activity, int position) {
        // Idling 20 ms lets pending list updates lay out first. getChildAt indexes the visible
        // children, so position is a view index, not an adapter position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return ((ViewGroup) activity.findViewById(R.id.no_scroll_listView)).getChildAt(position);
    }

    /**
     * Throws if the id is missing or is not a TextView, which is why open checks findViewById for
     * null before it reads the text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the text into the comment dialog and sends it. */
    private static void send(String text) {
        // Idling first lets the dialog opened by the previous click show, so getLatestDialog
        // returns that dialog; the text goes into its first EditText.
        shadowOf(Looper.getMainLooper()).idle();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(root, EditText.class, null)).setText(text);
        click(root, "发送");
    }

    /**
     * Clicks the first TextView, Buttons included, whose text equals the label, then idles so the
     * work the click posted runs. Throws a NullPointerException when no view matches.
     */
    private static void click(View root, String text) {
        find(root, TextView.class, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first and pre-order: the view itself is checked before its children, and the first
     * match in child order wins. A null text matches any view of the type. A non-null text casts
     * to TextView, so the type must be TextView or a subclass.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
