/*
 * Part of the stand-in backend (see Backend): circle posts (动态) — how a post row reads for a viewer (likes,
 * comments, collect state, share link); the lists by circle (and class) and by member; a post's
 * detail (or a news item's); liking, commenting and replying, reply lists; deleting posts and comments,
 * putting on top; a member's page; share counts. (Collecting, following and reply likes: see Work, Mine, Quiz.)
 * Table shapes: see Feeds; rows here also hold these keys:
 *   posts    classid (the circle's post class); resource entries are
 *            {t: "1" picture / "2" video, url: the file's path under the host (static/upload/...), img: /upload/...}
 *   comments cid (the comment replied to, "0" for none), reply_memberid, praiseNum, teamid and utid (the
 *            commenter's circle and membership)
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static standin.Backend.Answers.fail;
import static standin.Backend.Answers.ok;

final class Posts {

    private Posts() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("dynamic.favour", req -> {
            JSONObject user = store.user(req);
            JSONObject found = store.get("posts", "dynamicid", req.p("dynamicid"));
            JSONObject post = found != null ? found : store.get("news", "dynamicid", req.p("dynamicid"));
            if (user == null || post == null) {
                return fail("1", user == null ? "请先登录" : "动态不存在");
            }
            String memberid = user.getString("memberid");
            store.remove("favours", f -> post.getString("dynamicid").equals(f.getString("dynamicid")) && memberid.equals(f.getString("memberid")));
            if ("1".equals(req.p("status"))) {
                JSONObject favour = new JSONObject();
                favour.put("dynamicid", post.getString("dynamicid"));
                favour.put("memberid", memberid);
                store.table("favours").add(favour);
            }
            return ok(String.valueOf(store.all("favours", "dynamicid", post.getString("dynamicid")).size()));
        });
        backend.on("circle.dynamicComment", req -> {
            JSONObject user = store.user(req);
            JSONObject post = store.get("posts", "dynamicid", req.p("dynamicid"));
            if (user == null || post == null) {
                return fail("1", user == null ? "请先登录" : "动态不存在");
            }
            if (req.p("content", "").trim().isEmpty()) {
                return fail("1", "评论内容不能为空");
            }
            JSONObject comment = new JSONObject(true);
            comment.put("dynamicid", post.getString("dynamicid"));
            comment.put("memberid", user.getString("memberid"));
            comment.put("content", req.p("content"));
            comment.put("cid", req.p("cid", "0"));
            comment.put("teamid", req.p("teamid", ""));
            comment.put("utid", req.p("utid", ""));
            comment.put("reply_memberid", req.p("reply_memberid", ""));
            comment.put("praiseNum", "0");
            comment.put("inputtime", Store.now());
            return ok(store.add("comments", "commentid", comment), "评论成功");
        });
        // Lists: a circle's posts (of one class unless classid is empty or "0"), pinned first; a member's posts.
        backend.on("circle.dynamicList", req -> list(store, req, p -> p.getString("teamid").equals(req.p("teamid"))
                && ("0".equals(req.p("classid", "0")) || req.p("classid").equals(p.getString("classid"))), true));
        backend.on("user.dynamicList", req -> list(store, req, p -> p.getString("memberid").equals(req.p("memberid2")), false));
        backend.on("dynamic.detail", req -> {
            JSONObject viewer = store.user(req);
            JSONObject post = store.get("posts", "dynamicid", req.p("dynamicid"));
            JSONObject news = store.get("news", "dynamicid", req.p("dynamicid"));
            if (post != null) {
                return ok(row(store, post, viewer));
            }
            if (news == null) {
                return fail("1", "动态不存在");
            }
            JSONObject row = Feeds.newsRow(news);
            row.put("dataid", news.getString("dynamicid"));
            JSONObject publisher = store.get("users", "memberid", news.getString("memberid"));
            for (String key : new String[]{"memberid", "uuid", "circleid"}) {
                row.put(key, publisher == null || publisher.getString(key) == null ? "" : publisher.getString(key));
            }
            row.put("isFav", favoured(store, news.getString("dynamicid"), viewer));
            row.put("isCollect", collected(store, row, viewer));
            return ok(row);
        });
        backend.on("circle.dynamicTop", req -> {
            JSONObject post = store.get("posts", "dynamicid", req.p("dynamicid"));
            String refused = refused(store, req, post, false);
            if (refused != null) {
                return fail("1", refused);
            }
            post.put("istop", "1".equals(req.p("status")) ? "1" : "0");
            return ok("", "设置成功");
        });
        backend.on("circle.delDynamic", req -> {
            JSONObject post = store.get("posts", "dynamicid", req.p("dynamicid"));
            String refused = refused(store, req, post, true);
            if (refused != null) {
                return fail("1", refused);
            }
            String id = post.getString("dynamicid");
            store.remove("posts", p -> p == post);
            store.remove("comments", c -> id.equals(c.getString("dynamicid")));
            store.remove("favours", f -> id.equals(f.getString("dynamicid")));
            return ok("", "删除成功");
        });
        backend.on("circle.delDynamicComment", req -> {
            JSONObject comment = store.get("comments", "commentid", req.p("commentid"));
            JSONObject user = store.user(req);
            if (comment == null || user == null) {
                return fail("1", user == null ? "请先登录" : "评论不存在");
            }
            if (!user.getString("memberid").equals(comment.getString("memberid"))) {
                String refused = refused(store, req, store.get("posts", "dynamicid", comment.getString("dynamicid")), true);
                if (refused != null) {
                    return fail("1", refused);
                }
            }
            String id = comment.getString("commentid");
            store.remove("comments", c -> id.equals(c.getString("commentid")) || id.equals(c.getString("cid")));
            return ok("", "删除成功");
        });
        // A comment's replies, oldest first (IndexDetailBean).
        backend.on("circle.dynamicReplyList", req -> {
            List<JSONObject> replies = store.all("comments", "cid", req.p("commentid", "-")).stream()
                    .sorted(Comparator.comparingInt(c -> c.getIntValue("commentid"))).map(c -> {
                        JSONObject by = store.get("users", "memberid", c.getString("memberid"));
                        JSONObject to = store.get("users", "memberid", c.getString("reply_memberid"));
                        JSONObject row = new JSONObject(true);
                        for (String key : new String[]{"commentid", "memberid", "content", "inputtime"}) {
                            row.put(key, c.getString(key));
                        }
                        row.put("praiseNum", c.getString("praiseNum") == null ? "0" : c.getString("praiseNum"));
                        row.put("uuid", by == null ? "" : by.getString("uuid"));
                        row.put("nickname", by == null ? "" : name(by));
                        row.put("avatar", by == null ? "" : by.getString("avatar"));
                        row.put("reply_nickname", to == null ? "" : name(to));
                        row.put("isDo", "0");
                        return row;
                    }).collect(Collectors.toList());
            return ok(Store.page(replies, req.i("page", 1), req.i("pagesize", 15)));
        });
        backend.on("user.countpage", req -> {
            JSONObject viewer = store.user(req);
            JSONObject user = store.get("users", "memberid", req.p("memberid2"));
            if (user == null) {
                return fail("1", "用户不存在");
            }
            String id = user.getString("memberid");
            JSONObject rst = new JSONObject(true);
            rst.put("nickname", name(user));
            rst.put("avatar", user.getString("avatar"));
            rst.put("circleNum", String.valueOf(store.all("members", "memberid", id).size()));
            rst.put("fansNum", String.valueOf(store.all("follows", "memberid2", id).size()));
            rst.put("focusNum", String.valueOf(store.all("follows", "memberid", id).size()));
            rst.put("isFocus", viewer != null && following(store, viewer, id) ? 1 : 0);
            return ok(rst);
        });
    }

    /** One page of the posts that pass the test, newest first (pinned ones first when asked), as the viewer sees them. */
    private static JSONObject list(Store store, Req req, Predicate<JSONObject> test, boolean pinnedFirst) {
        JSONObject viewer = store.user(req);
        List<JSONObject> rows = Feeds.newest(store.where("posts", test)).stream()
                .sorted(Comparator.comparingInt(p -> pinnedFirst && "1".equals(p.getString("istop")) ? 0 : 1))
                .map(p -> row(store, p, viewer)).collect(Collectors.toList());
        return ok(Store.page(rows, req.i("page", 1), req.i("pagesize", 15)));
    }

    /**
     * Why the user of the request may not change the post, or null when allowed: a manager of its circle may
     * (the author too, when authorOk).
     */
    private static String refused(Store store, Req req, JSONObject post, boolean authorOk) {
        JSONObject user = store.user(req);
        if (user == null || post == null) {
            return user == null ? "请先登录" : "动态不存在";
        }
        String memberid = user.getString("memberid");
        boolean manager = store.where("members", m -> memberid.equals(m.getString("memberid"))
                && post.getString("teamid").equals(m.getString("teamid")) && "1".equals(m.getString("role"))).size() > 0;
        return manager || authorOk && memberid.equals(post.getString("memberid")) ? null : "没有权限";
    }

    private static boolean following(Store store, JSONObject viewer, String memberid2) {
        return store.where("follows", f -> viewer.getString("memberid").equals(f.getString("memberid"))
                && memberid2.equals(f.getString("memberid2"))).size() > 0;
    }

    private static String favoured(Store store, String id, JSONObject viewer) {
        return viewer != null && store.where("favours", f -> id.equals(f.getString("dynamicid"))
                && viewer.getString("memberid").equals(f.getString("memberid"))).size() > 0 ? "1" : "0";
    }

    private static String collected(Store store, JSONObject row, JSONObject viewer) {
        return viewer != null && store.where("collects", c -> viewer.getString("memberid").equals(c.getString("memberid"))
                && row.getString("dataid").equals(c.getString("dataid")) && row.getString("type").equals(c.getString("type"))).size() > 0 ? "1" : "0";
    }

    /** A post as the feeds read it (DynamicDetailsBean), seen by the viewer (null when nobody is logged in). */
    static JSONObject row(Store store, JSONObject post, JSONObject viewer) {
        String id = post.getString("dynamicid");
        JSONObject author = store.get("users", "memberid", post.getString("memberid"));
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"dynamicid", "type", "memberid", "utid", "content", "inputtime"}) {
            row.put(key, post.getString(key) == null ? "" : post.getString(key));
        }
        row.put("circleid", post.getString("teamid"));
        row.put("istop", post.getString("istop") == null ? "0" : post.getString("istop"));
        row.put("uuid", author == null ? "" : author.getString("uuid"));
        row.put("nickname", author == null ? "" : name(author));
        row.put("avatar", author == null ? "" : author.getString("avatar"));
        row.put("resource", post.getJSONArray("resource") == null ? new JSONArray() : post.getJSONArray("resource"));
        row.put("dataid", id);
        row.put("isCollect", collected(store, row, viewer));
        List<JSONObject> favours = store.all("favours", "dynamicid", id);
        row.put("favourNum", String.valueOf(favours.size()));
        row.put("isFav", favoured(store, id, viewer));
        JSONArray favsUsers = new JSONArray();
        for (JSONObject favour : favours) {
            JSONObject by = store.get("users", "memberid", favour.getString("memberid"));
            favsUsers.add(new JSONObject().fluentPut("nickname", by == null ? "" : name(by)));
        }
        row.put("favsUsers", favsUsers);
        List<JSONObject> comments = store.all("comments", "dynamicid", id);
        row.put("commentNum", String.valueOf(comments.size()));
        JSONArray commentUsers = new JSONArray();
        for (JSONObject comment : comments) {
            JSONObject by = store.get("users", "memberid", comment.getString("memberid"));
            commentUsers.add(new JSONObject(true).fluentPut("nickname", by == null ? "" : name(by)).fluentPut("content", comment.getString("content")));
        }
        row.put("commentUsers", commentUsers);
        JSONObject share = new JSONObject(true);
        share.put("shareUrl", "http://app.server.example/index.php?m=h5.dynamic&dynamicid=" + id);
        share.put("shareTit", author == null ? "动态" : name(author) + "的动态");
        share.put("shareDesc", post.getString("content"));
        share.put("shareImg", "");
        row.put("share", share);
        return row;
    }

    /** The name a user shows under: the real name, else the nickname. */
    static String name(JSONObject user) {
        String realname = user.getString("realname");
        return realname == null || realname.isEmpty() ? user.getString("nickname") : realname;
    }
}
