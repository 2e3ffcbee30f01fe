/*
 * Extends Callback with progress reports giving the current and total size for a request.
 */
package com.zalbero.qilv.utils.upload;

public interface ProgressCallback<T1, T2> extends Callback<T1, T2> {
    void onProgress(T1 request, long currentSize, long totalSize);
}
