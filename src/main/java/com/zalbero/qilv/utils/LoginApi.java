package com.zalbero.qilv.utils;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Third-party sign-in through ShareSDK: asks the named platform for the user's profile and hands
 * the result to the {@link OnLoginListener}. The platform answers later on the main looper, so the
 * listener is never called from within {@link #login(Context)}.
 */
public class LoginApi {

    private String platform;
    private OnLoginListener loginListener;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Signs in on the platform set with {@link #setPlatform(String)}. The platform object is the
     * one ShareSDK hands out, so its account (getDb()) is filled for later callers.
     */
    public void login(Context context) {
        // platform must be set before this call, as the name ShareSDK knows the platform by.
        Platform plat = ShareSDK.getPlatform(platform);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                // Only the user-info action is reported; other completions on the same platform
                // are dropped.
                if (action == Platform.ACTION_USER_INFOR && loginListener != null) {
                    loginListener.onLogin(plat.getName(), res);
                }
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                if (loginListener != null) {
                    // Only the message is passed on, and it can be null for some throwables.
                    loginListener.Error(t.getMessage());
                }
            }

            @Override
            public void onCancel(Platform plat, int action) {
                if (loginListener != null) {
                    loginListener.isCancel();
                }
            }
        });
        // Starts the request. The result reaches the caller only through the listener set above,
        // never as a return value.
        plat.showUser(null);
    }
}
