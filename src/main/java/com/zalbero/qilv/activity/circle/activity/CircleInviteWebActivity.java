/*
 * Titles the screen with the circle name, then either loads the given url in a WebView with
 * JavaScript enabled or renders a small local page with the name and the invitation code. Back
 * steps through the WebView's history before it leaves the screen.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.view.EaseTitleBar;

/**
 * A circle's invitation page, opened from a member's circle list when the circle is open: shows
 * the page at the "url" extra under the circle's name ("circleName"). Without a url it shows the
 * circle's name and its invitation code ("invitation").
 */
public class CircleInviteWebActivity extends BaseActivity {

    private EaseTitleBar titleBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_circle_invite_web);
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        titleBar = (EaseTitleBar) findViewById(R.id.circle_invite_title_bar);
        webView = (WebView) findViewById(R.id.circle_invite_web);
        titleBar.leftBack(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        String circleName = getIntent().getStringExtra("circleName");
        String url = getIntent().getStringExtra("url");
        String invitation = getIntent().getStringExtra("invitation");
        // A missing name leaves the title blank.
        titleBar.setTitle(TextUtils.isEmpty(circleName) ? "" : circleName);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            // Both values are HTML-escaped, so characters like < or & appear as text.
            String html = "<html><body style=\"text-align:center;padding-top:40px\"><h3>"
                    + TextUtils.htmlEncode(circleName == null ? "" : circleName) + "</h3><p>邀请码："
                    + TextUtils.htmlEncode(invitation == null ? "" : invitation)
                    + "</p></body></html>";
            // Loaded as inline data with no base URL; this page has no links of its own.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    public void addListener() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // Back first goes back in page history and only then closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
