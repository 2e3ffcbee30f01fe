package com.zalbero.qilv.base;

import android.app.Application;
import android.content.Context;

/**
 * The application object: gives the app-wide context and the stored user preferences.
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null and context is null until the platform has
     * called it.
     */
    private static MyApplication instance;
    public static Context context;
    private BaseSharePreference baseSharePreference;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Created on the first call and reused after that, so every caller shares one preference
     * wrapper.
     */
    public BaseSharePreference getBaseSharePreference() {
        if (baseSharePreference == null) {
            baseSharePreference = new BaseSharePreference(this);
        }
        return baseSharePreference;
    }

    /**
     * Logs the user out: drops everything stored about the signed-in user.
     *
     * @param username phone number to keep for the login form ("" keeps none)
     */
    public void removeUserAllinfomation(String username) {
        getBaseSharePreference().clearUser();
        // Written after clearUser, so the kept name survives whatever the clear removes.
        getBaseSharePreference().saveUsername(username);
    }
}
