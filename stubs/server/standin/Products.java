/*
 * Part of the stand-in backend (see Backend): a circle's products and services (营销资料, m=marketingInfo.*) —
 * the list by class, the detail, likes, comments and their replies, deleting —, the circle's product classes
 * and the system's suggested class names, the circle's post classes (circle.getDynamicClass) and member groups;
 * also following a user and collecting, which the product detail does.
 *
 * Tables added here and the keys their rows hold:
 *   products        infoid, teamid, utid, memberid (author), classid, title, description, thumb, tel, viewNum,
 *                   inputtime, updatetime
 *   productFavours  infoid, memberid
 *   productClasses  classid, teamid, sectionid, className, listorder
 *   sysSections     syssectionid, classes (the suggested names, comma-separated)
 *   dynamicClasses  classid, teamid, parentid ("0" first level), className, listorder, update
 *   groups          groupid, teamid, groupName, listorder (members rows carry groupid; "0" = no group)
 *   collects        memberid, dataid, type ("5" product)
 * Product comments are rows of the shared comments table with infoid instead of dynamicid: cid is "0" for a
 * comment and the comment's commentid for its replies; reply_memberid is whom a reply answers; praiseNum counts
 * likes (circle.dynamicCommentFavour, which the app also uses for product comments, sends no user).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static standin.Backend.Answers.fail;
import static standin.Backend.Answers.ok;

final class Products {

    private static final int PAGE = 10;

    private Products() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("marketingInfo.getList", req -> {
            if (store.get("circles", "teamid", req.p("teamid", "")) == null) {
                return fail("1", "圈子不存在");
            }
            String classid = req.p("classid", "0");
            List<JSONObject> rows = Feeds.newest(store.where("products", p -> p.getString("teamid").equals(req.p("teamid"))
                    && ("0".equals(classid) || classid.equals(p.getString("classid")))))
                    .stream().map(p -> listRow(store, p)).collect(Collectors.toList());
            return ok(Store.page(rows, req.i("page", 1), PAGE));
        });
        backend.on("marketingInfo.detail", req -> {
            JSONObject product = store.get("products", "infoid", req.p("infoid", ""));
            if (product == null) {
                return fail("1", "资料不存在");
            }
            product.put("viewNum", product.getIntValue("viewNum") + 1);
            return ok(detailRow(store, product, store.user(req)));
        });
        backend.on("marketingInfo.favour", req -> {
            JSONObject user = store.user(req);
            JSONObject product = store.get("products", "infoid", req.p("infoid", ""));
            if (user == null || product == null) {
                return fail("1", user == null ? "请先登录" : "资料不存在");
            }
            String infoid = product.getString("infoid");
            String memberid = user.getString("memberid");
            store.remove("productFavours", f -> infoid.equals(f.getString("infoid")) && memberid.equals(f.getString("memberid")));
            if ("1".equals(req.p("status"))) {
                store.table("productFavours").add(new JSONObject().fluentPut("infoid", infoid).fluentPut("memberid", memberid));
            }
            return ok(String.valueOf(store.all("productFavours", "infoid", infoid).size()));
        });
        backend.on("marketingInfo.commentList", req -> {
            if (store.get("products", "infoid", req.p("infoid", "")) == null) {
                return fail("1", "资料不存在");
            }
            List<JSONObject> rows = store.where("comments", c -> req.p("infoid").equals(c.getString("infoid")) && "0".equals(c.getString("cid")))
                    .stream().map(c -> commentRow(store, c, true)).collect(Collectors.toList());
            return ok(Store.page(rows, req.i("page", 1), PAGE));
        });
        backend.on("marketingInfo.comment", req -> {
            JSONObject user = store.user(req);
            JSONObject product = store.get("products", "infoid", req.p("infoid", ""));
            if (user == null || product == null) {
                return fail("1", user == null ? "请先登录" : "资料不存在");
            }
            if (req.p("content", "").trim().isEmpty()) {
                return fail("1", "评论内容不能为空");
            }
            String cid = req.p("cid", "0");
            JSONObject parent = store.get("comments", "commentid", cid);
            if (!"0".equals(cid) && (parent == null || !product.getString("infoid").equals(parent.getString("infoid")))) {
                return fail("1", "评论不存在");
            }
            JSONObject comment = new JSONObject(true);
            comment.put("infoid", product.getString("infoid"));
            comment.put("memberid", user.getString("memberid"));
            comment.put("content", req.p("content"));
            comment.put("cid", cid);
            comment.put("reply_memberid", req.p("reply_memberid", ""));
            comment.put("praiseNum", "0");
            comment.put("inputtime", Store.now());
            store.add("comments", "commentid", comment);
            return ok(new JSONObject().fluentPut("commentid", comment.getString("commentid")), "评论成功");
        });
        backend.on("marketingInfo.delComment", req -> {
            JSONObject user = store.user(req);
            JSONObject comment = store.get("comments", "commentid", req.p("commentid", ""));
            if (user == null || comment == null || !req.p("infoid", "").equals(comment.getString("infoid"))) {
                return fail("1", user == null ? "请先登录" : "评论不存在");
            }
            JSONObject product = store.get("products", "infoid", comment.getString("infoid"));
            if (!user.getString("memberid").equals(comment.getString("memberid")) && !mayManage(store, product, user)) {
                return fail("1", "没有权限删除此评论");
            }
            String id = comment.getString("commentid");
            store.remove("comments", c -> id.equals(c.getString("commentid")) || id.equals(c.getString("cid")));
            return ok("", "删除成功");
        });
        backend.on("marketingInfo.delete", req -> {
            JSONObject user = store.user(req);
            JSONObject product = store.get("products", "infoid", req.p("infoid", ""));
            if (user == null || product == null) {
                return fail("1", user == null ? "请先登录" : "资料不存在");
            }
            if (!mayManage(store, product, user)) {
                return fail("1", "只有管理员和资料创建者才能删除");
            }
            String infoid = product.getString("infoid");
            store.remove("products", p -> infoid.equals(p.getString("infoid")));
            store.remove("productFavours", f -> infoid.equals(f.getString("infoid")));
            store.remove("comments", c -> infoid.equals(c.getString("infoid")));
            return ok("", "删除成功");
        });
        registerClasses(backend, store);
    }

    /** The circle's product classes, the suggested names, the post classes and the member groups. */
    private static void registerClasses(Backend backend, Store store) {
        backend.on("marketingInfo.getSectionClass", req -> {
            if (store.get("circles", "teamid", req.p("teamid", "")) == null) {
                return fail("1", "圈子不存在");
            }
            JSONArray rst = new JSONArray();
            rst.add(new JSONObject(true).fluentPut("classid", "0").fluentPut("className", "全部"));
            for (JSONObject c : ordered(store.where("productClasses", c -> c.getString("teamid").equals(req.p("teamid"))
                    && c.getString("sectionid").equals(req.p("sectionid", "1"))))) {
                rst.add(new JSONObject(true).fluentPut("classid", c.getString("classid")).fluentPut("className", c.getString("className")));
            }
            return ok(rst);
        });
        backend.on("marketingInfo.getSysSectionClass", req -> {
            JSONObject section = store.get("sysSections", "syssectionid", req.p("syssectionid", ""));
            return ok(new JSONObject().fluentPut("classes", section == null ? "" : section.getString("classes")));
        });
        backend.on("marketingInfo.saveSectionClass", req -> {
            String refused = refuse(store, req);
            if (refused != null) {
                return fail("1", refused);
            }
            JSONArray rows = req.p("newClass", "").isEmpty() ? new JSONArray() : JSON.parseArray(req.p("newClass"));
            List<JSONObject> saved = rows.stream().map(r -> (JSONObject) r).collect(Collectors.toList());
            String bad = badNames(saved, "className");
            if (bad != null) {
                return fail("1", bad);
            }
            for (Object id : req.p("delClass", "").isEmpty() ? new JSONArray() : JSON.parseArray(req.p("delClass"))) {
                store.remove("productClasses", c -> c.getString("classid").equals(String.valueOf(id)) && c.getString("teamid").equals(req.p("teamid")));
            }
            for (JSONObject row : saved) {
                JSONObject c = save(store, "productClasses", "classid", row.getString("classid"), req.p("teamid"));
                c.putIfAbsent("sectionid", "1");
                c.put("className", row.getString("className"));
                c.put("listorder", row.getString("listorder"));
            }
            return ok("", "保存成功");
        });
        backend.on("circle.getDynamicClass", req -> {
            if (store.get("circles", "teamid", req.p("teamid", "")) == null) {
                return fail("1", "圈子不存在");
            }
            JSONArray rst = new JSONArray();
            for (JSONObject c : ordered(store.where("dynamicClasses", c -> c.getString("teamid").equals(req.p("teamid")) && "0".equals(c.getString("parentid"))))) {
                JSONObject row = classRow(c);
                row.put("child", ordered(store.all("dynamicClasses", "parentid", c.getString("classid"))).stream()
                        .map(Products::classRow).collect(Collectors.toList()));
                rst.add(row);
            }
            return ok(rst);
        });
        backend.on("circle.saveDynamicClass", req -> {
            String refused = refuse(store, req);
            List<JSONObject> saved = indexed(req, "newClass", "classid", "className", "listorder", "parentid", "update");
            String bad = refused != null ? refused : badNames(saved, "className");
            if (bad != null) {
                return fail("1", bad);
            }
            for (String id : indexed(req, "delClass")) {
                store.remove("dynamicClasses", c -> c.getString("teamid").equals(req.p("teamid"))
                        && (id.equals(c.getString("classid")) || id.equals(c.getString("parentid"))));
            }
            for (JSONObject row : saved) {
                JSONObject c = save(store, "dynamicClasses", "classid", row.getString("classid"), req.p("teamid"));
                for (String key : new String[]{"className", "listorder", "parentid", "update"}) {
                    c.put(key, row.getString(key));
                }
            }
            return ok("", "保存成功");
        });
    }

    /** Why the request may not change the circle's settings (utid must be a manager of teamid), or null. */
    private static String refuse(Store store, Req req) {
        JSONObject member = store.get("members", "utid", req.p("utid", ""));
        if (member == null || !member.getString("teamid").equals(req.p("teamid"))) {
            return "您不是该圈子的成员";
        }
        return "1".equals(member.getString("role")) || "2".equals(member.getString("role")) ? null : "只有管理员才能设置";
    }

    /** Whether the user wrote the product or manages its circle. */
    private static boolean mayManage(Store store, JSONObject product, JSONObject user) {
        String memberid = user.getString("memberid");
        return memberid.equals(product.getString("memberid")) || store.where("members", m -> memberid.equals(m.getString("memberid"))
                && product.getString("teamid").equals(m.getString("teamid")) && ("1".equals(m.getString("role")) || "2".equals(m.getString("role")))).size() > 0;
    }

    /** An error when a name is empty or two names are the same, else null. */
    private static String badNames(List<JSONObject> rows, String key) {
        Set<String> names = new HashSet<>();
        for (JSONObject row : rows) {
            String name = row.getString(key) == null ? "" : row.getString(key).trim();
            if (name.isEmpty()) {
                return "名称不能为空";
            }
            if (!names.add(name)) {
                return "名称不能相同";
            }
        }
        return null;
    }

    /** The circle's row of the table with that id, or a new one when the id is "0" or unknown. */
    private static JSONObject save(Store store, String table, String idKey, String id, String teamid) {
        JSONObject row = store.get(table, idKey, id == null ? "" : id);
        if (row == null || !teamid.equals(row.getString("teamid"))) {
            row = store.add(table, idKey, new JSONObject(true).fluentPut("teamid", teamid));
        }
        return row;
    }

    /** The rows of form fields name[i][key] (i = 0, 1, ...), as the app sends lists. */
    private static List<JSONObject> indexed(Req req, String name, String... keys) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; req.p(name + "[" + i + "][" + keys[0] + "]") != null; i++) {
            JSONObject row = new JSONObject(true);
            for (String key : keys) {
                row.put(key, req.p(name + "[" + i + "][" + key + "]"));
            }
            rows.add(row);
        }
        return rows;
    }

    /** The values of form fields name[0], name[1], ... */
    private static List<String> indexed(Req req, String name) {
        List<String> values = new ArrayList<>();
        for (int i = 0; req.p(name + "[" + i + "]") != null; i++) {
            values.add(req.p(name + "[" + i + "]"));
        }
        return values;
    }

    private static List<JSONObject> ordered(List<JSONObject> rows) {
        return rows.stream().sorted(Comparator.comparingInt((JSONObject r) -> r.getIntValue("listorder"))).collect(Collectors.toList());
    }

    private static JSONObject classRow(JSONObject c) {
        return new JSONObject(true).fluentPut("classid", c.getString("classid")).fluentPut("className", c.getString("className"))
                .fluentPut("update", c.getString("update") == null ? "1" : c.getString("update"));
    }

    /** A product as the lists read it (ProductBean). */
    private static JSONObject listRow(Store store, JSONObject product) {
        JSONObject author = store.get("users", "memberid", product.getString("memberid"));
        JSONObject member = store.get("members", "utid", product.getString("utid"));
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"infoid", "title", "description", "thumb"}) {
            row.put(key, product.getString(key) == null ? "" : product.getString(key));
        }
        row.put("fullName", member != null ? member.getString("fullName") : author == null ? "" : Posts.name(author));
        row.put("avatar", author == null ? "" : author.getString("avatar"));
        row.put("uuid", author == null ? "" : author.getString("uuid"));
        row.put("detailUrl", detailUrl(product));
        JSONObject share = new JSONObject(true);
        share.put("shareUrl", detailUrl(product));
        share.put("shareTit", product.getString("title"));
        share.put("shareDesc", product.getString("description"));
        share.put("shareImg", row.getString("thumb"));
        row.put("shareData", share);
        return row;
    }

    private static String detailUrl(JSONObject product) {
        return "http://app.server.example/index.php?m=h5.marketingInfo&infoid=" + product.getString("infoid");
    }

    /** A product's detail (ProductDetailsBean) as the viewer (null when unknown) sees it. */
    private static JSONObject detailRow(Store store, JSONObject product, JSONObject viewer) {
        String infoid = product.getString("infoid");
        String me = viewer == null ? "" : viewer.getString("memberid");
        JSONObject author = store.get("users", "memberid", product.getString("memberid"));
        JSONObject circle = store.get("circles", "teamid", product.getString("teamid"));
        JSONObject row = new JSONObject(true);
        row.put("infoid", infoid);
        row.put("memberid", product.getString("memberid"));
        row.put("uuid", author == null ? "" : author.getString("uuid"));
        row.put("nickname", author == null ? "" : Posts.name(author));
        row.put("avatar", author == null ? "" : author.getString("avatar"));
        row.put("creattime", product.getString("inputtime"));
        row.put("updatetime", product.getString("updatetime") == null ? product.getString("inputtime") : product.getString("updatetime"));
        row.put("detailUrl", detailUrl(product));
        row.put("teamName", circle == null ? "" : circle.getString("teamName"));
        row.put("employeeNum", String.valueOf(store.all("members", "teamid", product.getString("teamid")).size()));
        row.put("classId", product.getString("classid"));
        row.put("tel", product.getString("tel") == null ? "" : product.getString("tel"));
        List<JSONObject> favours = store.all("productFavours", "infoid", infoid);
        row.put("isFav", favours.stream().anyMatch(f -> me.equals(f.getString("memberid"))) ? "1" : "0");
        row.put("isFocus", store.where("follows", f -> me.equals(f.getString("memberid"))
                && product.getString("memberid").equals(f.getString("memberid2"))).isEmpty() ? "0" : "1");
        row.put("isCollect", store.where("collects", c -> me.equals(c.getString("memberid")) && infoid.equals(c.getString("dataid"))
                && "5".equals(c.getString("type"))).isEmpty() ? "0" : "1");
        row.put("favourNum", String.valueOf(favours.size()));
        row.put("viewNum", product.getString("viewNum"));
        JSONArray favsUsers = new JSONArray();
        for (JSONObject favour : favours) {
            JSONObject by = store.get("users", "memberid", favour.getString("memberid"));
            favsUsers.add(new JSONObject().fluentPut("avatar", by == null ? "" : by.getString("avatar")));
        }
        row.put("favsUsers", favsUsers);
        return row;
    }

    /** A comment or reply (IndexDetailBean); a comment also carries its reply count and first two replies. */
    private static JSONObject commentRow(Store store, JSONObject comment, boolean withReplies) {
        JSONObject by = store.get("users", "memberid", comment.getString("memberid"));
        JSONObject to = store.get("users", "memberid", comment.getString("reply_memberid") == null ? "" : comment.getString("reply_memberid"));
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"commentid", "memberid", "content", "inputtime"}) {
            row.put(key, comment.getString(key));
        }
        row.put("praiseNum", comment.getString("praiseNum") == null ? "0" : comment.getString("praiseNum"));
        row.put("uuid", by == null ? "" : by.getString("uuid"));
        row.put("nickname", by == null ? "" : Posts.name(by));
        row.put("avatar", by == null ? "" : by.getString("avatar"));
        row.put("reply_nickname", to == null ? "" : Posts.name(to));
        if (withReplies) {
            List<JSONObject> replies = store.all("comments", "cid", comment.getString("commentid"));
            row.put("replyNum", String.valueOf(replies.size()));
            row.put("reply", replies.stream().limit(2).map(r -> commentRow(store, r, false)).collect(Collectors.toList()));
        }
        return row;
    }
}
