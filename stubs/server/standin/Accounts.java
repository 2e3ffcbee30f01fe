/*
 * Part of the stand-in backend (see Backend): accounts — SMS codes, registering, logging in (by phone and
 * password, or by a third-party account bound to a phone), binding a phone, resetting and changing a password,
 * feedback, the version check and the h5 pages the app's web screens load.
 *
 * Tables (users: see Feeds):
 *   users    + qqUid, sinaUid, wxUid (the third-party accounts bound to the user)
 *   sms      mobile, code (the last code sent to the mobile; register, reset and bind use it up)
 *   feedback memberid, content, mobile, inputtime
 *   versions clientType, versionCode, clientVersion, isRequired ("1" forced), updateNote, applink
 *   pages    name (the f= of m=h5), title, content (HTML); m=h5.activity, h5.circle and h5.card are made from those rows
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import static standin.Backend.Answers.fail;
import static standin.Backend.Answers.ok;

final class Accounts {

    /** The request fields that carry a third-party account id. */
    private static final String[] PLATFORM_KEYS = {"qqUid", "sinaUid", "wxUid"};
    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("login.send_pcode", req -> {
            String mobile = req.p("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                return fail("1", "手机号格式不正确");
            }
            if (!md5(mobile + "_" + req.p("timestamp", "")).equals(req.p("sign"))) {
                return fail("2", "签名错误");
            }
            store.remove("sms", s -> mobile.equals(s.getString("mobile")));
            JSONObject sms = new JSONObject(true);
            sms.put("mobile", mobile);
            sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            store.table("sms").add(sms);
            return ok("", "验证码已发送");
        });
        backend.on("login.register", req -> {
            String mobile = req.p("username", "");
            JSONObject refused = checkCode(store, req, mobile, req.p("password", ""));
            if (refused != null) {
                return refused;
            }
            if (store.get("users", "username", mobile) != null) {
                return fail("3", "该手机号已注册");
            }
            JSONObject user = newUser(store, mobile, req.p("password"));
            JSONObject rst = new JSONObject(true);
            rst.put("uid", user.getString("memberid"));
            rst.put("uuid", user.getString("uuid"));
            rst.put("username", mobile);
            rst.put("registerTime", user.getString("registerTime"));
            return ok(rst, "注册成功");
        });
        backend.on("login.third_bundling", req -> {
            String mobile = req.p("username", "");
            String key = platformKey(req);
            if (key == null) {
                return fail("1", "缺少第三方账号");
            }
            JSONObject refused = checkCode(store, req, mobile, req.p("password", ""));
            if (refused != null) {
                return refused;
            }
            JSONObject user = store.get("users", "username", mobile);
            if (user == null) {
                user = newUser(store, mobile, req.p("password"));
            } else if (!user.getString("password").equals(req.p("password"))) {
                return fail("3", "密码错误");
            }
            user.put(key, req.p(key));
            return ok("", "绑定成功");
        });
        backend.on("login", req -> {
            String key = platformKey(req);
            if (key != null) {
                JSONObject user = store.get("users", key, req.p(key));
                return user == null ? fail("4", "请绑定手机号") : ok(loginRst(store, user), "登录成功");
            }
            if (req.p("username", "").isEmpty() || req.p("password", "").isEmpty()) {
                return fail("1", "请输入手机号和密码");
            }
            JSONObject user = store.get("users", "username", req.p("username"));
            if (user == null) {
                return fail("2", "该手机号未注册");
            }
            if (!user.getString("password").equals(req.p("password"))) {
                return fail("3", "密码错误");
            }
            return ok(loginRst(store, user), "登录成功");
        });
        backend.on("user.resetPassword", req -> {
            String mobile = req.p("mobile", "");
            JSONObject user = store.get("users", "username", mobile);
            if (user == null) {
                return fail("2", "该手机号未注册");
            }
            JSONObject refused = checkCode(store, req, mobile, req.p("newpsw", ""));
            if (refused != null) {
                return refused;
            }
            user.put("password", req.p("newpsw"));
            return ok("", "密码重置成功");
        });
        backend.on("user.updatePassword", req -> {
            JSONObject user = store.user(req);
            if (user == null) {
                return fail("1", "请先登录");
            }
            if (!user.getString("password").equals(req.p("oldpsw"))) {
                return fail("2", "当前密码不正确");
            }
            if (req.p("newpsw", "").isEmpty()) {
                return fail("3", "请输入新密码");
            }
            user.put("password", req.p("newpsw"));
            return ok("", "密码修改成功");
        });
        backend.on("my.app_feedback", req -> {
            if (req.p("content", "").isEmpty()) {
                return fail("1", "请填写您的建议");
            }
            JSONObject feedback = new JSONObject(true);
            feedback.put("memberid", req.p("memberid", ""));
            feedback.put("content", req.p("content"));
            feedback.put("mobile", req.p("mobile", ""));
            feedback.put("inputtime", Store.now());
            store.table("feedback").add(feedback);
            return ok("", "感谢您的反馈");
        });
        // The newest version for the client type when it is newer than the caller's version code.
        backend.on("publics.checkVersion", req -> store.all("versions", "clientType", req.p("clientType", "")).stream()
                .filter(v -> v.getIntValue("versionCode") > req.i("version", 0))
                .max(Comparator.comparingInt(v -> v.getIntValue("versionCode")))
                .<Object>map(v -> ok(v)).orElse(fail("1", "当前已是最新版本")));
        backend.on("h5", req -> {
            JSONObject page = store.get("pages", "name", req.p("f", ""));
            return page == null ? NO_PAGE : page(page.getString("title"), page.getString("content"));
        });
        // The pages the app's links name by a row's id: an activity, a circle, a member's card.
        backend.on("h5.activity", req -> {
            JSONObject activity = store.get("activities", "activityid", req.p("activityid", ""));
            return activity == null ? NO_PAGE : page(activity.getString("title"), "<img src=\"" + Mine.text(activity, "thumb") + "\">");
        });
        backend.on("h5.circle", req -> {
            JSONObject circle = store.get("circles", "teamid", req.p("teamid", ""));
            return circle == null ? NO_PAGE : page(circle.getString("teamName"), "<p>" + Mine.text(circle, "intro") + "</p>");
        });
        backend.on("h5.card", req -> {
            JSONObject member = store.get("members", "utid", req.p("utid", ""));
            JSONObject user = member == null ? null : store.get("users", "memberid", member.getString("memberid"));
            return user == null ? NO_PAGE
                    : page(Posts.name(user), "<p>" + Mine.text(user, "job") + "</p><p>" + Mine.text(user, "companyName") + "</p>");
        });
    }

    private static final String NO_PAGE = "<html><body>页面不存在</body></html>";

    private static String page(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    /**
     * Null when a password is given and the request's smsCode is the code last sent to the mobile (which it uses
     * up), else the refusal.
     */
    private static JSONObject checkCode(Store store, Req req, String mobile, String password) {
        if (password.isEmpty()) {
            return fail("1", "密码不能为空");
        }
        JSONObject sms = store.get("sms", "mobile", mobile);
        if (sms == null || !sms.getString("code").equals(req.p("smsCode"))) {
            return fail("2", "验证码错误");
        }
        store.remove("sms", s -> s == sms);
        return null;
    }

    private static String platformKey(Req req) {
        for (String key : PLATFORM_KEYS) {
            if (!req.p(key, "").isEmpty()) {
                return key;
            }
        }
        return null;
    }

    private static JSONObject newUser(Store store, String mobile, String password) {
        JSONObject user = new JSONObject(true);
        user.put("uuid", UUID.randomUUID().toString().replace("-", ""));
        user.put("username", mobile);
        user.put("password", password);
        user.put("nickname", "用户" + mobile.substring(mobile.length() - 4));
        user.put("realname", "");
        user.put("avatar", "");
        user.put("circleType", "1");
        user.put("perfectData", "1");
        user.put("viptype", "0");
        user.put("registerTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return store.add("users", "memberid", user);
    }

    /** The login answer (the app's LoginBean). */
    private static JSONObject loginRst(Store store, JSONObject user) {
        JSONObject circle = store.get("circles", "teamid", user.getString("circleid"));
        JSONObject rst = new JSONObject(true);
        rst.put("uid", user.getString("memberid"));
        for (String key : new String[]{"uuid", "username", "nickname", "realname", "avatar", "utid", "circleid",
                "circleType", "registerTime", "perfectData"}) {
            rst.put(key, user.getString(key) == null ? "" : user.getString(key));
        }
        rst.put("teamid", rst.getString("circleid"));
        rst.put("tfullName", circle == null ? "" : circle.getString("teamName"));
        rst.put("isOBT", platformBound(user) ? "1" : "0");
        JSONObject member = store.get("members", "utid", user.getString("utid"));
        rst.put("role", member == null ? "" : member.getString("role"));
        return rst;
    }

    private static boolean platformBound(JSONObject user) {
        for (String key : PLATFORM_KEYS) {
            if (user.getString(key) != null) {
                return true;
            }
        }
        return false;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
