/*
 * Checks the web screens against h5 pages served by the backend. pages() adds two rows to the
 * store's pages table before each test. The tests open CommonWebActivity,
 * CommonWebNoLoadingActivity and CommonPriActivity and read what their WebView loaded through
 * Robolectric's ShadowWebView. Links are tested by calling the WebViewClient's
 * shouldOverrideUrlLoading directly, and StandIn.fetch returns a URL's HTML so a page's title can
 * be checked in it.
 */
package com.zalbero.qilv.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web screens: the h5 pages the backend serves, HTML text, and the links a page opens. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void pages() throws Exception {
        Store store = StandIn.backend().store;
        // These names are the values of the f parameter in the h5 URLs the tests open.
        page(store, "conprotocol", "用户协议");
        page(store, "userAgreement", "服务协议及隐私条款");
    }

    @Test
    public void theAgreementOfRegisterOpensTheBackendsPage() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("title", "注册")).setup().get();
        register.findViewById(R.id.activity_register_textView_agreement).performClick();
        // Tapping the agreement only starts the web screen, so the test builds that screen from
        // the same intent to see what it loads.
        Intent web = shadowOf(register).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(CommonWebActivity.class, web).setup().get();

        String url = webView(screen).getLastLoadedUrl();
        assertEquals(web.getStringExtra("url"), url);
        // The backend renders the page row's title as an h1 heading, and that heading shows the
        // URL reached the right row.
        assertTrue(StandIn.fetch(url).contains("<h1>用户协议</h1>"));
        assertTrue(shows(screen, "用户协议"));
    }

    @Test
    public void linksOfAPageOpenTheAgreementDialOrStayInTheView() throws Exception {
        // Both web screen classes go through exactly the same link and back-key checks.
        for (Class<? extends Activity> type : new Class[]{CommonWebActivity.class, CommonWebNoLoadingActivity.class}) {
            Activity screen = Robolectric.buildActivity(type, new Intent().putExtra("url", "http://app.server.example/api.php?m=h5&f=conprotocol")).setup().get();
            ShadowWebView web = webView(screen);
            WebView view = (WebView) screen.findViewById(R.id.common_webview);

            // A link to the service-agreement page, even with an extra x=1 parameter, starts a new
            // screen of the same class rather than loading in place.
            web.getWebViewClient().shouldOverrideUrlLoading(view, "http://app.server.example/api.php?m=h5&f=userAgreement&x=1");
            Intent agreement = shadowOf(screen).getNextStartedActivity();
            assertEquals(type.getName(), agreement.getComponent().getClassName());
            assertTrue(StandIn.fetch(agreement.getStringExtra("url")).contains("<h1>服务协议及隐私条款</h1>"));

            // A tel: link starts the dialer with ACTION_DIAL.
            web.getWebViewClient().shouldOverrideUrlLoading(view, "tel:010-55500000");
            assertEquals(Intent.ACTION_DIAL, shadowOf(screen).getNextStartedActivity().getAction());
            // Any other h5 link loads inside the same WebView and starts no screen.
            web.getWebViewClient().shouldOverrideUrlLoading(view, "http://app.server.example/api.php?m=h5&f=other");
            assertEquals("http://app.server.example/api.php?m=h5&f=other", web.getLastLoadedUrl());

            // Back goes back in the page history first.
            web.setCanGoBack(true);
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Back is used once to go back in the page, and the screen stays open.
            assertEquals(1, web.getGoBackInvocations());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void htmlTextIsShownWithoutAUrl() {
        // With an empty url and a contents extra, the screen loads the HTML text through
        // loadDataWithBaseURL.
        Activity screen = Robolectric.buildActivity(CommonWebActivity.class,
                new Intent().putExtra("url", "").putExtra("contents", "<p>公告</p>")).setup().get();
        assertEquals("<p>公告</p>", webView(screen).getLastLoadDataWithBaseURL().data);

        // CommonPriActivity is built with no extras at all and still shows its title text.
        Activity privacy = Robolectric.buildActivity(CommonPriActivity.class).setup().get();
        assertTrue(shows(privacy, "隐私政策"));
    }

    /**
     * Builds a page row: name is what the URL's f parameter selects, and content is a paragraph
     * built from the title.
     */
    private static void page(Store store, String name, String title) {
        JSONObject page = new JSONObject();
        page.put("name", name);
        page.put("title", title);
        page.put("content", "<p>" + title + "的内容</p>");
        store.table("pages").add(page);
    }

    private static ShadowWebView webView(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.common_webview));
    }

    private static boolean shows(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches every view in the window for the given text, so the check holds wherever the
        // screen puts it.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
