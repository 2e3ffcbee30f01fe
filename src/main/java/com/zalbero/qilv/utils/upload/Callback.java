/*
 * Generic upload callback that pairs a request with its result or with the OSS SDK client and
 * service exceptions.
 */
package com.zalbero.qilv.utils.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface Callback<T1, T2> {

    void onSuccess(T1 request, T2 result);

    void onFailure(T1 request, ClientException clientException, ServiceException serviceException);
}
