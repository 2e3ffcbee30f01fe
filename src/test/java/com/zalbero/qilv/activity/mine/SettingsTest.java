/*
 * Drives the settings screen and the screens it opens under Robolectric, with each test starting
 * logged in as the user Li. The tests seed and read back the store of StandIn's backend. Clicks go
 * through view ids, and dialog buttons are found by their text with press. press reads the latest
 * dialog, so it must come after the click that opens that dialog. Results are checked through the
 * next started intent, the last toast, the shared preferences and the store's tables.
 */
package com.zalbero.qilv.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.common.CommonWebActivity;
import com.zalbero.qilv.activity.main.MainActivity3;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and the screens it opens: log out, change the password, feedback, version check, cache, pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Tables the tests seed before opening a screen, and read afterwards to see what the screen
     * sent.
     */
    private Store store;
    private JSONObject user;

    /**
     * Runs before every test, so each test starts logged in as Li. The password tests later read
     * the password field of the same user object, so they expect the change to show up in it.
     */
    @Before
    public void loggedIn() throws Exception {
        store = StandIn.backend().store;
        user = StandIn.user("Li");
        StandIn.logIn(user);
    }

    @Test
    public void logOutGoesBackToTheMainScreen() {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.activity_setting_button_logout).performClick();
        // Logging out goes through a confirm dialog, and the intent, toast and preference checks
        // hold only after its 确定 button is pressed.
        press("确定");

        Intent main = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity3.class.getName(), main.getComponent().getClassName());
        // -1 as the default makes a missing mainIndex extra fail the check instead of passing by
        // accident.
        assertEquals(3, main.getIntExtra("mainIndex", -1));
        assertTrue(setting.isFinishing());
        assertEquals("退出登录成功！", StandIn.lastToast());
        // After logout both ids read back as the empty string, not null.
        assertEquals("", MyApplication.getInstance().getBaseSharePreference().readUserId());
        assertEquals("", MyApplication.getInstance().getBaseSharePreference().readUuId());
    }

    @Test
    public void changeThePassword() {
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // StandIn.PASSWORD is Li's current password, and the new password is entered twice.
        fill(change, StandIn.PASSWORD, "better22", "better22");
        // The change waits on the screen finishing before it reads the toast, because the result
        // arrives only after the request.
        StandIn.waitFor(change::isFinishing);
        assertEquals("密码修改成功", StandIn.lastToast());
        // The stored value is compared with MD5Util.toMD5_32 of the new password, so the field
        // holds the hash and not the plain text.
        assertEquals(MD5Util.toMD5_32("better22"), user.getString("password"));
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheCurrentPassword() {
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The first three cases are each checked by their toast right after the click, with no
        // wait: an empty current password, a new password and repeat that differ, and a new
        // password equal to the current one.
        fill(change, "", "better22", "better22");
        assertEquals("请输入当前密码！", StandIn.lastToast());
        fill(change, StandIn.PASSWORD, "better22", "better23");
        assertEquals("两次密码输入不统一！", StandIn.lastToast());
        fill(change, StandIn.PASSWORD, StandIn.PASSWORD, StandIn.PASSWORD);
        assertEquals("新密码与当前密码不能一致！", StandIn.lastToast());

        // A wrong current password gets past the field checks and is answered in a dialog, not a
        // toast. The screen stays open and the stored hash keeps the old password.
        fill(change, "notmine1", "better22", "better22");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog(), "当前密码不正确"));
        assertFalse(change.isFinishing());
        assertEquals(MD5Util.toMD5_32(StandIn.PASSWORD), user.getString("password"));
    }

    @Test
    public void sendFeedback() {
        // The contact field is filled from the saved username, so the username must be saved
        // before the screen is built.
        MyApplication.getInstance().getBaseSharePreference().saveUsername(user.getString("username"));
        Activity suggestion = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        assertEquals(user.getString("username"), ((TextView) suggestion.findViewById(R.id.edt_contact)).getText().toString());
        // Committing with an empty suggestion only shows a toast.
        suggestion.findViewById(R.id.activity_suggestion_button_commit).performClick();
        assertEquals("请填写您的建议", StandIn.lastToast());

        ((TextView) suggestion.findViewById(R.id.activity_suggestion_editText_content)).setText("多加一些案例");
        suggestion.findViewById(R.id.activity_suggestion_button_commit).performClick();
        StandIn.waitFor(suggestion::isFinishing);
        assertEquals("感谢您的反馈", StandIn.lastToast());
        // Row 0 of the feedback table is read as this submission and must carry Li's memberid and
        // the typed content.
        JSONObject feedback = store.table("feedback").get(0);
        assertEquals(user.getString("memberid"), feedback.getString("memberid"));
        assertEquals("多加一些案例", feedback.getString("content"));
    }

    @Test
    public void checkTheVersion() {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_liner_version).performClick();
        // With no version rows in the store, the check reports that the app is up to date.
        StandIn.waitFor(() -> "当前已是最新版本".equals(StandIn.lastToast()));

        // Once a row with versionCode 99 and clientVersion 9.9 is added, the same click shows a
        // dialog naming 9.9. Its update button then starts an intent whose data is the row's
        // applink.
        JSONObject version = new JSONObject();
        version.put("clientType", "2");
        version.put("versionCode", "99");
        version.put("clientVersion", "9.9");
        version.put("isRequired", "0");
        version.put("updateNote", "更快了");
        version.put("applink", "http://app.server.example/qilv.apk");
        store.table("versions").add(version);
        setting.findViewById(R.id.setting_liner_version).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog(), "发现新版本 9.9"));
        press("立即更新");
        Intent browser = shadowOf(setting).getNextStartedActivity();
        assertEquals("http://app.server.example/qilv.apk", browser.getDataString());
    }

    @Test
    public void showsTheInstalledVersionAndChecksAgainstIt() {
        // The version text on the screen reads 1.0 from this row, and checking against versionCode
        // 1 finds nothing newer.
        store.table("versions").add(new JSONObject().fluentPut("clientType", "2").fluentPut("versionCode", "1").fluentPut("clientVersion", "1.0"));
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.0", ((TextView) setting.findViewById(R.id.setting_txt_version)).getText().toString());
        setting.findViewById(R.id.setting_liner_version).performClick();
        StandIn.waitFor(() -> "当前已是最新版本".equals(StandIn.lastToast()));
    }

    @Test
    public void clearTheCache() throws Exception {
        // Writes 4096 zero bytes into the cache dir, so the size label shows more than 0KB before
        // clearing.
        try (FileOutputStream out = new FileOutputStream(new File(MyApplication.getInstance().getCacheDir(), "img.cache"))) {
            out.write(new byte[4096]);
        }
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = (TextView) setting.findViewById(R.id.activity_setting_tv_clear);
        assertNotEquals("0KB", size.getText().toString());
        setting.findViewById(R.id.activity_setting_linearLayout_clear).performClick();
        press("确定");
        // The main looper is advanced 2500 ms and then idled, so delayed posts run before the
        // label, the toast and the file are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0KB", size.getText().toString());
        assertEquals("清除缓存成功！", StandIn.lastToast());
        assertFalse(new File(MyApplication.getInstance().getCacheDir(), "img.cache").exists());
    }

    @Test
    public void rowsOpenTheirPagesAndScreens() throws Exception {
        // The about-us row serves the page named conaboutus. Its URL is fetched and must render
        // the title as an h1 followed by the content.
        JSONObject page = new JSONObject();
        page.put("name", "conaboutus");
        page.put("title", "关于我们");
        page.put("content", "<p>齐律</p>");
        store.table("pages").add(page);
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        setting.findViewById(R.id.activity_setting_linearLayout_about_us).performClick();
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), about.getComponent().getClassName());
        try (InputStream in = new URL(about.getStringExtra("url")).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>关于我们</h1><p>齐律</p>"));
        }
        // The phone row starts a tel: intent and the password row opens ChangePasswordActivity.
        // The notification row asks first and opens the app details settings only after 确定.
        setting.findViewById(R.id.activity_setting_linearLayout_phone).performClick();
        assertEquals("tel:010-55500000", shadowOf(setting).getNextStartedActivity().getDataString());
        setting.findViewById(R.id.activity_setting_linearLayout_changePassword).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        setting.findViewById(R.id.news_message_notification).performClick();
        press("确定");
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(setting).getNextStartedActivity().getAction());
    }

    /**
     * Fills the current, new and repeat password fields, then presses exit_button, which submits
     * the form.
     */
    private static void fill(Activity change, String old, String fresh, String again) {
        ((TextView) change.findViewById(R.id.change_pwd_et)).setText(old);
        ((TextView) change.findViewById(R.id.change_pwd_et_new)).setText(fresh);
        ((TextView) change.findViewById(R.id.change_pwd_et_next)).setText(again);
        change.findViewById(R.id.exit_button).performClick();
    }

    /**
     * True if any view in the dialog's window shows the text. FIND_VIEWS_WITH_TEXT matches text
     * that contains it, ignoring case, so a longer message also counts.
     */
    private static boolean shows(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Presses the button of the latest dialog whose text is the given one. */
    private static void press(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches by containment, so the stream keeps only views whose text
        // equals the label exactly. get throws when none does, which fails the test, and the cast
        // expects every match to be a TextView.
        found.stream().filter(v -> text.equals(((TextView) v).getText().toString())).findFirst().get().performClick();
    }
}
