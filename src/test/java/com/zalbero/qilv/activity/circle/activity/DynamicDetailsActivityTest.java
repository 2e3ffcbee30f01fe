/*
 * Drives the post detail screen against the test backend. The setup seeds a circle whose manager
 * wrote one text post. open builds the screen from an intent and waits for introduce_text, which
 * exists only once the post has loaded and replaced the loading view. Tests log in (or leave the
 * user logged out), click the screen's controls, then check backend tables, the result handed to
 * the opener, started intents, popups, toasts and share parameters. Some tests wait for OkHttp's
 * running call count to reach zero, so that a reply has been handled by the screen and not only
 * stored by the backend.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.circle.bean.ShareBean;
import com.zalbero.qilv.activity.common.LoginActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import standin.Backend;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The post detail screen: reading a post or a news item, liking, collecting and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailsActivityTest {

    /**
     * The backend's tables, emptied for each test.
     */
    private Store store;
    /**
     * The stored post object; the media test changes its resource before opening, and the screen
     * shows that change.
     */
    private JSONObject post;

    @Before
    public void postOfACircle() throws Exception {
        // Empties the backend first so every table starts empty.
        store = StandIn.backend().store;
        JSONObject author = StandIn.user("张三");
        JSONObject circle = StandIn.circle("律师圈", author);
        post = store.add("posts", "dynamicid", new JSONObject(true).fluentPut("teamid", circle.getString("teamid"))
                .fluentPut("memberid", author.getString("memberid")).fluentPut("type", "dynamic").fluentPut("content", "合同要看清")
                .fluentPut("resource", new JSONArray()).fluentPut("inputtime", Store.now()));
    }

    private DynamicDetailsActivity open(Intent intent) {
        DynamicDetailsActivity activity = Robolectric.buildActivity(DynamicDetailsActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class)).setup().get();
        // The content is back in the screen (instead of the loading view) once the post has come.
        StandIn.waitFor(() -> activity.findViewById(R.id.introduce_text) != null);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void openAPostAndLikeItTellsTheListThatOpenedIt() throws Exception {
        StandIn.logIn(StandIn.user("李四"));
        // The position extra is handed back in the result, so the list that opened the screen
        // knows which row to update.
        DynamicDetailsActivity activity = open(new Intent().putExtra("dynamicid", post.getString("dynamicid")).putExtra("position", 2));
        assertEquals("张三", text(activity, R.id.dynamic_name));
        assertEquals("合同要看清", text(activity, R.id.introduce_text));

        activity.findViewById(R.id.praise_icon).performClick();
        // The favours row appears as soon as the backend handles the request; the next wait covers
        // the reply reaching the screen.
        StandIn.waitFor(() -> store.table("favours").size() == 1);
        // The screen takes the like as done once the answer has come back.
        StandIn.waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertEquals("已赞", text(activity, R.id.praise_icon_text));
        // Back sets result code 1003 with the opening position and isPraised "1".
        activity.findViewById(R.id.activity_quiz_details_rl_back).performClick();
        assertEquals(1003, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("position", 0));
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("isPraised"));
    }

    @Test
    public void itsPicturesOpenInTheViewerAndItsVideoInThePlayer() throws Exception {
        // One video (t "2") followed by two pictures (t "1"), so list item 2 is the second
        // picture.
        post.put("resource", new JSONArray()
                .fluentAdd(new JSONObject().fluentPut("t", "2").fluentPut("url", "static/upload/1_v.mp4").fluentPut("img", "/upload/2_v_640x360.jpg"))
                .fluentAdd(new JSONObject().fluentPut("t", "1").fluentPut("img", "/upload/3_a_300x200.png"))
                .fluentAdd(new JSONObject().fluentPut("t", "1").fluentPut("img", "/upload/4_b_300x200.png")));
        DynamicDetailsActivity activity = open(new Intent().putExtra("dynamicid", post.getString("dynamicid")));
        ListView media = activity.findViewById(R.id.image_list);
        // Item 2 opens the viewer on the second of two pages, hence "2/2", so the video is not
        // counted as a page.
        media.performItemClick(null, 2, 2);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), viewer.getComponent().getClassName());
        BigImageActivity pages = Robolectric.buildActivity(BigImageActivity.class, viewer).setup().get();
        assertEquals("2/2", text(pages, R.id.big_image_indicator));
        media.performItemClick(null, 0, 0);
        // Item 0 is the video; its relative url reaches the player with the file host put in
        // front.
        assertEquals("http://oss.lawcircle.example/static/upload/1_v.mp4", shadowOf(activity).getNextStartedActivity().getStringExtra("videoUrl"));
    }

    @Test
    public void anUnchangedLikeIsNotReportedAndLikingNeedsALogin() throws Exception {
        // No one is logged in, so liking starts the login screen and adds nothing to favours.
        DynamicDetailsActivity activity = open(new Intent().putExtra("dynamicid", post.getString("dynamicid")));
        activity.findViewById(R.id.praise_icon).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, store.table("favours").size());
        activity.finish();
        // finish still sets result 1003, but without isPraised because the like state never
        // changed.
        assertEquals(1003, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().hasExtra("isPraised"));
    }

    @Test
    public void collectAndUncollectThePost() throws Exception {
        JSONObject reader = StandIn.user("李四");
        StandIn.logIn(reader);
        DynamicDetailsActivity activity = open(new Intent().putExtra("dynamicid", post.getString("dynamicid")));
        // The first click collects the post; the second click below removes the collects row.
        activity.findViewById(R.id.store_layout).performClick();
        StandIn.waitFor(() -> "收藏成功".equals(StandIn.lastToast()));
        JSONObject collect = store.table("collects").get(0);
        // The collects row ties the reader to the post through memberid and dataid.
        assertEquals(reader.getString("memberid"), collect.getString("memberid"));
        assertEquals(post.getString("dynamicid"), collect.getString("dataid"));

        activity.findViewById(R.id.store_layout).performClick();
        StandIn.waitFor(() -> store.table("collects").isEmpty());
    }

    @Test
    public void likeAndCollectANewsItem() throws Exception {
        // A news item lives in its own table, yet the screen opens it from the same dynamicid
        // extra.
        JSONObject news = store.add("news", "dynamicid", new JSONObject(true).fluentPut("memberid", post.getString("memberid"))
                .fluentPut("catid", "3").fluentPut("title", "用工风险").fluentPut("content", "正文").fluentPut("inputtime", Store.now()));
        StandIn.logIn(StandIn.user("李四"));
        DynamicDetailsActivity activity = open(new Intent().putExtra("dynamicid", news.getString("dynamicid")));
        activity.findViewById(R.id.praise_icon).performClick();
        StandIn.waitFor(() -> store.table("favours").size() == 1);
        activity.findViewById(R.id.store_layout).performClick();
        StandIn.waitFor(() -> "收藏成功".equals(StandIn.lastToast()));
        assertEquals(news.getString("dynamicid"), store.table("collects").get(0).getString("dataid"));
    }

    @Test
    public void shareSendsThePostsOwnShareData() throws Exception {
        StandIn.logIn(StandIn.user("李四"));
        ShareBean share = new ShareBean();
        // The share data arrives in the intent, and the shared url is expected to be this url with
        // &share=wx appended.
        share.setShareUrl("http://app.server.example/index.php?m=h5.dynamic&dynamicid=" + post.getString("dynamicid"));
        share.setShareTit("张三的动态");
        share.setShareDesc("合同要看清");
        DynamicDetailsActivity activity = open(new Intent().putExtra("dynamicid", post.getString("dynamicid")).putExtra("share", share));
        activity.findViewById(R.id.activity_quiz_details_iv_share).performClick();
        // The share sheet is a popup window; shape_wx picks the platform whose last parameters are
        // read back under Wechat.NAME.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.shape_wx).performClick();
        Platform.ShareParams shared = ShareSDK.getPlatform(Wechat.NAME).getLastShareParams();
        assertEquals(share.getShareUrl() + "&share=wx", shared.getUrl());
        assertEquals("张三的动态", shared.getTitle());
        StandIn.waitFor(() -> "分享成功".equals(StandIn.lastToast()));
    }

    @Test
    public void sharingAPostThatIsGoneShowsNoShareSheet() throws Exception {
        StandIn.logIn(StandIn.user("李四"));
        // Id "999" is not in the store, so the load finds no post and the screen has nothing to
        // share.
        DynamicDetailsActivity activity = Robolectric.buildActivity(DynamicDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DynamicDetailsActivity.class).putExtra("dynamicid", "999")).setup().get();
        // Waits for that load to finish before clicking, so the check does not race the request.
        StandIn.waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        activity.findViewById(R.id.activity_quiz_details_iv_share).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndItsRetryLoadsThePost() throws Exception {
        Backend backend = Backend.start();
        // Keeps the real handler so it can be put back.
        Backend.Action detail = backend.action("dynamic.detail");
        // Makes every detail request fail, so the screen shows its error view.
        backend.on("dynamic.detail", req -> {
            throw new IllegalStateException("the server is down");
        });
        DynamicDetailsActivity activity;
        try {
            activity = Robolectric.buildActivity(DynamicDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    DynamicDetailsActivity.class).putExtra("dynamicid", post.getString("dynamicid"))).setup().get();
            StandIn.waitFor(() -> StandIn.find(activity.getWindow().getDecorView(), "加载失败，点击重试") != null);
        } finally {
            // Restored in finally, so the retry below gets the real handler even when the wait
            // above fails.
            backend.on("dynamic.detail", detail);
        }
        ((View) StandIn.find(activity.getWindow().getDecorView(), "加载失败，点击重试").getParent()).performClick();
        StandIn.waitFor(() -> activity.findViewById(R.id.introduce_text) != null);
        assertEquals("合同要看清", text(activity, R.id.introduce_text));
    }

    @Test
    public void aNewsItemShowsItsTitleAndArticle() throws Exception {
        // The content is stored HTML-escaped and carries an inline onclick handler and a script
        // element.
        JSONObject news = store.add("news", "dynamicid", new JSONObject(true).fluentPut("catid", "3").fluentPut("title", "用工风险")
                .fluentPut("content", "&lt;p onclick=\"steal()\"&gt;正文&lt;/p&gt;&lt;script&gt;steal()&lt;/script&gt;")
                .fluentPut("inputtime", Store.now()));
        DynamicDetailsActivity activity = open(new Intent().putExtra("dynamicid", news.getString("dynamicid")));
        assertEquals("用工风险", text(activity, R.id.news_name));
        assertEquals("详情", text(activity, R.id.title));
        // A news item hides the post text and puts its article in the web view instead.
        assertEquals(View.GONE, activity.findViewById(R.id.introduce_text).getVisibility());
        // The article is shown without its scripts.
        String html = shadowOf((WebView) activity.findViewById(R.id.activity_product_detail_web)).getLastLoadDataWithBaseURL().data;
        // The loaded HTML has the paragraph unescaped, with no trace of the handler or the script.
        assertTrue(html.contains("<p>正文</p>"));
        assertFalse(html.contains("steal"));
    }
}
