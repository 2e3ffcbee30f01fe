package com.zalbero.qilv;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.LoginBean;
import com.zalbero.qilv.utils.MD5Util;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import standin.Backend;
import standin.Store;

/**
 * Test support: the stand-in backend, emptied for each test; rows of its tables for a test's own data; a user
 * logged in on the app the way a login leaves it; waiting for the app's network callbacks; a served page; a view by its text; the last toast.
 */
public final class StandIn {

    public static final String PASSWORD = "secret1";

    /** External storage, one folder for the whole run as on a phone: the app keeps paths under it in statics. */
    private static Path externalStorage;

    private StandIn() {
    }

    /**
     * Starts the stand-in backend (once per JVM) and empties it. Also lets ButterKnife's clicks through again: a
     * click turns them off until a task on the main looper turns them on, and Robolectric empties the looper
     * between tests. External storage is set to the run's one folder.
     */
    public static Backend backend() throws Exception {
        if (externalStorage == null) {
            externalStorage = Files.createTempDirectory("external-storage");
        }
        ShadowEnvironment.setExternalStorageDirectory(externalStorage);
        Backend backend = Backend.start();
        backend.store.clear();
        backend.cleartext.clear();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        return backend;
    }

    /** The requests (by their m=) that sent a member id or uuid over plain http since the test began. */
    public static String cleartext() throws Exception {
        return Backend.start().cleartext.toString();
    }

    public static Store store() throws Exception {
        return Backend.start().store;
    }

    /**
     * Runs the main looper until the condition holds; the app's HTTP answers arrive on it from other threads. A
     * condition that throws (a view not there yet while a loading view stands in its place) counts as not yet.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                condition.getAsBoolean();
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

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** A user the backend knows (password PASSWORD, MD5 as the app sends it), mobile 1380000000 + id. */
    public static JSONObject user(String name) throws Exception {
        Store store = store();
        JSONObject user = new JSONObject(true);
        String id = store.nextId("users");
        user.put("memberid", id);
        user.put("uuid", "uuid-" + id);
        user.put("username", String.format("138%08d", Integer.parseInt(id)));
        user.put("password", MD5Util.toMD5_32(PASSWORD));
        user.put("nickname", name);
        user.put("realname", name);
        user.put("avatar", "");
        user.put("circleType", "1");
        user.put("perfectData", "1");
        user.put("viptype", "0");
        user.put("registerTime", "2024-01-01 08:00:00");
        store.table("users").add(user);
        return user;
    }

    /** A circle with the user as its manager; it becomes the user's main circle. */
    public static JSONObject circle(String name, JSONObject manager) throws Exception {
        Store store = store();
        JSONObject circle = new JSONObject(true);
        circle.put("teamName", name);
        circle.put("logoUrl", "");
        circle.put("intro", name + "的圈子");
        store.add("circles", "teamid", circle);
        JSONObject member = join(circle, manager, "1");
        manager.put("circleid", circle.getString("teamid"));
        manager.put("utid", member.getString("utid"));
        manager.put("circleType", "2");
        return circle;
    }

    /** The user's membership of the circle, with the role ("1" manager, "0" member). */
    public static JSONObject join(JSONObject circle, JSONObject user, String role) throws Exception {
        JSONObject member = new JSONObject(true);
        member.put("teamid", circle.getString("teamid"));
        member.put("memberid", user.getString("memberid"));
        member.put("role", role);
        member.put("fullName", user.getString("realname"));
        member.put("mobile", user.getString("username"));
        member.put("locking", "0");
        member.put("isViewclouddisk", "1");
        return store().add("members", "utid", member);
    }

    /** Stores the user in the app's preferences the way a login does, so screens act as that user. */
    public static void logIn(JSONObject user) {
        LoginBean login = new LoginBean();
        login.setUid(user.getString("memberid"));
        login.setUuid(user.getString("uuid"));
        login.setUsername(user.getString("username"));
        login.setNickname(user.getString("nickname"));
        login.setRealname(user.getString("realname"));
        login.setAvatar(user.getString("avatar"));
        login.setCircleid(user.getString("circleid"));
        login.setTeamid(user.getString("circleid"));
        login.setUtid(user.getString("utid"));
        login.setCircleType(user.getString("circleType"));
        login.setPerfectData(user.getString("perfectData"));
        MyApplication.getInstance().getBaseSharePreference().saveLoginInfo(login);
    }

    /** Stores a login with just these ids. */
    public static void loggedIn(String userId, String uuid) {
        LoginBean login = new LoginBean();
        login.setUid(userId);
        login.setUuid(uuid);
        MyApplication.getInstance().getBaseSharePreference().saveLoginInfo(login);
    }

    /** The page at the url, as a web view would be served it. */
    public static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The text view under root (root itself included), depth first, showing exactly this text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls to the end of the list and drags up far enough to start a pull-up (load the next page). */
    public static void pullUp(PullToRefreshScrollView pull) {
        ScrollView scroll = pull.getRefreshableView();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 3000}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            pull.onTouchEvent(MotionEvent.obtain(t, t, step[0], 0, step[1], 0));
        }
    }

    /** The text of the latest toast, a plain one or the app's own (layout toast, toast_tv); null when none. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View own = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_tv);
        return own instanceof TextView ? ((TextView) own).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
