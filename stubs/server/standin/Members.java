/*
 * Part of the stand-in backend (see Backend): a circle's members as its manager sets them (remark name, group,
 * manager / comment / publish switches, removal), the member groups and their permissions, the circle search and its hot tags
 * (linkage.all keyid 4421, see Feeds), a member's card share info, the counters (m=count: shares, views), the
 * user's activities, the default cover images and the image search the cover screens send to image.baidu.com.
 *
 * Tables added here and the keys their rows hold (users, circles, members, posts ...: see Feeds):
 *   members  (more keys) groupid ("-1" inside member, "0" ungrouped, else a group), isComment, isPublishDynamic
 *            ("1"/"0"; "1" when missing), inviter (memberid), inputtime
 *   circles  (more keys) ungroupedIsComment, ungroupedIsPublishDynamic (the permissions of the ungrouped)
 *   groups   groupid, teamid, groupName, listorder, isComment, isPublishDynamic
 *   activities (more keys) activityid, memberid (who published it), endtime, readNum
 *   enrolls  activityid, memberid
 *   thumbs   img (a path under /static/, named ..._<width>x<height>.jpg)
 *   images   path (under /static/), title, width, height — what the image search finds
 *   counts   act (e.g. appShareSuccess) and the other fields the request sent (ctype, channel, memberid, dataid ...)
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static standin.Backend.Answers.fail;
import static standin.Backend.Answers.ok;

final class Members {

    private static final String[] SWITCHES = {"role", "isComment", "isPublishDynamic"};

    private Members() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("circle.employeeSetting", req -> {
            JSONObject member = employee(store, req);
            if (manager(store, req) == null || member == null) {
                return fail("1", member == null ? "成员不存在" : "没有权限");
            }
            String id = member.getString("memberid");
            JSONObject user = store.get("users", "memberid", id);
            JSONObject inviter = store.get("users", "memberid", member.getString("inviter"));
            JSONObject group = store.get("groups", "groupid", member.getString("groupid"));
            JSONObject rst = new JSONObject(true);
            rst.put("avatar", user.getString("avatar"));
            rst.put("nickname", user.getString("nickname"));
            rst.put("mobile", user.getString("username"));
            rst.put("fansNum", size(store.all("follows", "memberid2", id)));
            rst.put("circleNum", size(store.all("members", "memberid", id)));
            List<JSONObject> posts = store.all("posts", "memberid", id);
            rst.put("dynamicNum", size(posts));
            rst.put("favourNum", size(store.where("favours", f -> posts.stream().anyMatch(p -> p.getString("dynamicid").equals(f.getString("dynamicid"))))));
            rst.put("commentNum", size(store.all("comments", "memberid", id)));
            rst.put("fullName", member.getString("fullName"));
            rst.put("groupid", or(member.getString("groupid"), "0"));
            rst.put("groupName", group == null ? "" : group.getString("groupName"));
            for (String key : SWITCHES) {
                rst.put(key, or(member.getString(key), "1"));
            }
            rst.put("inviter", inviter == null ? "" : Posts.name(inviter));
            rst.put("inviter_uuid", inviter == null ? "" : inviter.getString("uuid"));
            rst.put("inviter_memberid", inviter == null ? "" : inviter.getString("memberid"));
            rst.put("inputtime", or(member.getString("inputtime"), ""));
            return ok(rst);
        });
        // MemberSettingActivity names the circle teamid, the team screen's member page (WorkTeamMemberManageFragment)
        // circleid; both are a manager's changes to one employee.
        backend.on("circle.updateEmployeeSetting", req -> {
            String teamid = req.p("teamid", req.p("circleid", ""));
            JSONObject user = store.user(req);
            JSONObject self = user == null ? null : store.where("members", m -> teamid.equals(m.getString("teamid"))
                    && user.getString("memberid").equals(m.getString("memberid")) && "1".equals(m.getString("role"))).stream().findFirst().orElse(null);
            JSONObject member = store.where("members", m -> teamid.equals(m.getString("teamid"))
                    && m.getString("memberid").equals(req.p("employeeid"))).stream().findFirst().orElse(null);
            if (self == null || member == null) {
                return fail("1", member == null ? "成员不存在" : "没有权限");
            }
            for (String key : SWITCHES) {
                if (req.p(key) != null && !req.p(key).matches("[01]")) {
                    return fail("1", "参数错误");
                }
            }
            String groupid = req.p("groupid");
            if (groupid != null && !groupid.matches("-1|0") && store.where("groups", g -> groupid.equals(g.getString("groupid"))
                    && teamid.equals(g.getString("teamid"))).isEmpty()) {
                return fail("1", "分组不存在");
            }
            if (req.p("fullName") != null && req.p("fullName").trim().isEmpty()) {
                return fail("1", "备注名不能为空");
            }
            for (String key : new String[]{"role", "isComment", "isPublishDynamic", "groupid", "fullName", "locking", "isViewclouddisk"}) {
                if (req.p(key) != null) {
                    member.put(key, req.p(key).trim());
                }
            }
            return ok(new JSONObject().fluentPut("role", self.getString("role")), "保存成功");
        });
        backend.on("team.delEmployee", req -> {
            JSONObject manager = manager(store, req);
            JSONObject member = employee(store, req);
            if (manager == null || member == null) {
                return fail("1", member == null ? "成员不存在" : "没有权限");
            }
            if (member == manager) {
                return fail("1", "自己不能删除自己");
            }
            store.remove("members", m -> m == member);
            return ok("", "删除成功");
        });
        backend.on("circle.getEmployeeGroup", req -> {
            if (manager(store, req) == null) {
                return fail("1", "没有权限");
            }
            JSONArray rst = new JSONArray();
            rst.add(new JSONObject(true).fluentPut("groupid", "0").fluentPut("groupName", "未分组"));
            rst.addAll(groups(store, req.p("teamid")));
            return ok(rst);
        });
        // The groups as edited: newGroup[i][groupid|groupName|listorder] (groupid "0" for a new one), delGroup[i].
        backend.on("circle.saveEmployeeGroup", req -> {
            String teamid = req.p("teamid");
            if (manager(store, req) == null) {
                return fail("1", "没有权限");
            }
            List<String> names = new ArrayList<>();
            for (int i = 0; req.p("newGroup[" + i + "][groupName]") != null; i++) {
                String name = req.p("newGroup[" + i + "][groupName]").trim();
                if (name.isEmpty() || names.contains(name)) {
                    return fail("1", name.isEmpty() ? "请完善分组名称" : "分组名称不能相同");
                }
                names.add(name);
            }
            for (int i = 0; req.p("delGroup[" + i + "]") != null; i++) {
                String id = req.p("delGroup[" + i + "]");
                store.remove("groups", g -> id.equals(g.getString("groupid")) && teamid.equals(g.getString("teamid")));
                store.where("members", m -> id.equals(m.getString("groupid")) && teamid.equals(m.getString("teamid"))).forEach(m -> m.put("groupid", "0"));
            }
            for (int i = 0; i < names.size(); i++) {
                String id = req.p("newGroup[" + i + "][groupid]", "0");
                JSONObject group = groups(store, teamid).stream().filter(g -> id.equals(g.getString("groupid"))).findFirst().orElse(null);
                if (group == null) {
                    group = store.add("groups", "groupid", new JSONObject(true).fluentPut("teamid", teamid)
                            .fluentPut("isComment", "1").fluentPut("isPublishDynamic", "1"));
                }
                group.put("groupName", names.get(i));
                group.put("listorder", req.p("newGroup[" + i + "][listorder]", String.valueOf(i)));
            }
            return ok("", "保存成功");
        });
        backend.on("circle.authorization", req -> {
            JSONObject circle = store.get("circles", "teamid", req.p("teamid", ""));
            if (manager(store, req) == null || circle == null) {
                return fail("1", "没有权限");
            }
            JSONArray groups = new JSONArray();
            JSONObject ungrouped = new JSONObject(true);
            ungrouped.put("groupid", "0");
            ungrouped.put("groupName", "未分组");
            ungrouped.put("isComment", or(circle.getString("ungroupedIsComment"), "1"));
            ungrouped.put("isPublishDynamic", or(circle.getString("ungroupedIsPublishDynamic"), "1"));
            groups.add(ungrouped);
            groups.addAll(groups(store, circle.getString("teamid")));
            return ok(new JSONObject().fluentPut("group", groups));
        });
        backend.on("circle.updateAuthorization", req -> {
            JSONObject circle = store.get("circles", "teamid", req.p("teamid", ""));
            String key = req.p("key", "");
            if (manager(store, req) == null || circle == null) {
                return fail("1", "没有权限");
            }
            if (!key.matches("(ungroupedI|i)s(Comment|PublishDynamic)") || !req.p("val", "").matches("[01]")) {
                return fail("1", "参数错误");
            }
            JSONObject row = key.startsWith("ungrouped") ? circle : store.where("groups", g -> g.getString("groupid").equals(req.p("groupid"))
                    && circle.getString("teamid").equals(g.getString("teamid"))).stream().findFirst().orElse(null);
            if (row == null) {
                return fail("1", "分组不存在");
            }
            row.put(key, req.p("val"));
            return ok("", "设置成功");
        });
        backend.on("homepage.shareInfo", req -> {
            JSONObject member = store.get("members", "utid", req.p("utid", ""));
            if (member == null) {
                return fail("1", "名片不存在");
            }
            JSONObject user = store.get("users", "memberid", member.getString("memberid"));
            JSONObject circle = store.get("circles", "teamid", member.getString("teamid"));
            JSONObject rst = new JSONObject(true);
            rst.put("shareUrl", "http://app.server.example/index.php?m=h5.card&utid=" + member.getString("utid"));
            rst.put("shareTit", or(member.getString("fullName"), Posts.name(user)) + "的名片");
            rst.put("shareDesc", circle == null ? "" : circle.getString("teamName"));
            rst.put("shareImg", or(user.getString("avatar"), ""));
            return ok(rst);
        });
        backend.on("count", req -> {
            if (req.p("act", "").isEmpty()) {
                return fail("1", "参数错误");
            }
            JSONObject row = new JSONObject(true);
            row.putAll(req.params);
            row.remove("m");
            store.table("counts").add(row);
            return ok("");
        });
        backend.on("team.search_team", req -> {
            String keywords = req.p("keywords", "").trim();
            if (keywords.isEmpty()) {
                return fail("1", "请输入搜索内容");
            }
            List<JSONObject> rows = store.where("circles", c -> (or(c.getString("teamName"), "") + " " + or(c.getString("industry_wenzi"), ""))
                    .contains(keywords)).stream().map(c -> {
                        JSONObject row = new JSONObject(true);
                        for (String k : new String[]{"teamid", "teamName", "logoUrl", "industry_wenzi", "address"}) {
                            row.put(k, or(c.getString(k), ""));
                        }
                        return row;
                    }).collect(Collectors.toList());
            return ok(Store.page(rows, req.i("page", 1), req.i("pagesize", 15)));
        });
        // The user's activities (published: type "1", enrolled in: "2"), still open (status "1") or ended ("2").
        backend.on("activity.getList", req -> {
            JSONObject me = store.get("members", "utid", req.p("utid", ""));
            if (me == null) {
                return fail("1", "请先加入圈子");
            }
            String id = me.getString("memberid");
            boolean open = "1".equals(req.p("status"));
            List<JSONObject> rows = Feeds.newest(store.where("activities", a -> id.equals(a.getString("memberid"))
                    || !store.where("enrolls", e -> id.equals(e.getString("memberid")) && e.getString("activityid").equals(a.getString("activityid"))).isEmpty()))
                    .stream().filter(a -> open == a.getLongValue("endtime") > Long.parseLong(Store.now())).map(a -> {
                        JSONObject by = store.get("users", "memberid", a.getString("memberid"));
                        JSONObject row = new JSONObject(true);
                        for (String k : new String[]{"activityid", "title", "thumb", "inputtime"}) {
                            row.put(k, or(a.getString(k), ""));
                        }
                        row.put("type", id.equals(a.getString("memberid")) ? "1" : "2");
                        row.put("uuid", by == null ? "" : by.getString("uuid"));
                        row.put("issuer", by == null ? "" : Posts.name(by));
                        row.put("enrollNum", size(store.all("enrolls", "activityid", a.getString("activityid"))));
                        row.put("readNum", or(a.getString("readNum"), "0"));
                        row.put("http", Feeds.withPage(a, "activity", "activityid").getString("http"));
                        return row;
                    }).collect(Collectors.toList());
            return ok(Store.page(rows, req.i("page", 1), 15));
        });
        backend.on("get.thumbs", req -> ok(store.table("thumbs")));
        // Baidu's acjson: word, pn (offset), rn (count) → data[] of {middleURL, width, height}, ending, as Baidu's
        // does, with an empty object.
        backend.onPath("/search/acjson", req -> {
            String word = req.p("word", "");
            JSONArray data = new JSONArray();
            for (JSONObject image : store.where("images", i -> or(i.getString("title"), "").contains(word))
                    .stream().skip(req.i("pn", 0)).limit(req.i("rn", 30)).collect(Collectors.toList())) {
                JSONObject row = new JSONObject(true);
                row.put("middleURL", "http://" + req.host + "/static" + image.getString("path"));
                row.put("width", image.getIntValue("width"));
                row.put("height", image.getIntValue("height"));
                data.add(row);
            }
            if (!data.isEmpty()) {
                data.add(new JSONObject());
            }
            return new JSONObject(true).fluentPut("queryExt", word).fluentPut("data", data);
        });
    }

    /** The requester's membership (utid) when it is a manager's of the circle (teamid) and, when sent, the uuid's. */
    private static JSONObject manager(Store store, Req req) {
        JSONObject member = store.get("members", "utid", req.p("utid", ""));
        JSONObject user = store.user(req);
        return member != null && member.getString("teamid").equals(req.p("teamid")) && "1".equals(member.getString("role"))
                && (req.p("uuid") == null || user != null && user.getString("memberid").equals(member.getString("memberid"))) ? member : null;
    }

    /** The circle's groups in their order. */
    private static List<JSONObject> groups(Store store, String teamid) {
        return store.all("groups", "teamid", teamid).stream()
                .sorted(Comparator.comparingInt(g -> g.getIntValue("listorder"))).collect(Collectors.toList());
    }

    /** The membership of the member being set (employeeid) in the circle (teamid), or null. */
    private static JSONObject employee(Store store, Req req) {
        return store.where("members", m -> m.getString("memberid").equals(req.p("employeeid"))
                && m.getString("teamid").equals(req.p("teamid"))).stream().findFirst().orElse(null);
    }

    private static String size(List<?> rows) {
        return String.valueOf(rows.size());
    }

    private static String or(String value, String def) {
        return value == null ? def : value;
    }
}
