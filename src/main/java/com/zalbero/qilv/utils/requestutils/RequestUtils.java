/*
 * Sends POST and GET requests through OkHttpUtils and reports each outcome to a ResultCallBack.
 * Every send method first checks connectivity with NetworkUtil; when offline it calls only
 * onNetWorkNo and returns without sending. Otherwise the request is tagged with the Context or
 * Fragment passed in. The StringCallback turns an error into a log line, onFailure and then
 * onFinish, and a response body into onSuccess and then onFinish. The tags let cancalRequest later
 * cancel every pending call issued under that same Activity or Fragment object.
 */
package com.zalbero.qilv.utils.requestutils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.zalbero.qilv.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 网络请求类(post,get)
 */

public class RequestUtils {

	/**
	 * callBack may be null; the request is still sent, and an error is then only logged. mapParams
	 * is handed to the builder unchanged.
	 */
	public static void sendPostRequest(Context context, String url, Map<String, String> mapParams, final ResultCallBack callBack) {
		// 先判断当前网络是否可用,如果不可用不发起请求
		boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(context);
		// The offline path never calls onFinish, so code that listens only to onFinish will not
		// learn that the network was missing.
		if (! isNetworkAvailable) {
            if (callBack != null)
                callBack.onNetWorkNo();
			return;
		}
		// The Context object itself is the tag, so cancalRequest(Activity) matches this call only
		// when the same Activity instance was passed here.
		OkHttpUtils.post()
                .url(url)
                .params(mapParams)
                .tag(context)
                .build()
                .execute(new StringCallback()
				{
					@Override
                    public void onError(Call call, Exception e, int id) {
						// The log line comes before the null check, so failures are logged even
						// when no callback was given.
						LogUtils.log("列表信息：失败："+e.toString());
						if(callBack != null){
                            callBack.onFailure(e);
                            callBack.onFinish();
                        }
					}

					@Override
                    public void onResponse(String response, int id) {
						// The body goes to onSuccess as a raw string; any parsing is left to the
						// callback.
						if(callBack != null){
                            callBack.onSuccess(response);
                            callBack.onFinish();
                        }
					}
				});
	}

    /**
     * Same flow as the Context POST, but no parameters are attached, so any query must already be
     * part of url.
     */
    public static void sendGetRequest(Context context, String url, final ResultCallBack callBack) {
        // 先判断当前网络是否可用,如果不可用不发起请求
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (! isNetworkAvailable) {
            if (callBack != null)
                callBack.onNetWorkNo();
            return;
        }
        OkHttpUtils.get()
                .url(url)
                .tag(context)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.log("列表信息：失败："+e.toString());
                        if(callBack != null){
                            callBack.onFailure(e);
                            callBack.onFinish();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(callBack != null){
                            callBack.onSuccess(response);
                            callBack.onFinish();
                        }
                    }
                });
    }

    /**
     * fragment must not be null, because getContext is called on it first. Connectivity is checked
     * through its Context, but the Fragment itself is the tag, which is the object
     * cancalRequest(Fragment) passes to cancelTag.
     */
    public static void sendPostRequest(Fragment fragment, String url, Map<String, String> mapParams, final ResultCallBack callBack) {
		// 先判断当前网络是否可用,如果不可用不发起请求
		boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(fragment.getContext());
		if (! isNetworkAvailable) {
			if (callBack != null)
				callBack.onNetWorkNo();
			return;
		}
		OkHttpUtils.post()
				.url(url)
				.params(mapParams)
                .tag(fragment)
				.build()
				.execute(new StringCallback()
				{
					@Override
					public void onError(Call call, Exception e, int id) {
						LogUtils.log("列表信息：失败："+e.toString());
						if(callBack != null){
							callBack.onFailure(e);
							callBack.onFinish();
						}
					}

					@Override
					public void onResponse(String response, int id) {
						if(callBack != null){
							callBack.onSuccess(response);
							callBack.onFinish();
						}
					}
				});
	}

    /**
     * Fragment GET, which tags by the Fragment just like the Fragment POST so the two are
     * cancelled together.
     */
    public static void sendGetRequest(Fragment fragment, String url, final ResultCallBack callBack) {
        // 先判断当前网络是否可用,如果不可用不发起请求
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(fragment.getContext());
        if (! isNetworkAvailable) {
            if (callBack != null)
                callBack.onNetWorkNo();
            return;
        }
        OkHttpUtils.get()
                .url(url)
                .tag(fragment)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.log("列表信息：失败："+e.toString());
                        if(callBack != null){
                            callBack.onFailure(e);
                            callBack.onFinish();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(callBack != null){
                            callBack.onSuccess(response);
                            callBack.onFinish();
                        }
                    }
                });
    }

    /**
     * Cancels the pending requests tagged with this exact object. Calls tagged with a different
     * Context, such as an application context, are not affected.
     */
    public static void cancalRequest(Activity context) {
        OkHttpUtils.getInstance().cancelTag(context);
    }

    /**
     * Matches the requests sent through the Fragment overloads, which tag with the Fragment rather
     * than with its Context.
     */
    public static void cancalRequest(Fragment fragment) {
        OkHttpUtils.getInstance().cancelTag(fragment);
    }
}
