package com.zalbero.qilv;

import android.os.Looper;

import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.LoginBean;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import standin.Backend;

/** Test support: the stand-in backend, emptied for each test, and waiting for the app's network callbacks. */
public final class StandIn {

    private StandIn() {
    }

    /** Starts the stand-in backend (once per JVM) and empties it. */
    public static Backend backend() throws Exception {
        Backend backend = Backend.start();
        backend.store.clear();
        return backend;
    }

    /** Runs the main looper until the condition holds; the app's HTTP answers arrive on it from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a logged-in user the way a login does, so screens read it from the preferences. */
    public static void loggedIn(String userId, String uuid) {
        LoginBean login = new LoginBean();
        login.setUid(userId);
        login.setUuid(uuid);
        MyApplication.getInstance().getBaseSharePreference().saveLoginInfo(login);
    }
}
