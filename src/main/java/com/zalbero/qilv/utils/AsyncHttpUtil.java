/*
 * Wraps one shared AsyncHttpClient. Static methods pass GET and POST calls straight through with
 * the caller's own response handler. Each instance binds a context, a target class and an
 * IUpdateUI callback, and its get and post check the callback, the class and connectivity before
 * sending. Failures at any stage go to sendFail with an ExceptionType. The handler shows an
 * optional progress dialog on start, stores a 200 body in mT (raw for String, else through
 * FastJsonUtils) and on finish calls the callback's finish and dismisses the dialog.
 */
package com.zalbero.qilv.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zalbero.qilv.utils.http.ExceptionType;
import com.zalbero.qilv.utils.http.IUpdateUI;
import com.zalbero.qilv.utils.http.NetUtils;
import com.zalbero.qilv.utils.http.ProgressUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class AsyncHttpUtil<T> {

	private static AsyncHttpClient client = new AsyncHttpClient();
	static {
		// The value is in milliseconds, so 30 * 1000 gives 30 seconds, and it holds for every
		// caller because the client is static.
		client.setTimeout(30 * 1000);
		// loopj 1.4.4 reaches a handler from the main thread only through a weak reference, so a garbage
		// collection could drop its answer: each finished request (which holds its handler) is sent to the main
		// thread behind its own messages and so stays until they are handled.
		final Handler keeper = new Handler(Looper.getMainLooper());
		// With no core threads, no upper bound and a SynchronousQueue, nothing waits in a queue:
		// each request takes an idle thread or starts a new one, and idle threads exit after 60
		// seconds.
		client.setThreadPool(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()) {
			@Override
			protected <V> RunnableFuture<V> newTaskFor(final Runnable request, V value) {
				return new FutureTask<V>(request, value) {
					@Override
					protected void done() {
						// The base Handler's handleMessage does nothing, so the message only
						// carries the request as obj until the main looper reaches it and then
						// drops it.
						keeper.sendMessage(keeper.obtainMessage(0, request));
					}
				};
			}
		});
	}

	/**
	 * Instance get and post pass mContext to the client, so their requests can be cancelled here
	 * by that context.
	 */
	public static void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		client.cancelRequests(context, mayInterruptIfRunning);
	}

	public static void get(String urlString, AsyncHttpResponseHandler res) {
		client.get(urlString, res);
	}

	public static void post(String urlString, AsyncHttpResponseHandler res) {
		client.post(urlString, res);
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler res) {
		client.get(url, params, res);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler res) {
		client.post(url, params, res);
	}

	public static void get(String uString, JsonHttpResponseHandler res) {
		client.get(uString, res);
	}

	public static void post(String uString, JsonHttpResponseHandler res) {
		client.post(uString, res);
	}

	public static void get(String uString, RequestParams params, JsonHttpResponseHandler res) {
		client.get(uString, params, res);
	}

	public static void post(String uString, RequestParams params, JsonHttpResponseHandler res) {
		client.post(uString, params, res);
	}

	public static void get(String uString, BinaryHttpResponseHandler bHandler) {
		client.get(uString, bHandler);
	}

	public static void post(String uString, BinaryHttpResponseHandler bHandler) {
		client.post(uString, bHandler);
	}

	public static void postFile(String uString, String filePath, RequestParams params,
			AsyncHttpResponseHandler bHandler) {
		new File(filePath);
		client.post(uString, params, bHandler);
	}

	/**
	 * Settings changed on the returned client apply to all static and instance requests.
	 */
	public static AsyncHttpClient getClient() {
		return client;
	}

	/**
	 * Written by every successful response of this instance, so it holds the body of the latest
	 * request.
	 */
	private T mT;
	private IUpdateUI mCallback;
	private Context mContext;
	private Class<T> clazz;
	/**
	 * False by default, so a missing network is reported only through sendFail, with no toast.
	 */
	private boolean isShowNoNet = false;
	ProgressUtils pu;

	public AsyncHttpUtil(Context mContex, Class<T> clazz, IUpdateUI calback) {
		this.mContext = mContex;
		this.mCallback = calback;
		this.clazz = clazz;
		pu = new ProgressUtils();
	}

	/**
	 * 
	 * @param isShowNoNet
	 *            是否显示没有网络
	 */
	public void setIsShowNoNet(boolean isShowNoNet) {
		this.isShowNoNet = isShowNoNet;
	}

	/**
	 * Checks run in order: a null callback returns silently, a null class reports ParamsException
	 * and no network reports NoNetworkException; none of them sends a request.
	 */
	public void post(String url, RequestParams params, final boolean isShowDailog) {
		if (mCallback == null) {
			return;
		}
		if (clazz == null) {
			mCallback.sendFail(ExceptionType.ParamsException);
			return;
		}

		if (!NetUtils.isConnected(mContext)) {
			if (isShowNoNet) {
				Toast.makeText(mContext, ExceptionType.NoNetworkException.getDetail(), Toast.LENGTH_SHORT).show();
			}
			mCallback.sendFail(ExceptionType.NoNetworkException);
			return;
		}
		client.post(mContext, url, params, new AsyncHttpResponseHandler()// 使用HttpClient
		{
			@Override
			public void onStart() {
				super.onStart();
				if (isShowDailog) {
					pu.showDialog(mContext);
				}
			}

			@Override
			public void onSuccess(int status, String content) {
				if (status == 200 && content != null) {
					// The callback's updata gets mT even when parsing yields null, and the check
					// below then also reports Exception.
					mT = clazz == String.class ? (T) content : FastJsonUtils.parseObject(content, clazz);
					try {
						// updata may throw org.json's JSONException, which is only printed, so the
						// null check below still runs.
						mCallback.updata(mT);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (mT == null) {
						mCallback.sendFail(ExceptionType.Exception);
					}
				} else {
					// A 200 reply with a null body also lands here, as does any other success
					// status such as 201.
					System.out.println("----" + status);
					mCallback.sendFail(ExceptionType.RequestFailException);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				mCallback.sendFail(ExceptionType.RequestFailException);
			}

			// Runs after either onSuccess or onFailure, so the callback's finish is called once
			// per sent request.
			@Override
			public void onFinish() {
				super.onFinish();
				mCallback.finish();
				if (isShowDailog) {
					pu.dismissDialog();
				}
			}
		});
	}

	/**
	 * Sends no query parameters.
	 */
	public void get(String url, boolean isShowDailog) {
		get(url, null, isShowDailog);
	}

	public void get(String url, RequestParams params, final boolean isShowDailog) {
		if (mCallback == null) {
			return;
		}
		if (clazz == null) {
			mCallback.sendFail(ExceptionType.ParamsException);
			return;
		}

		if (!NetUtils.isConnected(mContext)) {
			if (isShowNoNet) {
				Toast.makeText(mContext, ExceptionType.NoNetworkException.getDetail(), Toast.LENGTH_SHORT).show();
			}
			mCallback.sendFail(ExceptionType.NoNetworkException);
			return;
		}
		client.get(mContext, url, params, new AsyncHttpResponseHandler()// 使用HttpClient
		{
			@Override
			public void onStart() {
				super.onStart();
				if (isShowDailog) {
					pu.showDialog(mContext);
				}
			}

			@Override
			public void onSuccess(int status, String content) {
				if (status == 200 && content != null) {
					// A fastjson JSONException becomes JsonParseException; any other exception,
					// including one from updata, becomes Exception.
					try {
						if (clazz == String.class) {
							mT = (T) content;
							mCallback.updata(mT);
						} else {
							mT = FastJsonUtils.parseObject(content, clazz);
						}
					} catch (com.alibaba.fastjson.JSONException e) {
						e.printStackTrace();
						mCallback.sendFail(ExceptionType.JsonParseException);
					} catch (Exception e) {
						mCallback.sendFail(ExceptionType.Exception);
					}
					if (mT == null) {
						mCallback.sendFail(ExceptionType.Exception);
					}
				} else {
					System.out.println("----" + status);
					mCallback.sendFail(ExceptionType.RequestFailException);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				mCallback.sendFail(ExceptionType.RequestFailException);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				mCallback.finish();
				// Uses the same flag as onStart, so a dialog is dismissed only if one was shown.
				if (isShowDailog) {
					pu.dismissDialog();
				}
			}
		});
	}
}
