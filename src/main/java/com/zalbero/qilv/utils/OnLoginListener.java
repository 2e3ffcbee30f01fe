package com.zalbero.qilv.utils;

import com.zalbero.qilv.bean.UserInfo;

import java.util.HashMap;

/**
 * Outcome of a third-party sign-in started with {@link LoginApi}; called on the main thread.
 */
public interface OnLoginListener {

    /**
     * The platform signed the user in.
     *
     * @param platform the platform's name, as ShareSDK.getPlatform takes it
     * @param res      the user's profile as the platform reports it (id, nickname, icon)
     */
    boolean onLogin(String platform, HashMap<String, Object> res);

    boolean onRegister(UserInfo info);

    /**
     * Sign-in failed; str is the platform's error message and may be null.
     */
    void Error(String str);

    /**
     * The user backed out of the platform's sign-in.
     */
    void isCancel();
}
