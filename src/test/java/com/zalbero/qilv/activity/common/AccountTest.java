/*
 * Drives the registration, login, third-party login and password-reset screens under Robolectric
 * against the backend from StandIn.backend(), whose store the tests seed and read back. Each test
 * types into fields with type, clicks buttons, then blocks in StandIn.waitFor until a toast, a
 * finishing screen or a started activity shows that the asynchronous request has returned.
 * Outcomes are checked in two places: the store's users and sms rows, and the preferences reached
 * through prefs. The store reference is taken in setUp, so code() and every assertion read the
 * backend set up for the current test.
 */
package com.zalbero.qilv.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.qilv.R;
import com.zalbero.qilv.StandIn;
import com.zalbero.qilv.activity.main.MainActivity3;
import com.zalbero.qilv.base.BaseSharePreference;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering, logging in (by password and by a third-party account) and resetting a password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Backend store, read for the SMS code the backend generated and for the user rows it wrote.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        // Taken before each test so code() and the assertions never read a store left over from an
        // earlier backend.
        store = StandIn.backend().store;
    }

    @Test
    public void registerWithTheCodeTheBackendSent() {
        // The title extra is passed in; the third-party test builds the same RegisterActivity from
        // the binding intent, whose title differs.
        Activity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("title", "注册")).setup().get();
        type(register, R.id.activity_register_editText_username, "13912345678");
        register.findViewById(R.id.activity_register_button_getCode).performClick();
        // Requesting a code is asynchronous, and waiting for its toast guarantees the sms row for
        // this phone exists before the code is read below.
        StandIn.waitFor(() -> "验证码已发送".equals(StandIn.lastToast()));

        // The code is read back from the sms table by mobile, so the test never depends on how the
        // backend generates it.
        type(register, R.id.activity_register_editText_validate, store.get("sms", "mobile", "13912345678").getString("code"));
        type(register, R.id.activity_register_editText_password, "newpass1");
        register.findViewById(R.id.activity_register_button_register).performClick();
        // Finishing is the success signal; the store and preference checks below only run once
        // registration has returned.
        StandIn.waitFor(register::isFinishing);

        JSONObject user = store.get("users", "username", "13912345678");
        // The backend keeps the MD5 hash of the password, so the expected value hashes the typed
        // text the same way.
        assertEquals(MD5Util.toMD5_32("newpass1"), user.getString("password"));
        assertEquals("注册成功", StandIn.lastToast());
        // Registering also records the new member id in preferences.
        assertEquals(user.getString("memberid"), prefs().readUserId());
        // The login screen offers the registered phone.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13912345678", ((TextView) login.findViewById(R.id.activity_login_editText_username)).getText().toString());
    }

    @Test
    public void registerChecksItsFieldsAndTheCode() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("title", "注册")).setup().get();
        // Fields are filled one at a time, so each click trips the next check in turn: empty
        // phone, a 7-digit phone, an empty password, then an unticked agreement.
        register.findViewById(R.id.activity_register_button_getCode).performClick();
        // This check fires without a request, so the toast is there at once and no waitFor is
        // needed.
        assertEquals("请输入手机号", StandIn.lastToast());
        type(register, R.id.activity_register_editText_username, "1391234");
        register.findViewById(R.id.activity_register_button_register).performClick();
        assertEquals("手机号格式不正确", StandIn.lastToast());
        type(register, R.id.activity_register_editText_username, "13912345678");
        register.findViewById(R.id.activity_register_button_register).performClick();
        assertEquals("密码不能为空！", StandIn.lastToast());
        type(register, R.id.activity_register_editText_password, "newpass1");
        ((CheckBox) register.findViewById(R.id.activity_register_imageView_agree)).setChecked(false);
        register.findViewById(R.id.activity_register_button_register).performClick();
        assertEquals("请先阅读用户协议并同意", StandIn.lastToast());

        // No code was sent to this phone: the backend refuses, and the screen stays.
        ((CheckBox) register.findViewById(R.id.activity_register_imageView_agree)).setChecked(true);
        // No code was requested for this phone in this test, so any typed code is refused by the
        // backend.
        type(register, R.id.activity_register_editText_validate, "123456");
        register.findViewById(R.id.activity_register_button_register).performClick();
        StandIn.waitFor(() -> "验证码错误".equals(StandIn.lastToast()));
        assertFalse(register.isFinishing());
        // The refused registration writes no row, and store.get yields null for a missing row.
        assertNull(store.get("users", "username", "13912345678"));
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        // The login below types StandIn.PASSWORD as this user's password.
        JSONObject user = StandIn.user("Li");
        StandIn.circle("Li's circle", user);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.activity_login_editText_username, user.getString("username"));
        type(login, R.id.activity_login_editText_password, StandIn.PASSWORD);
        login.findViewById(R.id.activity_login_button_login).performClick();
        // Login is asynchronous; the screen finishing marks a successful response.
        StandIn.waitFor(login::isFinishing);

        assertEquals("登录成功", StandIn.lastToast());
        // A successful login stores uuid, member id, username and team role, and the checks cover
        // all four.
        assertEquals(user.getString("uuid"), prefs().readUuId());
        assertEquals(user.getString("memberid"), prefs().readUserId());
        assertEquals(user.getString("username"), prefs().readUsername());
        assertEquals("1", prefs().readTeamrole());
    }

    @Test
    public void loginChecksItsFieldsAndAWrongPasswordKeepsTheScreen() throws Exception {
        JSONObject user = StandIn.user("Li");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Validation runs in order: empty phone, a 7-digit phone, then an empty password, each
        // answered at once by a toast.
        login.findViewById(R.id.activity_login_button_login).performClick();
        assertEquals("手机号不能为空", StandIn.lastToast());
        type(login, R.id.activity_login_editText_username, "1380000");
        login.findViewById(R.id.activity_login_button_login).performClick();
        assertEquals("手机号格式不正确", StandIn.lastToast());
        type(login, R.id.activity_login_editText_username, user.getString("username"));
        login.findViewById(R.id.activity_login_button_login).performClick();
        assertEquals("请输入密码!", StandIn.lastToast());

        type(login, R.id.activity_login_editText_password, "wrongpass");
        login.findViewById(R.id.activity_login_button_login).performClick();
        // A wrong password reaches the backend, so its refusal toast has to be waited for.
        StandIn.waitFor(() -> "密码错误".equals(StandIn.lastToast()));
        assertFalse(login.isFinishing());
        // The uuid preference is still the empty string, so the failed login saved nothing.
        assertEquals("", prefs().readUuId());
    }

    @Test
    public void thirdPartyLoginOfAnUnboundAccountBindsAPhone() throws Exception {
        JSONObject user = StandIn.user("Li");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Li has no WeChat id bound, so the WeChat login starts a phone-binding screen instead of
        // the main screen.
        login.findViewById(R.id.iv_wechat_login).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals("手机绑定", bind.getStringExtra("title"));

        // The user binds the phone of an existing account, with its password.
        Activity register = Robolectric.buildActivity(RegisterActivity.class, bind).setup().get();
        type(register, R.id.activity_register_editText_username, user.getString("username"));
        register.findViewById(R.id.activity_register_button_getCode).performClick();
        // This flow is checked through the store, so the wait is for the sms row rather than a
        // toast.
        StandIn.waitFor(() -> store.get("sms", "mobile", user.getString("username")) != null);
        type(register, R.id.activity_register_editText_validate, store.get("sms", "mobile", user.getString("username")).getString("code"));
        type(register, R.id.activity_register_editText_password, StandIn.PASSWORD);
        register.findViewById(R.id.activity_register_button_register).performClick();
        StandIn.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);

        // Binding an existing phone with its correct password continues to MainActivity3.
        assertEquals(MainActivity3.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // The open id from the WeChat login is written onto the existing account, which is read
        // here through the user object.
        assertEquals("wechat-openid", user.getString("wxUid"));
        // The bound account is also logged in, since its uuid is in preferences.
        assertEquals(user.getString("uuid"), prefs().readUuId());
    }

    @Test
    public void thirdPartyLoginOfABoundAccountSavesTheLogin() throws Exception {
        JSONObject user = StandIn.user("Li");
        // Binding a QQ open id to Li beforehand lets the QQ login find the account, so no binding
        // screen appears.
        user.put("qqUid", "qq-openid");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_qq_login).performClick();
        StandIn.waitFor(login::isFinishing);

        // The login screen both finishes and starts MainActivity3.
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity3.class.getName(), main.getComponent().getClassName());
        assertEquals("登录成功", StandIn.lastToast());
        assertEquals(user.getString("memberid"), prefs().readUserId());
        assertEquals(user.getString("uuid"), prefs().readUuId());
    }

    @Test
    public void resetThePasswordWithTheCodeTheBackendSent() throws Exception {
        JSONObject user = StandIn.user("Li");
        String phone = user.getString("username");
        Activity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        // Committing with an empty phone is refused at once.
        find.findViewById(R.id.activity_find_password_button_commit).performClick();
        assertEquals("请输入手机号！", StandIn.lastToast());
        // A 6-digit phone fails the format check when a code is requested.
        type(find, R.id.activity_find_password_editText_username, "138000");
        find.findViewById(R.id.activity_find_password_button_getValidate).performClick();
        assertEquals("手机号格式不正确！", StandIn.lastToast());
        type(find, R.id.activity_find_password_editText_username, phone);
        find.findViewById(R.id.activity_find_password_button_getValidate).performClick();
        StandIn.waitFor(() -> "验证码已发送".equals(StandIn.lastToast()));
        // After the code is sent, the get-code button is left in its selected state.
        assertTrue(find.findViewById(R.id.activity_find_password_button_getValidate).isSelected());

        // Types a code certain to differ from the one sent: if the sent code is "000000" the test
        // uses "111111", otherwise "000000".
        type(find, R.id.activity_find_password_editText_validate, "000000".equals(code(phone)) ? "111111" : "000000");
        // "12" fails the password format check before any request, so the toast is immediate.
        type(find, R.id.activity_find_password_editText_password, "12");
        find.findViewById(R.id.activity_find_password_button_commit).performClick();
        assertEquals("密码格式不正确！", StandIn.lastToast());
        type(find, R.id.activity_find_password_editText_password, "reset123");
        find.findViewById(R.id.activity_find_password_button_commit).performClick();
        // With a valid password but the wrong code, the backend refuses and the screen stays open.
        StandIn.waitFor(() -> "验证码错误".equals(StandIn.lastToast()));
        assertFalse(find.isFinishing());

        // Retyping the real code from the store is the only change before the second commit.
        type(find, R.id.activity_find_password_editText_validate, code(phone));
        find.findViewById(R.id.activity_find_password_button_commit).performClick();
        StandIn.waitFor(find::isFinishing);
        assertEquals("密码重置成功", StandIn.lastToast());
        // The new password hash shows up in the user object that StandIn.user returned.
        assertEquals(MD5Util.toMD5_32("reset123"), user.getString("password"));
    }

    private String code(String phone) {
        // If no code was sent to the phone, store.get returns null and this call throws a
        // NullPointerException.
        return store.get("sms", "mobile", phone).getString("code");
    }

    /**
     * Sets the text directly, with no key events, as the screens read their fields on click.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static BaseSharePreference prefs() {
        // The preferences all the login and registration checks read from.
        return MyApplication.getInstance().getBaseSharePreference();
    }
}
