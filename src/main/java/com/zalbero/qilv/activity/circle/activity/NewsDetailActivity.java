/*
 * Shows a news item passed in the Serializable extra ExtBean. initView sets the title and finds
 * the web view, rich editor and scroll view; it also enables JavaScript and turns off
 * pull-to-refresh. initData then reads the bean's content, unescapes it, and loads the same HTML
 * into both the rich editor and the web view. initData relies on initView having found those views
 * first.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.DynamicBean.ExtDataBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.view.EaseTitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import jp.wasabeef.richeditor.RichEditor;

public class NewsDetailActivity extends BaseActivity {


    private WebView mCommonWebview;

    private ExtDataBean bean;
    private RichEditor richEditor;

    private PullToRefreshScrollView scrollView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_news_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("新闻详情");

        titleBar.leftBack(this);

        mCommonWebview = (WebView) findViewById(R.id.web_view_news);
        WebSettings settings = mCommonWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        richEditor = (RichEditor) findViewById(R.id.richEditor);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_view);
        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);

    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {
        bean = (ExtDataBean) getIntent().getSerializableExtra("ExtBean");

        String htmlString = bean.getContent();
        // Only &lt; and &gt; are turned back into angle brackets, so content escaped this way
        // renders as markup. Other entities such as &amp; are left for the HTML renderer.
        htmlString = htmlString.replace("&lt;", "<");
        htmlString = htmlString.replace("&gt;", ">");
        richEditor.setEditorFontSize(14);
        richEditor.setEditorFontColor(Color.BLACK);
        richEditor.setPadding(10, 10, 20, 10);
        richEditor.setHtml(htmlString);

        // A null base URL and a null history URL load the string itself as the page, decoded as
        // UTF-8 text/html.
        mCommonWebview.loadDataWithBaseURL(null
                , htmlString
                , "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {

    }
}
