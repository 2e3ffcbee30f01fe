/*
 * Part of the stand-in backend (see Backend): the "mine" screens — the user's card (visitingcard.*), the circles
 * joined and the main one, a circle's company record (身份标识), addresses with the region tree, messages by type,
 * fans and follows, and the collections list (dynamic.getList with act=collect).
 *
 * Tables it adds, and keys it adds to shared ones (see Feeds):
 *   users      + job, companyName, email, address (the card); realname is the card's name, username its mobile
 *   circles    + type ("2" a company circle, the default; "1" another)
 *   companies  teamid, utid, enterprise_name, license_type, license_no, juridical_person, juridical_person_no,
 *              address, authentication ("1" verified, "0" waiting), inputtime
 *   addresses  id, userid (memberid), name, mobile, province, city, area (region ids), address, isdefault ("1"/"0")
 *   messages   id, mid (the message, which may reach several members), memberid, type ("1" system, "2" comment,
 *              "3" like, "4" fans, "6" consultation), content, addtime, isread ("1"/"0"), params {dynamicid},
 *              and for comments and likes r_avatar, r_nickname, r_content, p_avatar, p_nickname
 *   collects   memberid, dataid, type ("news": news.dynamicid, "files": files.id, "dynamic": posts.dynamicid),
 *              inputtime
 * The region tree is reference data held here (REGIONS).
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static standin.Backend.Answers.fail;
import static standin.Backend.Answers.ok;

final class Mine {

    /** Regions: id, title, parent id ("0" for a province). */
    private static final String[][] REGIONS = {
            {"1", "北京市", "0"}, {"2", "北京市", "1"}, {"3", "东城区", "2"}, {"4", "朝阳区", "2"},
            {"5", "广东省", "0"}, {"6", "广州市", "5"}, {"7", "天河区", "6"}, {"8", "越秀区", "6"},
            {"9", "深圳市", "5"}, {"10", "南山区", "9"}};

    private Mine() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        card(backend, store);
        addresses(backend, store);
        messages(backend, store);
        follows(backend, store);
        backend.onList(req -> "collect".equals(req.p("act")), req -> {
            JSONObject user = store.user(req);
            if (user == null) {
                return fail("1", "请先登录");
            }
            String t = req.p("t", "");
            List<JSONObject> rows = Feeds.newest(store.where("collects", c -> user.getString("memberid").equals(c.getString("memberid"))
                    && t.equals(c.getString("type")))).stream().map(c -> collectRow(store, c, user))
                    .filter(Objects::nonNull).collect(Collectors.toList());
            return ok(Store.page(rows, req.i("page", 1), req.i("pagesize", 15)));
        });
        backend.on("user.collectList", req -> {
            JSONObject user = store.user(req);
            return user == null ? fail("1", "请先登录") : ok(store.all("collects", "memberid", user.getString("memberid")));
        });
    }

    /** The card, the circles joined, the main circle and a circle's company record. */
    private static void card(Backend backend, Store store) {
        backend.on("visitingcard.detail", req -> {
            JSONObject user = store.user(req);
            if (user == null) {
                return fail("1", "请先登录");
            }
            JSONObject rst = new JSONObject(true);
            rst.put("fullname", text(user, "realname"));
            rst.put("mobile", text(user, "username"));
            for (String key : new String[]{"job", "companyName", "email", "address", "avatar"}) {
                rst.put(key, text(user, key));
            }
            return ok(rst);
        });
        backend.on("visitingcard.editInfo", req -> {
            JSONObject user = store.user(req);
            if (user == null) {
                return fail("1", "请先登录");
            }
            if (req.p("fullName", "").trim().isEmpty()) {
                return fail("1", "请填写姓名");
            }
            if (!req.p("email", "").isEmpty() && !req.p("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return fail("1", "邮箱格式不正确");
            }
            user.put("realname", req.p("fullName").trim());
            for (String key : new String[]{"job", "email", "address", "avatar", "companyName"}) {
                if (req.p(key) != null) {
                    user.put(key, req.p(key));
                }
            }
            // The profile is complete ("0") once it has a name and a company.
            if (!text(user, "companyName").isEmpty()) {
                user.put("perfectData", "0");
            }
            return ok("", "保存成功");
        });
        // The circles of the user, or of the member memberid2 when asked (a member's page).
        backend.on("circle.getMyJoin", req -> {
            JSONObject user = req.p("memberid2") != null ? store.get("users", "memberid", req.p("memberid2")) : store.user(req);
            if (user == null) {
                return fail("1", "请先登录");
            }
            JSONArray rst = new JSONArray();
            for (JSONObject member : store.all("members", "memberid", user.getString("memberid"))) {
                JSONObject circle = store.get("circles", "teamid", member.getString("teamid"));
                JSONObject company = store.get("companies", "teamid", member.getString("teamid"));
                JSONObject row = new JSONObject(true);
                row.put("teamid", circle.getString("teamid"));
                row.put("teamName", circle.getString("teamName"));
                row.put("logoUrl", text(circle, "logoUrl"));
                row.put("utid", member.getString("utid"));
                row.put("main_team", circle.getString("teamid").equals(user.getString("circleid")) ? "1" : "0");
                row.put("type", type(circle));
                row.put("authentication", company != null && "1".equals(company.getString("authentication")) ? "1" : "0");
                rst.add(row);
            }
            return ok(rst);
        });
        // A circle's state ("is": "0" open; circles here are never closed), its invitation code (its teamid) and its page.
        backend.on("circle.isCircle", req -> {
            JSONObject circle = store.get("circles", "teamid", req.p("teamid", "-"));
            if (circle == null) {
                return fail("1", "圈子不存在");
            }
            return ok(new JSONObject(true).fluentPut("is", "0").fluentPut("invitation", circle.getString("teamid"))
                    .fluentPut("http", Feeds.withPage(circle, "circle", "teamid").getString("http")));
        });
        backend.on("user.update_main_tem", req -> {
            JSONObject member = member(store, req);
            if (member == null) {
                return fail("1", "您不是该圈子的成员");
            }
            JSONObject user = store.user(req);
            user.put("circleid", member.getString("teamid"));
            user.put("utid", member.getString("utid"));
            user.put("circleType", type(store.get("circles", "teamid", member.getString("teamid"))));
            return ok("", "设置成功");
        });
        backend.on("circle.getauthentication", req -> member(store, req) == null ? fail("1", "您不是该圈子的成员")
                : ok(store.get("companies", "teamid", req.p("teamid"))));
        backend.on("circle.authentication", req -> {
            JSONObject member = member(store, req);
            if (member == null || !"1".equals(member.getString("role"))) {
                return fail("1", "只有圈子管理员可以提交企业信息");
            }
            if (req.p("enterprise_name", "").trim().isEmpty()) {
                return fail("1", "请输入企业名称");
            }
            JSONObject company = store.get("companies", "teamid", member.getString("teamid"));
            if (company == null) {
                company = new JSONObject(true);
                company.put("teamid", member.getString("teamid"));
                store.table("companies").add(company);
            }
            company.put("utid", member.getString("utid"));
            for (String key : new String[]{"enterprise_name", "license_type", "license_no", "juridical_person", "juridical_person_no", "address"}) {
                company.put(key, req.p(key, ""));
            }
            company.put("authentication", "0");
            company.put("inputtime", Store.now());
            return ok("", "提交成功，请等待审核");
        });
    }

    /** Addresses (index.php api.users_address*; answers {status "1"/"0", msg, list}) and the region tree. */
    private static void addresses(Backend backend, Store store) {
        backend.on("api.getThreeClassList", req -> answer(true, "").fluentPut("list", regions("0")));
        backend.on("api.users_address", req -> {
            JSONObject user = store.user(req);
            if (user == null) {
                return answer(false, "请先登录");
            }
            return answer(true, "").fluentPut("list", store.all("addresses", "userid", user.getString("memberid"))
                    .stream().map(Mine::addressRow).collect(Collectors.toList()));
        });
        backend.on("api.users_address_add", req -> {
            if (store.get("users", "memberid", req.p("userid", "")) == null) {
                return answer(false, "请先登录");
            }
            if (req.p("name", "").trim().isEmpty()) {
                return answer(false, "请填写收货人姓名");
            }
            if (!req.p("mobile", "").matches("1[3-9]\\d{9}")) {
                return answer(false, "手机号格式不正确");
            }
            String[] province = region(req.p("province"), "0");
            String[] city = province == null ? null : region(req.p("city"), province[0]);
            if (city == null || region(req.p("area"), city[0]) == null) {
                return answer(false, "请选择所在地区");
            }
            if (req.p("address", "").trim().isEmpty()) {
                return answer(false, "请填写详细地址");
            }
            boolean added = req.p("id") == null;
            JSONObject address = added ? new JSONObject(true) : address(store, req);
            if (address == null) {
                return answer(false, "地址不存在");
            }
            for (String key : new String[]{"userid", "name", "mobile", "province", "city", "area", "address"}) {
                address.put(key, req.p(key).trim());
            }
            if ("1".equals(req.p("isdefault"))) {
                store.all("addresses", "userid", req.p("userid")).forEach(a -> a.put("isdefault", "0"));
            }
            address.put("isdefault", "1".equals(req.p("isdefault")) ? "1" : "0");
            if (added) {
                store.add("addresses", "id", address);
            }
            return answer(true, added ? "添加成功" : "修改成功");
        });
        backend.on("api.users_address_default", req -> {
            JSONObject address = address(store, req);
            if (address == null) {
                return answer(false, "地址不存在");
            }
            store.all("addresses", "userid", req.p("userid")).forEach(a -> a.put("isdefault", "0"));
            address.put("isdefault", "1");
            return answer(true, "设置成功");
        });
        backend.on("api.users_address_del", req -> {
            JSONObject address = address(store, req);
            return address == null ? answer(false, "地址不存在")
                    : answer(store.remove("addresses", a -> a == address) == 1, "删除成功");
        });
    }

    /** Messages of the user (memberid) by type: the summary per type, a page of one type, reading, deleting. */
    private static void messages(Backend backend, Store store) {
        backend.on("get.msgList", req -> {
            JSONObject user = store.user(req);
            if (user == null) {
                return fail("1", "请先登录");
            }
            TreeMap<String, List<JSONObject>> byType = messages(store, user, null).stream()
                    .collect(Collectors.groupingBy(m -> m.getString("type"), TreeMap::new, Collectors.toList()));
            JSONArray rst = new JSONArray();
            byType.forEach((type, rows) -> {
                JSONObject row = new JSONObject(true);
                row.put("type", type);
                row.put("content", rows.get(0).getString("content"));
                row.put("addtime", rows.get(0).getString("addtime"));
                row.put("messagecount", String.valueOf(rows.stream().filter(m -> "0".equals(m.getString("isread"))).count()));
                rst.add(row);
            });
            return ok(rst);
        });
        backend.on("get.msgTypeList", req -> {
            JSONObject user = store.user(req);
            if (user == null || req.p("type") == null) {
                return fail("1", user == null ? "请先登录" : "缺少消息类型");
            }
            List<JSONObject> rows = messages(store, user, req.p("type")).stream().map(m -> {
                JSONObject row = (JSONObject) m.clone();
                row.put("msgnum", "0".equals(m.getString("isread")) ? "1" : "0");
                return row;
            }).collect(Collectors.toList());
            return ok(Store.page(rows, req.i("page", 1), 10));
        });
        // One message (mid), those of a type, or (readAllMsg) all of them.
        Backend.Action read = req -> {
            JSONObject user = store.user(req);
            if (user == null) {
                return fail("1", "请先登录");
            }
            List<JSONObject> rows = messages(store, user, req.p("type")).stream()
                    .filter(m -> req.p("mid") == null || req.p("mid").equals(m.getString("mid"))).collect(Collectors.toList());
            if (req.p("mid") != null && rows.isEmpty()) {
                return fail("1", "消息不存在");
            }
            rows.forEach(m -> m.put("isread", "1"));
            return ok("", "已读");
        };
        backend.on("user.readMsg", read);
        backend.on("user.readAllMsg", read);
        backend.on("get.delMsg", req -> {
            JSONObject user = store.user(req);
            if (user == null || req.p("mid") == null) {
                return fail("1", user == null ? "请先登录" : "缺少消息");
            }
            List<JSONObject> rows = messages(store, user, req.p("type"));
            int removed = store.remove("messages", m -> rows.stream().anyMatch(r -> r == m) && req.p("mid").equals(m.getString("mid")));
            return removed == 0 ? fail("1", "消息不存在") : ok("", "删除成功");
        });
        backend.on("get.delAllMsg", req -> {
            JSONObject user = store.user(req);
            if (user == null || req.p("type") == null) {
                return fail("1", user == null ? "请先登录" : "缺少消息类型");
            }
            List<JSONObject> rows = messages(store, user, req.p("type"));
            store.remove("messages", m -> rows.stream().anyMatch(r -> r == m));
            return ok("", "删除成功");
        });
    }

    /** Fans and follows (memberid follows memberid2). */
    private static void follows(Backend backend, Store store) {
        backend.on("user.fansList", req -> people(store, req, "memberid2", "memberid"));
        backend.on("user.focusList", req -> people(store, req, "memberid", "memberid2"));
        backend.on("circle.userFocus", req -> {
            JSONObject user = store.user(req);
            JSONObject other = store.get("users", "memberid", req.p("memberid2", ""));
            if (user == null || other == null) {
                return fail("1", user == null ? "请先登录" : "用户不存在");
            }
            String me = user.getString("memberid");
            if (me.equals(other.getString("memberid"))) {
                return fail("1", "不能关注自己");
            }
            store.remove("follows", f -> me.equals(f.getString("memberid")) && other.getString("memberid").equals(f.getString("memberid2")));
            if ("1".equals(req.p("status"))) {
                store.table("follows").add(new JSONObject(true).fluentPut("memberid", me).fluentPut("memberid2", other.getString("memberid")));
            }
            return ok("", "1".equals(req.p("status")) ? "关注成功" : "已取消关注");
        });
    }

    /**
     * The fans (whoKey "memberid2") or the follows (whoKey "memberid") of memberid2, else of the user, each with
     * whether the user follows them (isFocus) and they follow the user (isFocusMe).
     */
    private static JSONObject people(Store store, Req req, String whoKey, String otherKey) {
        JSONObject user = store.user(req);
        if (user == null) {
            return fail("1", "请先登录");
        }
        String me = user.getString("memberid");
        String whose = req.p("memberid2", me);
        JSONArray rst = new JSONArray();
        for (JSONObject follow : store.all("follows", whoKey, whose)) {
            JSONObject other = store.get("users", "memberid", follow.getString(otherKey));
            String id = other.getString("memberid");
            JSONObject row = new JSONObject(true);
            row.put("memberid", id);
            row.put("uuid", other.getString("uuid"));
            row.put("nickname", Posts.name(other));
            row.put("avatar", text(other, "avatar"));
            row.put("fansNum", String.valueOf(store.all("follows", "memberid2", id).size()));
            row.put("isFocus", follows(store, me, id) ? "1" : "0");
            row.put("isFocusMe", follows(store, id, me) ? "1" : "0");
            rst.add(row);
        }
        return ok(rst);
    }

    private static boolean follows(Store store, String memberid, String memberid2) {
        return !store.where("follows", f -> memberid.equals(f.getString("memberid")) && memberid2.equals(f.getString("memberid2"))).isEmpty();
    }

    /** A collected item as the collection lists read it (DynamicListBean or, for posts, DynamicDetailsBean); null when gone. */
    private static JSONObject collectRow(Store store, JSONObject collect, JSONObject viewer) {
        String dataid = collect.getString("dataid");
        switch (collect.getString("type")) {
            case "news":
                JSONObject news = store.get("news", "dynamicid", dataid);
                return news == null ? null : Feeds.newsRow(news);
            case "files":
                JSONObject file = store.get("files", "id", dataid);
                if (file == null) {
                    return null;
                }
                JSONObject owner = store.get("users", "memberid", file.getString("memberid"));
                JSONObject ext = new JSONObject(true);
                ext.put("fileName", file.getString("fileName"));
                ext.put("fileUrl", file.getString("fileUrl"));
                ext.put("inputtime", file.getString("inputtime"));
                ext.put("memberName", owner == null ? "" : Posts.name(owner));
                ext.put("releaseUid", file.getString("memberid"));
                ext.put("uuid", owner == null ? "" : owner.getString("uuid"));
                return new JSONObject(true).fluentPut("type", "files").fluentPut("dataid", dataid)
                        .fluentPut("inputtime", collect.getString("inputtime")).fluentPut("extData", ext);
            default:
                JSONObject post = store.get("posts", "dynamicid", dataid);
                return post == null ? null : Posts.row(store, post, viewer);
        }
    }

    /** The user's messages (of the type, when given), newest first. */
    private static List<JSONObject> messages(Store store, JSONObject user, String type) {
        return store.where("messages", m -> user.getString("memberid").equals(m.getString("memberid"))
                && (type == null || type.equals(m.getString("type"))))
                .stream().sorted(Comparator.comparingLong((JSONObject m) -> -m.getLongValue("addtime"))).collect(Collectors.toList());
    }

    /** The user's membership of the circle teamid, or null. */
    private static JSONObject member(Store store, Req req) {
        JSONObject user = store.user(req);
        return user == null ? null : store.where("members", m -> m.getString("teamid").equals(req.p("teamid"))
                && m.getString("memberid").equals(user.getString("memberid"))).stream().findFirst().orElse(null);
    }

    private static String type(JSONObject circle) {
        return circle.getString("type") == null ? "2" : circle.getString("type");
    }

    /** The address id of the user userid, or null. */
    private static JSONObject address(Store store, Req req) {
        return store.where("addresses", a -> a.getString("id").equals(req.p("id")) && a.getString("userid").equals(req.p("userid")))
                .stream().findFirst().orElse(null);
    }

    private static JSONObject addressRow(JSONObject address) {
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"id", "name", "mobile", "address", "isdefault"}) {
            row.put(key, address.getString(key));
        }
        for (String key : new String[]{"province", "city", "area"}) {
            row.put(key + "Id", address.getString(key));
            row.put(key, title(address.getString(key)));
        }
        return row;
    }

    private static JSONObject answer(boolean ok, String msg) {
        return new JSONObject(true).fluentPut("status", ok ? "1" : "0").fluentPut("msg", msg);
    }

    /** The regions under parent, each with its own as child. */
    private static JSONArray regions(String parent) {
        JSONArray list = new JSONArray();
        for (String[] region : REGIONS) {
            if (region[2].equals(parent)) {
                list.add(new JSONObject(true).fluentPut("linkageid", region[0]).fluentPut("title", region[1]).fluentPut("child", regions(region[0])));
            }
        }
        return list;
    }

    /** The region id under parent, or null. */
    private static String[] region(String id, String parent) {
        for (String[] region : REGIONS) {
            if (region[0].equals(id) && region[2].equals(parent)) {
                return region;
            }
        }
        return null;
    }

    private static String title(String id) {
        for (String[] region : REGIONS) {
            if (region[0].equals(id)) {
                return region[1];
            }
        }
        return "";
    }

    static String text(JSONObject row, String key) {
        return row.getString(key) == null ? "" : row.getString(key);
    }
}
