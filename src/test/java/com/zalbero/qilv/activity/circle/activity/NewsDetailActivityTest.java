/*
 * Builds NewsDetailActivity with an ExtDataBean whose content is HTML-escaped and checks the page
 * handed to the WebView. The assertion expects &lt; and &gt; turned back into tags, so the article
 * renders as markup rather than as visible text.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.DynamicBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A news item handed over whole (the ExtBean extra) is shown as its article. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Test
    public void showsTheArticleWithItsTagsUnescaped() {
        DynamicBean.ExtDataBean news = new DynamicBean.ExtDataBean();
        // The input is escaped; the expected output is the same text with real tags.
        news.setContent("&lt;h3&gt;用工风险&lt;/h3&gt;");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("ExtBean", news);
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.web_view_news);
        assertEquals("<h3>用工风险</h3>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }
}
