/*
 * Shows a card page in a WebView, loading the url from the starting intent. The page title is
 * copied into the title bar, and a progress bar shows until loading reaches 100. With no type in
 * the intent, share data is fetched into shareBean, and the share button opens a popup filled from
 * it. Completed shares are counted per platform through ShareCountUtils. With role "1", an edit
 * action opens EditPersonalInfoActivity, and returning from it reloads the page and fetches share
 * data again. The back key steps through the web history before it closes the screen.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ShareBean;
import com.zalbero.qilv.activity.mine.EditPersonalInfoActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.ShareCountUtils;
import com.zalbero.qilv.utils.http.ExceptionType;
import com.zalbero.qilv.utils.http.IUpdateUI;
import com.zalbero.qilv.utils.popup.PopupUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.SharePopupWindow;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LookCardFromWebActivity extends BaseActivity implements PlatformActionListener {

    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    @Bind(R.id.progressBar1)
    ProgressBar progressBar1;
    @Bind(R.id.web_view)
    WebView webView;
    /**
     * All except imgurl are read from the starting intent in initView. imgurl is derived from
     * shareBean each time the share popup opens.
     */
    private String cardid, utid, url, role, teamid, type, imgurl;
    /**
     * Request code for the edit screen, matched in onActivityResult.
     */
    private int homePageCode = 0x110;
    @Bind(R.id.ll_share)
    LinearLayout ll_share;
    private SharePopupWindow sharePopupWindow;
    private ShareBean shareBean;
    /**
     * Passed as the first argument of every share count submitted in onComplete.
     */
    private String shareType = "2";
    private ShareCountUtils countUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for whatever the base
        // class does during creation.
        setContentView(R.layout.activity_lookcardfromweb);
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        ButterKnife.bind(this);
        titleBar.leftBack(this);
        // The title starts blank and is filled by onReceivedTitle once the page reports one.
        titleBar.setTitle("");
        Intent intent = LookCardFromWebActivity.this.getIntent();
        cardid = intent.getStringExtra("cardid");
        utid = intent.getStringExtra("utid");
        teamid = intent.getStringExtra("teamid");
        url = intent.getStringExtra("url");
        role = intent.getStringExtra("role");
        type = intent.getStringExtra("type");
        // The "edit" action appears only when role is "1"; the edited card reloads the page (onActivityResult).
        if (!TextUtils.isEmpty(role)) {
            if ("1".equals(role)) {
                titleBar.setRightText("编辑");
                titleBar.setRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(LookCardFromWebActivity.this, EditPersonalInfoActivity.class), homePageCode);
                    }
                });
            }
        }
        ll_share.setOnClickListener(this);
        // type为空时才加载并显示分享
        if (TextUtils.isEmpty(type)) {
            // The request is asynchronous. Until it succeeds, shareBean stays null, and a tap on
            // share opens the popup without share data.
            getshareData();
            ll_share.setVisibility(View.VISIBLE);
        } else {
            ll_share.setVisibility(View.GONE);
        }
        // setMixedContentMode exists only from API 21. From there on, it lets an https page load
        // http resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.loadUrl(url);
        // 如果不设置WebViewClient，请求会跳转系统浏览器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any url containing "tel:" opens the dialer with the text after its last colon as
                // the number, so "tel:12345" dials 12345. Returning true keeps the WebView from
                // loading it.
                if (url.contains("tel:")) {
                    Uri uri = Uri.parse("tel:" + url.substring(url.lastIndexOf(":") + 1));
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                    return true;
                } else {
                    // The default returns false, so every other url loads inside this WebView.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error instead of continuing.
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleBar.setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it again, so each new page load
                // brings it back.
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);
                } else {
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress(newProgress);
                }
            }
        });
        countUtils = new ShareCountUtils();
    }


    @Override
    public void addListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share:
                // A fresh popup is built on every tap.
                sharePopupWindow = new SharePopupWindow(this, this);
                // Without share data, the popup still opens but setShareData is skipped.
                if (shareBean != null) {
                    imgurl = shareBean.getShareImg();
                    if (!TextUtils.isEmpty(imgurl)) {
                        // An image path without "http" is treated as relative and gets the static
                        // host prepended, so "/a.png" becomes that host followed by "/a.png". An
                        // empty path is left as is.
                        if (!imgurl.contains("http")) {
                            imgurl = "http://oss.example/static" + imgurl;
                        }
                    }
                    // Falls back to the page's own url when the bean carries no share url.
                    sharePopupWindow.setShareData(shareBean.getShareUrl() == null ? url : shareBean.getShareUrl(),
                            shareBean.getShareTit(),
                            shareBean.getShareDesc(),
                            imgurl);
                }
                sharePopupWindow.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                PopupUtils.popBackgroundTransparent(this, sharePopupWindow);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 覆盖默认的后退键事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With web history, back goes one page back and the event is consumed. Otherwise the
            // screen finishes and the key still reaches the default handling.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Posts utid and the stored uuid to the share-info endpoint. On errno "0", the parsed rst
     * replaces shareBean. Other replies, parse errors and failures keep the previous bean.
     */
    private void getshareData() {
        AsyncHttpUtil httpUtil = new AsyncHttpUtil<String>(this, String.class, new IUpdateUI<String>() {

            @Override
            public void updata(String str) {
                LogUtils.i("获取信息", str);
                try {
                    JSONObject object = new JSONObject(str);
                    if ("0".equals(object.getString("errno"))) {
                        shareBean = FastJsonUtils.parseObject(object.getString("rst"), ShareBean.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // This is the IUpdateUI callback, not Activity.finish, and nothing is done when the
            // request ends.
            @Override
            public void finish() {

            }

            @Override
            public void sendFail(ExceptionType et) {

            }
        });
        RequestParams params = new RequestParams();
        params.put("utid", utid);
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        httpUtil.post("https://app.example/api.php?m=homepage.shareInfo", params, true);

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        LogUtils.log("分享功能：" + platform.getName());
        // Each platform name maps to a channel code sent as the third argument: QQ "1", Wechat
        // "2", WechatMoments "3", SinaWeibo "4". Any other platform is logged but not counted.
        switch (platform.getName()) {
            case "Wechat":
                // 微信
                countUtils.submitCount(shareType, utid, "2");
                break;
            case "WechatMoments":
                // 朋友圈
                countUtils.submitCount(shareType, utid, "3");
                break;
            case "SinaWeibo":
                // 微博
                countUtils.submitCount(shareType, utid, "4");
                break;
            case "QQ":
                // QQ
                countUtils.submitCount(shareType, utid, "1");
                break;
        }
    }

    /**
     * Failed and cancelled shares are not counted.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the edit screen, whatever its result code, reloads the page and
        // refetches share data so both reflect the edit.
        if (requestCode == homePageCode) {
            if (webView != null) {
                webView.reload();
            }
            getshareData();
        }
    }
}
