package com.zalbero.qilv.utils.http;

import com.zalbero.qilv.utils.AsyncHttpUtil;

import org.json.JSONException;

/**
 * Callback of an {@link AsyncHttpUtil} request: the answer, the failure, and the end.
 */
public interface IUpdateUI<T> {

    /**
     * Implementations may throw JSONException while reading t, without having to catch it
     * themselves.
     */
    void updata(T t) throws JSONException;

    void sendFail(ExceptionType type);

    void finish();
}
