/* Stand-in for okhttputils 2.6.x (com.zhy.http.okhttp): only the members this app calls, written from the
 * app's callers and built on the real OkHttp 3. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The outcome of a request: the response is parsed on the network thread, then
 * {@link #onResponse} or {@link #onError} is called on the main looper.
 */
public abstract class Callback<T> {

    /** Reads the successful response into the result; called off the main thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** The request failed, was cancelled, got an error status or could not be parsed. */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
