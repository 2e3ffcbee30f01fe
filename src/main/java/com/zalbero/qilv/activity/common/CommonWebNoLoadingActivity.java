/*
 * Shows web content from intent extras, like the loading-view variant, but reports page progress
 * on a horizontal bar instead. initView reads the extras, sets the title and makes the bar
 * visible, and initData then renders either an inline HTML string or a URL. In the URL branch a
 * client routes tel links to the dialer, opens agreement links in a new instance of this screen,
 * keeps other links in the WebView and cancels loads that hit SSL errors. A chrome client moves
 * the bar with progress. Back steps through history first, and the lifecycle methods pause, resume
 * and destroy the WebView.
 */
package com.zalbero.qilv.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.EaseTitleBar;

//普通的网页显示页面
public class CommonWebNoLoadingActivity extends BaseActivity {

    private WebView mCommonWebview;
    private String url;
    private EaseTitleBar titleBar;
    private String title;
    private String content;
    private String imgurl;
    private String description;
    private String params;

    private String shareTitle;
    private String shareDescription;
    private String shareImg;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_web);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        mCommonWebview = (WebView) findViewById(R.id.common_webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // The bar starts visible and is hidden only by the progress callback when a load reaches
        // 100.
        progressBar.setVisibility(View.VISIBLE);
        // Each extra is null when the caller did not supply it; title alone gets an empty-string
        // fallback.
        url = getIntent().getStringExtra("url");
        content = getIntent().getStringExtra("contents");
        imgurl = getIntent().getStringExtra("imgurl");
        description = getIntent().getStringExtra("description");
        title = getIntent().getStringExtra("title");
        params = getIntent().getStringExtra("params");
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareDescription = getIntent().getStringExtra("shareDescription");
        shareImg = getIntent().getStringExtra("shareImg");
        titleBar.setTitle(title == null ? "" : title);
        titleBar.leftBack(this);
    }

    @Override
    public void initData() {
        // Only an empty-string url together with non-null content selects inline HTML; a null url
        // falls through to the URL branch.
        if ("".equals(url) && content != null) {
            final String mimeType = "text/html";
            final String encoding = "utf-8";
            // The content is rendered as UTF-8 text/html with null base and history URLs.
            mCommonWebview.loadDataWithBaseURL(null, content, mimeType, encoding, null);
        } else {
            // JavaScript is turned on only for URL loading, never for inline HTML.
            mCommonWebview.getSettings().setJavaScriptEnabled(true);//如果访问的页面中有Javascript，则webview必须设置支持Javascript
            mCommonWebview.getSettings().setUseWideViewPort(false);
            mCommonWebview.loadUrl(url);
            mCommonWebview.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
            });
            mCommonWebview.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtils.e("===========", url);
                    // The scheme test reads the first three characters, so "tel:123" launches the
                    // dialer rather than loading that address.
                    if ("tel".equals(url.substring(0, 3))) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (url.contains("userAgreement")) {
                        // Links containing userAgreement open another instance of this screen on
                        // the fixed agreement address, whose URL also contains that word, instead
                        // of loading the clicked link.
                        Intent intent = new Intent(CommonWebNoLoadingActivity.this, CommonWebNoLoadingActivity.class);
                        intent.putExtra("title", "服务协议及隐私条款");
                        intent.putExtra("url", BaseContent.mBaseUrl + "api.php?m=h5&f=userAgreement");
                        startActivity(intent);
                    } else {
                        // Every other link is loaded in this same WebView, and the return of true
                        // stops the WebView from also handling it.
                        view.loadUrl(url);
                    }
                    return true;
                }

                // The page start and finish callbacks only call through to the defaults, because
                // this screen shows progress through the bar.
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }


                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any SSL certificate error cancels the request instead of continuing the
                    // load.
                    handler.cancel();
                }
            });


            mCommonWebview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Progress runs from 0 to 100: a value of 45 sets the bar to 45, while 100
                    // hides the bar instead of filling it.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    } else {
                        progressBar.setProgress(newProgress);//设置进度值
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
        }
    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops WebView history while there is a page to go back to, and only then falls
        // through to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCommonWebview.canGoBack()) {
            mCommonWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /* 在onResume 和 onPause 方法控制JS的执行等
	 */
    @Override
    protected void onResume() {
        // The WebView is resumed and paused with the activity, and the null check covers the field
        // being unset.
        if (mCommonWebview != null) {
            mCommonWebview.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mCommonWebview != null) {
            mCommonWebview.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mCommonWebview != null) {
            // Destroying the WebView and clearing the field releases it before the base class
            // finishes tearing down the activity.
            mCommonWebview.destroy();
            mCommonWebview = null;
        }
        super.onDestroy();
    }

}
