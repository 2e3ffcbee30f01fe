package com.zalbero.qilv.utils.http;

import android.content.Context;

import com.zalbero.qilv.utils.requestutils.NetworkUtil;

/**
 * Network check used before the AsyncHttpUtil requests.
 */
public class NetUtils {

    public static boolean isConnected(Context context) {
        // This checks connectivity only; a request can still fail on a connected network.
        return NetworkUtil.isNetworkAvailable(context);
    }
}
