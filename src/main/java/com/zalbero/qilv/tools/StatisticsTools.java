/*
 * Posts counter events to a statistics endpoint. Each method builds parameters with
 * SGQ_RequestParams.statistics from an event name and the given id, then posts them through
 * AsyncHttpUtil with a String result type. Every callback body is empty, so neither the response
 * nor a failure affects the caller. The Context given to the constructor is passed to every
 * request.
 */
package com.zalbero.qilv.tools;

import android.content.Context;

import com.zalbero.qilv.base.SGQ_RequestParams;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.http.ExceptionType;
import com.zalbero.qilv.utils.http.IUpdateUI;

public class StatisticsTools {
    /**
     * Held for the object's lifetime and handed to each AsyncHttpUtil request.
     */
    private Context context;

    public StatisticsTools(Context context) {
        this.context = context;
    }

    /**
     * 海报下载次数统计
     */
    public void posterDownLoad(String id) {
        // Counts a poster download under the event name "posterView".
        new AsyncHttpUtil<String>(context, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String result) {

            }

            @Override
            public void finish() {

            }

            @Override
            public void sendFail(ExceptionType type) {

            }
        }).post("https://app.stats-host.example/api.php?m=count&v=1.1", SGQ_RequestParams.statistics("posterView",id), false);
    }
    /**
     * 首页推荐详情页打开次数统计
     */
    public void mainDetailsMake(String id) {
        // Counts an open of a home recommendation detail page under "indexRecommendView".
        new AsyncHttpUtil<String>(context, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String result) {

            }

            @Override
            public void finish() {

            }

            @Override
            public void sendFail(ExceptionType type) {

            }
        }).post("https://app.stats-host.example/api.php?m=count&v=1.1", SGQ_RequestParams.statistics("indexRecommendView",id), false);
    }
    /**
     * 首页推荐点击进入详情页面统计
     */
    public void mainClickToDetails(String id) {
        // Counts a click from a home recommendation into its detail page under
        // "indexRecommendMakeNum", posted to the same endpoint as the other two.
        new AsyncHttpUtil<String>(context, String.class, new IUpdateUI<String>() {
            @Override
            public void updata(String result) {

            }

            @Override
            public void finish() {

            }

            @Override
            public void sendFail(ExceptionType type) {

            }
        }).post("https://app.stats-host.example/api.php?m=count&v=1.1", SGQ_RequestParams.statistics("indexRecommendMakeNum",id), false);
    }
}
