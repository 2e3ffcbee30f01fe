/*
 * Part of the stand-in backend (see Backend): the workbench — each member's network disk (netdisc.*: folders and
 * files of the contract disk "10" and the document disk "20"), collecting a file (dynamic.collect), the team's
 * members (circle.insideEmployees, addEmployee, updateEmployeeSetting), the service records of a month and the
 * posts and news of a linkage category (sources of dynamic.getList), the company card (visitingcard.editInfo) and
 * the team's company information (circle.getauthentication / circle.authentication).
 *
 * Tables added here and the keys of their rows (files, members and users: see Feeds):
 *   folders    id, memberid, type ("10"/"20"), classid (the folder it is in, "0" the top), className, updatetime
 *   files      + classid (the folder holding the file, "0" the top)
 *   collects   memberid, type ("files", ...), dataid, dynamicid, inputtime
 *   records    id, teamid, serverStatus ("1" done), serverMember (who served), content, inputtime
 *   companies  id, teamid, utid, enterprise_name, license_type, license_no, juridical_person, juridical_person_no,
 *              address, inputtime
 *   posts      + linkageid (the category a need is posted in)      news  + statue, linkageid
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import static standin.Backend.Answers.fail;
import static standin.Backend.Answers.ok;

final class Work {

    private static final int DISK_PAGE = 20;

    private Work() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("netdisc.getList", req -> {
            String memberid = req.p("memberid", "");
            JSONObject member = store.where("members", m -> memberid.equals(m.getString("memberid"))
                    && req.p("circleid", "").equals(m.getString("teamid"))).stream().findFirst().orElse(null);
            if (member == null || "0".equals(member.getString("isViewclouddisk"))) {
                return fail("-2", member == null ? "您还不是团队成员" : "您没有查看网盘的权限");
            }
            String fid = req.p("fid", "0");
            JSONObject folder = store.get("folders", "id", fid);
            if (!"0".equals(fid) && folder == null) {
                return fail("1", "文件夹不存在");
            }
            // A search looks through the folder and every folder below it.
            String keyword = req.p("keyword", "");
            List<String> in = keyword.isEmpty() ? Collections.singletonList(fid) : below(store, fid);
            List<JSONObject> folders = store.where("folders", f -> memberid.equals(f.getString("memberid"))
                    && req.p("type", "").equals(f.getString("type")) && in.contains(f.getString("classid"))
                    && f.getString("className").contains(keyword));
            List<JSONObject> files = store.where("files", f -> memberid.equals(f.getString("memberid"))
                    && req.p("type", "").equals(f.getString("type")) && in.contains(f.getString("classid") == null ? "0" : f.getString("classid"))
                    && f.getString("fileName").contains(keyword));
            int page = req.i("page", 1);
            JSONObject rst = new JSONObject(true);
            rst.put("classList", Store.page(folders, page, DISK_PAGE));
            rst.put("filesList", Store.page(files, page, DISK_PAGE).stream().map(f -> fileRow(store, f, memberid)).collect(Collectors.toList()));
            rst.put("preid", folder == null ? "" : folder.getString("classid"));
            return ok(rst);
        });
        backend.on("netdisc.addClass", req -> {
            JSONObject user = store.user(req);
            String name = req.p("name", "").trim();
            String classid = req.p("classid", "0");
            if (user == null || name.isEmpty()) {
                return fail("1", user == null ? "请先登录" : "文件夹名称不能为空");
            }
            if (!"0".equals(classid) && store.get("folders", "id", classid) == null) {
                return fail("1", "文件夹不存在");
            }
            if (!store.where("folders", f -> user.getString("memberid").equals(f.getString("memberid")) && req.p("type", "").equals(f.getString("type"))
                    && classid.equals(f.getString("classid")) && name.equals(f.getString("className"))).isEmpty()) {
                return fail("1", "文件夹已存在");
            }
            JSONObject folder = new JSONObject(true);
            folder.put("memberid", user.getString("memberid"));
            folder.put("type", req.p("type", "20"));
            folder.put("classid", classid);
            folder.put("className", name);
            folder.put("updatetime", Store.now());
            return ok(store.add("folders", "id", folder), "创建成功");
        });
        backend.on("netdisc.updateClass", req -> {
            JSONObject row = diskRow(store, req);
            String name = req.p("name", "").trim();
            if (row == null || name.isEmpty()) {
                return fail("1", row == null ? "文件不存在" : "名称不能为空");
            }
            if ("1".equals(req.p("type"))) {
                row.put("className", name);
                row.put("updatetime", Store.now());
            } else {
                row.put("fileName", name);
            }
            return ok(row, "修改成功");
        });
        backend.on("netdisc.del", req -> {
            JSONObject row = diskRow(store, req);
            if (row == null) {
                return fail("1", "文件不存在");
            }
            if ("1".equals(req.p("type"))) {
                List<String> gone = below(store, row.getString("id"));
                store.remove("folders", f -> gone.contains(f.getString("id")));
                store.remove("files", f -> gone.contains(f.getString("classid")));
            } else {
                store.table("files").remove(row);
            }
            return ok("", "删除成功");
        });
        backend.on("netdisc.remove", req -> {
            JSONObject row = diskRow(store, req);
            String classid = req.p("classid", "0");
            if (row == null || !"0".equals(classid) && store.get("folders", "id", classid) == null) {
                return fail("1", row == null ? "文件不存在" : "文件夹不存在");
            }
            if ("1".equals(req.p("type")) && below(store, row.getString("id")).contains(classid)) {
                return fail("1", "不能移动到自身或其子文件夹");
            }
            row.put("classid", classid);
            return ok(row, "移动成功");
        });
        backend.on("dynamic.collect", req -> {
            JSONObject user = store.user(req);
            String type = req.p("type", "");
            String dataid = req.p("dataid", "0");
            if (user == null || "files".equals(type) && store.get("files", "id", dataid) == null) {
                return fail("1", user == null ? "请先登录" : "文件不存在");
            }
            String memberid = user.getString("memberid");
            store.remove("collects", c -> memberid.equals(c.getString("memberid")) && type.equals(c.getString("type"))
                    && dataid.equals(c.getString("dataid")) && req.p("dynamicid", "0").equals(c.getString("dynamicid")));
            if (!"1".equals(req.p("status"))) {
                return ok("", "已取消收藏");
            }
            JSONObject collect = new JSONObject(true);
            collect.put("memberid", memberid);
            collect.put("type", type);
            collect.put("dataid", dataid);
            collect.put("dynamicid", req.p("dynamicid", "0"));
            collect.put("inputtime", Store.now());
            store.table("collects").add(collect);
            return ok("", "收藏成功");
        });
        backend.on("circle.insideEmployees", req -> {
            JSONObject self = store.get("members", "utid", req.p("utid", ""));
            if (self == null || !self.getString("teamid").equals(req.p("circleid"))) {
                return fail("1", "您不是该团队成员");
            }
            return ok(store.all("members", "teamid", self.getString("teamid")).stream().map(m -> employeeRow(store, m)).collect(Collectors.toList()));
        });
        backend.on("circle.addEmployee", req -> {
            JSONObject inviter = store.get("users", "uuid", req.p("inviter_uuid", "-"));
            String teamid = req.p("circleid", "");
            String mobile = req.p("mobile", "");
            if (inviter == null || manager(store, teamid, inviter.getString("memberid")) == null) {
                return fail("1", "只有管理员可以添加成员");
            }
            if (req.p("fullName", "").trim().isEmpty() || !mobile.matches("1\\d{10}")) {
                return fail("1", req.p("fullName", "").trim().isEmpty() ? "姓名不能为空" : "手机号格式不正确");
            }
            if (!store.where("members", m -> teamid.equals(m.getString("teamid")) && mobile.equals(m.getString("mobile"))).isEmpty()) {
                return fail("1", "该成员已在团队中");
            }
            JSONObject user = store.get("users", "username", mobile);
            JSONObject member = new JSONObject(true);
            member.put("teamid", teamid);
            member.put("memberid", user == null ? "0" : user.getString("memberid"));
            member.put("role", "1".equals(req.p("role")) ? "1" : "0");
            member.put("fullName", req.p("fullName").trim());
            member.put("mobile", mobile);
            member.put("job", req.p("job", ""));
            member.put("email", req.p("email", ""));
            member.put("locking", "0");
            member.put("isViewclouddisk", "1");
            return ok(store.add("members", "utid", member), "添加成功");
        });
        // Service records: those of the user's team in the month serverTime (yyyy-MM, Beijing time).
        backend.onList(req -> req.p("serverStatus") != null, req -> {
            if (store.user(req) == null) {
                return fail("1", "请先登录");
            }
            SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
            month.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            List<JSONObject> rows = Feeds.newest(store.where("records", r -> req.p("circleid", "").equals(r.getString("teamid"))
                    && req.p("serverStatus").equals(r.getString("serverStatus"))
                    && month.format(new Date(r.getLongValue("inputtime") * 1000)).equals(req.p("serverTime"))))
                    .stream().map(r -> {
                        JSONObject row = new JSONObject(true);
                        row.put("type", "service");
                        row.put("dynamicid", r.getString("id"));
                        row.put("serverMember", r.getString("serverMember"));
                        row.put("inputtime", r.getString("inputtime"));
                        row.put("extData", new JSONObject().fluentPut("content", r.getString("content")));
                        return row;
                    }).collect(Collectors.toList());
            return ok(Store.page(rows, req.i("page", 1), req.i("pagesize", 10)));
        });
        // A linkage category: its news (statue 2) or the needs posted in it (statue 1).
        backend.onList(req -> req.p("statue") != null && req.p("linkageid") != null, req -> {
            String linkageid = req.p("linkageid");
            List<JSONObject> rows;
            if ("2".equals(req.p("statue"))) {
                rows = Feeds.newest(store.where("news", n -> linkageid.equals(n.getString("linkageid")) && "2".equals(n.getString("statue"))))
                        .stream().map(Feeds::newsRow).collect(Collectors.toList());
            } else {
                JSONObject viewer = store.user(req);
                rows = Feeds.newest(store.all("posts", "linkageid", linkageid)).stream().map(p -> Posts.row(store, p, viewer)).collect(Collectors.toList());
            }
            return ok(Store.page(rows, req.i("page", 1), req.i("pagesize", 15)));
        });
    }

    /** The folder (type "1") or file (type "2") a request names by id, or null. */
    private static JSONObject diskRow(Store store, Req req) {
        return store.get("1".equals(req.p("type")) ? "folders" : "2".equals(req.p("type")) ? "files" : "-", "id", req.p("id", ""));
    }

    /** The folder's id and the ids of all the folders below it. */
    private static List<String> below(Store store, String id) {
        List<String> ids = new ArrayList<>(Collections.singletonList(id));
        for (int i = 0; i < ids.size(); i++) {
            String parent = ids.get(i);
            store.all("folders", "classid", parent).forEach(f -> ids.add(f.getString("id")));
        }
        return ids;
    }

    /** The user's membership of the team when the user manages it, else null. */
    private static JSONObject manager(Store store, String teamid, String memberid) {
        return store.where("members", m -> teamid.equals(m.getString("teamid")) && memberid.equals(m.getString("memberid"))
                && "1".equals(m.getString("role"))).stream().findFirst().orElse(null);
    }

    private static JSONObject fileRow(Store store, JSONObject file, String viewer) {
        JSONObject owner = store.get("users", "memberid", file.getString("memberid"));
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"id", "fileName", "fileUrl", "inputtime"}) {
            row.put(key, file.getString(key));
        }
        row.put("iscollect", store.where("collects", c -> viewer.equals(c.getString("memberid")) && "files".equals(c.getString("type"))
                && file.getString("id").equals(c.getString("dataid"))).isEmpty() ? "0" : "1");
        row.put("releaseUid", file.getString("memberid"));
        row.put("uuid", owner == null ? "" : owner.getString("uuid"));
        return row;
    }

    private static JSONObject employeeRow(Store store, JSONObject member) {
        JSONObject user = store.get("users", "memberid", member.getString("memberid"));
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"memberid", "fullName", "mobile", "role", "locking", "isViewclouddisk"}) {
            row.put(key, member.getString(key));
        }
        row.put("uuid", user == null ? "" : user.getString("uuid"));
        row.put("email", member.getString("email") != null ? member.getString("email") : user == null ? "" : user.getString("email"));
        row.put("avatar", user == null ? "" : user.getString("avatar"));
        return row;
    }
}
