package com.zalbero.qilv.utils;

import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Reports a completed share to the backend's counter (act=appShareSuccess). The answer is not
 * used, so a lost count goes unnoticed.
 */
public class ShareCountUtils {

    /**
     * @param ctype   kind of content shared
     * @param dataid  id of the shared item
     * @param channel 1 QQ, 2 WeChat friend, 3 WeChat moments, 4 Sina Weibo, 5 QZone
     */
    public void submitCount(String ctype, String dataid, String channel) {
        // The request runs asynchronously, so submitCount returns before the count has been sent.
        OkHttpUtils.post().url(BaseContent.shareCount)
                .params(Z_RequestParams.getShareCountParams(ctype, dataid, channel))
                .build().execute(new StringCallback() {
            // A failed count is neither retried nor shown to the user.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        });
    }
}
