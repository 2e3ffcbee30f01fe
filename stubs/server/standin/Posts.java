/*
 * Part of the stand-in backend (see Backend): circle posts (动态) — how a post row reads for a viewer (likes,
 * comments, share link), liking and commenting. Table shapes: see Feeds.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import static standin.Backend.Answers.fail;
import static standin.Backend.Answers.ok;

final class Posts {

    private Posts() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("dynamic.favour", req -> {
            JSONObject user = store.user(req);
            JSONObject post = store.get("posts", "dynamicid", req.p("dynamicid"));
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
            comment.put("reply_memberid", req.p("reply_memberid", ""));
            comment.put("inputtime", Store.now());
            return ok(store.add("comments", "commentid", comment), "评论成功");
        });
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
        List<JSONObject> favours = store.all("favours", "dynamicid", id);
        row.put("favourNum", String.valueOf(favours.size()));
        row.put("isFav", viewer != null && favours.stream().anyMatch(f -> viewer.getString("memberid").equals(f.getString("memberid"))) ? "1" : "0");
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
