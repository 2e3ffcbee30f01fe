/* Stand-in for Advanced-Luban (me.shaohui.advancedluban.OnCompressListener): written from the app's calls. */
package me.shaohui.advancedluban;

import java.io.File;

/**
 * Progress of one compression, told on the main looper.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
