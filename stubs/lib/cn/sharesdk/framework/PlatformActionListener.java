/* Stand-in for ShareSDK 3.x (cn.sharesdk.framework.PlatformActionListener): a plain stand-in for the
   share and sign-in service, which is not rebuilt. */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Outcome of a share or sign-in action; called on the main looper.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
