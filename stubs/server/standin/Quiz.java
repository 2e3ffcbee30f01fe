/*
 * Part of the stand-in backend (see Backend): circle questions and answers (问答, consultations) — asking
 * (m=publish, t=Consultation), the question lists and detail, answering (dynamic.comment) with pictures and
 * voice, replies to answers, likes, ending a consultation, collecting, inviting members, and deleting.
 *
 * Tables it adds, besides questions, answers and comments (keys in Feeds):
 *   collects  memberid, type ("4" a question), dataid
 *   invites   dynamicid, memberid (the member invited)
 * Replies to answers are rows of comments that carry an answerid instead of a dynamicid.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import static standin.Backend.Answers.fail;
import static standin.Backend.Answers.ok;

/**
 * Registers in-memory handlers for circle questions, answers, replies, likes, collects and
 * invites, all kept as Store rows. Each handler checks the logged-in user and that the rows exist,
 * changes the rows, and builds its response with question, answer and reply. When no question
 * matches, dynamic.detail hands the request to the action that was registered for it before, so
 * this must be registered after that action. Deleting a question also removes its answers, their
 * replies and its invites.
 */
final class Quiz {

    private Quiz() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("publish", req -> {
            JSONObject user = store.user(req);
            if (user == null) {
                return fail("1", "请先登录");
            }
            if (!"Consultation".equals(req.p("t"))) {
                return fail("1", "不支持的发布类型");
            }
            String content = req.p("content", "").trim();
            if (content.isEmpty()) {
                return fail("1", "请输入问题内容");
            }
            JSONObject question = new JSONObject(true);
            // One sequence of dynamic ids on the server: a question never shares its id with a post.
            question.put("dynamicid", store.nextId("posts"));
            question.put("memberid", user.getString("memberid"));
            question.put("teamid", req.p("circleid", ""));
            question.put("utid", req.p("utid", ""));
            question.put("title", req.p("consult_title", content));
            question.put("content", content);
            question.put("classify", req.p("classify", ""));
            question.put("isread", "1");
            question.put("advisoryStatus", "0");
            question.put("visibleType", "0");
            question.put("inputtime", Store.now());
            store.table("questions").add(question);
            return ok(new JSONObject().fluentPut("dynamicid", question.getString("dynamicid")), "发布成功");
        });
        // A circle's questions (teamid), else the user's own.
        backend.on("circle.questionList", req -> {
            JSONObject user = store.user(req);
            if (user == null) {
                return fail("1", "请先登录");
            }
            String teamid = req.p("teamid", "");
            if (!teamid.isEmpty() && memberOf(store, user, teamid) == null) {
                return fail("1", "您不是该圈子成员");
            }
            List<JSONObject> rows = Feeds.newest(teamid.isEmpty() ? store.all("questions", "memberid", user.getString("memberid"))
                    : store.all("questions", "teamid", teamid)).stream().map(q -> question(store, q, user)).collect(Collectors.toList());
            return ok(Store.page(rows, req.i("page", 1), 10));
        });
        Backend.Action otherDetail = backend.action("dynamic.detail");
        backend.on("dynamic.detail", req -> {
            JSONObject q = store.get("questions", "dynamicid", req.p("dynamicid"));
            if (q == null) {
                return otherDetail != null ? otherDetail.handle(req) : fail("1", "该问题不存在或已删除");
            }
            JSONObject user = store.user(req);
            if (user != null && user.getString("memberid").equals(q.getString("memberid"))) {
                q.put("isread", "1");
            }
            return ok(question(store, q, user));
        });
        // Answers newer than maxid, oldest first; minid and maxid bound what the app holds.
        backend.on("dynamic.commentList", req -> {
            List<JSONObject> all = store.all("answers", "dynamicid", req.p("dynamicid", ""));
            all.sort(Comparator.comparingInt(a -> a.getIntValue("answerid")));
            int maxid = req.i("maxid", 0);
            List<JSONObject> rows = Store.page(all.stream().filter(a -> a.getIntValue("answerid") > maxid)
                    .collect(Collectors.toList()), req.i("page", 1), 20);
            JSONObject answer = ok(rows.stream().map(a -> answer(store, a)).collect(Collectors.toList()));
            answer.put("minid", all.isEmpty() ? "0" : all.get(0).getString("answerid"));
            answer.put("maxid", rows.isEmpty() ? String.valueOf(maxid) : rows.get(rows.size() - 1).getString("answerid"));
            return answer;
        });
        backend.on("dynamic.comment", req -> {
            JSONObject user = store.user(req);
            JSONObject q = store.get("questions", "dynamicid", req.p("dynamicid"));
            if (user == null || q == null) {
                return fail("1", user == null ? "请先登录" : "该问题不存在或已删除");
            }
            if ("1".equals(q.getString("advisoryStatus"))) {
                return fail("1", "该咨询已结束");
            }
            if (req.p("content", "").trim().isEmpty() && req.p("audio", "").isEmpty()) {
                return fail("1", "请输入回答内容");
            }
            JSONObject a = new JSONObject(true);
            a.put("dynamicid", q.getString("dynamicid"));
            a.put("memberid", user.getString("memberid"));
            a.put("content", req.p("content", "").trim());
            a.put("resource", JSON.parseArray(req.p("resource", "[]")));
            a.put("audio", req.p("audio", ""));
            a.put("audio_duration", req.p("audio_duration", ""));
            a.put("favourNum", 0);
            a.put("inputtime", Store.now());
            store.add("answers", "answerid", a);
            q.put("isread", "0");
            return ok(new JSONObject().fluentPut("answerid", a.getString("answerid")), "回答成功");
        });
        backend.on("circle.answerFavour", req -> {
            JSONObject a = store.get("answers", "answerid", req.p("answerid"));
            if (a == null) {
                return fail("1", "该回答不存在");
            }
            a.put("favourNum", Math.max(0, a.getIntValue("favourNum") + ("1".equals(req.p("status")) ? 1 : -1)));
            return ok(a.getString("favourNum"));
        });
        backend.on("circle.answerComment", req -> {
            JSONObject user = store.user(req);
            JSONObject a = store.get("answers", "answerid", req.p("answerid"));
            if (user == null || a == null) {
                return fail("1", user == null ? "请先登录" : "该回答不存在");
            }
            if (req.p("content", "").trim().isEmpty()) {
                return fail("1", "回复内容不能为空");
            }
            JSONObject reply = new JSONObject(true);
            reply.put("answerid", a.getString("answerid"));
            reply.put("memberid", user.getString("memberid"));
            reply.put("content", req.p("content").trim());
            reply.put("reply_memberid", req.p("reply_memberid", ""));
            reply.put("reply_nickname", req.p("reply_nickname", ""));
            reply.put("praiseNum", 0);
            reply.put("inputtime", Store.now());
            store.add("comments", "commentid", reply);
            return ok(new JSONObject().fluentPut("commentid", reply.getString("commentid")), "回复成功");
        });
        backend.on("circle.answerReplyList", req -> ok(Store.page(replies(store, req.p("answerid", "")).stream()
                .map(r -> reply(store, r)).collect(Collectors.toList()), req.i("page", 1), 10)));
        backend.on("circle.dynamicCommentFavour", req -> {
            JSONObject comment = store.get("comments", "commentid", req.p("commentid"));
            if (comment == null) {
                return fail("1", "该评论不存在");
            }
            comment.put("praiseNum", Math.max(0, comment.getIntValue("praiseNum") + ("1".equals(req.p("status")) ? 1 : -1)));
            return ok(comment.getString("praiseNum"));
        });
        backend.on("circle.delAnswerComment", req -> {
            JSONObject user = store.user(req);
            JSONObject reply = store.get("comments", "commentid", req.p("commentid"));
            if (user == null || reply == null || !req.p("answerid", "").equals(reply.getString("answerid"))) {
                return fail("1", user == null ? "请先登录" : "该回复不存在");
            }
            JSONObject a = store.get("answers", "answerid", reply.getString("answerid"));
            if (!mayRemove(store, user, reply, question(store, a))) {
                return fail("1", "没有删除权限");
            }
            store.remove("comments", c -> c == reply);
            return ok("", "删除成功");
        });
        backend.on("circle.delAnswer", req -> {
            JSONObject user = store.user(req);
            JSONObject a = store.get("answers", "answerid", req.p("answerid"));
            if (user == null || a == null || !a.getString("dynamicid").equals(req.p("questionid"))) {
                return fail("1", user == null ? "请先登录" : "该回答不存在");
            }
            JSONObject q = question(store, a);
            if (!mayRemove(store, user, a, q) && !user.getString("memberid").equals(q.getString("memberid"))) {
                return fail("1", "没有删除权限");
            }
            store.remove("answers", r -> r == a);
            store.remove("comments", c -> a.getString("answerid").equals(c.getString("answerid")));
            return ok("", "删除成功");
        });
        backend.on("circle.delQuestion", req -> {
            JSONObject user = store.user(req);
            JSONObject q = store.get("questions", "dynamicid", req.p("questionid"));
            if (user == null || q == null) {
                return fail("1", user == null ? "请先登录" : "该问题不存在或已删除");
            }
            if (!mayRemove(store, user, q, q)) {
                return fail("1", "没有删除权限");
            }
            String id = q.getString("dynamicid");
            for (JSONObject a : store.all("answers", "dynamicid", id)) {
                store.remove("comments", c -> a.getString("answerid").equals(c.getString("answerid")));
            }
            store.remove("answers", a -> id.equals(a.getString("dynamicid")));
            store.remove("questions", r -> r == q);
            store.remove("invites", i -> id.equals(i.getString("dynamicid")));
            return ok("", "删除成功");
        });
        backend.on("dynamic.consult_ok", req -> {
            JSONObject user = store.user(req);
            JSONObject q = store.get("questions", "dynamicid", req.p("dynamicid"));
            if (user == null || q == null) {
                return fail("1", user == null ? "请先登录" : "该问题不存在或已删除");
            }
            if (!user.getString("memberid").equals(q.getString("memberid"))) {
                return fail("1", "只有提问者可以结束咨询");
            }
            if ("1".equals(q.getString("advisoryStatus"))) {
                return fail("1", "该咨询已结束");
            }
            q.put("advisoryStatus", "1");
            return ok("", "咨询已结束");
        });
        backend.on("user.collect", req -> {
            JSONObject user = store.user(req);
            if (user == null) {
                return fail("1", "请先登录");
            }
            if (!"4".equals(req.p("type")) || store.get("questions", "dynamicid", req.p("dataid")) == null) {
                return fail("1", "收藏的内容不存在");
            }
            String memberid = user.getString("memberid");
            store.remove("collects", c -> memberid.equals(c.getString("memberid")) && "4".equals(c.getString("type"))
                    && req.p("dataid").equals(c.getString("dataid")));
            if ("1".equals(req.p("status"))) {
                store.table("collects").add(new JSONObject(true).fluentPut("memberid", memberid).fluentPut("type", "4").fluentPut("dataid", req.p("dataid")));
            }
            return ok("", "1".equals(req.p("status")) ? "收藏成功" : "已取消收藏");
        });
        backend.on("dynamic.visiblePermissions", req -> {
            JSONObject user = store.user(req);
            JSONObject q = store.get("questions", "dynamicid", req.p("dynamicid"));
            if (user == null || q == null) {
                return fail("1", user == null ? "请先登录" : "该问题不存在或已删除");
            }
            if (req.p("memberids", "").isEmpty()) {
                return fail("1", "请选择要邀请的同事");
            }
            for (String memberid : req.p("memberids").split(",")) {
                if (store.get("users", "memberid", memberid) == null) {
                    return fail("1", "成员不存在");
                }
                store.remove("invites", i -> q.getString("dynamicid").equals(i.getString("dynamicid")) && memberid.equals(i.getString("memberid")));
                store.table("invites").add(new JSONObject(true).fluentPut("dynamicid", q.getString("dynamicid")).fluentPut("memberid", memberid));
            }
            return ok("", "邀请成功");
        });
        backend.on("circle.dynamicJoinMember", req -> {
            JSONArray rows = new JSONArray();
            for (JSONObject invite : store.all("invites", "dynamicid", req.p("dynamicid", ""))) {
                JSONObject user = store.get("users", "memberid", invite.getString("memberid"));
                rows.add(new JSONObject(true).fluentPut("memberid", user.getString("memberid"))
                        .fluentPut("uuid", user.getString("uuid")).fluentPut("nickname", Posts.name(user)));
            }
            return ok(rows);
        });
    }

    /** A question as QuizBean reads it, seen by the viewer (null when nobody is logged in). */
    static JSONObject question(Store store, JSONObject q, JSONObject viewer) {
        String id = q.getString("dynamicid");
        JSONObject asker = store.get("users", "memberid", q.getString("memberid"));
        JSONObject row = new JSONObject(true);
        row.put("dynamicid", id);
        row.put("dataid", id);
        row.put("memberid", q.getString("memberid"));
        row.put("uuid", asker == null ? "" : asker.getString("uuid"));
        row.put("nickname", asker == null ? "" : Posts.name(asker));
        row.put("avatar", asker == null ? "" : asker.getString("avatar"));
        row.put("utid", s(q, "utid"));
        row.put("circleid", s(q, "teamid"));
        row.put("inputtime", q.getString("inputtime"));
        row.put("visibleType", s(q, "visibleType"));
        row.put("isCollect", viewer != null && store.where("collects", c -> viewer.getString("memberid").equals(c.getString("memberid"))
                && "4".equals(c.getString("type")) && id.equals(c.getString("dataid"))).size() > 0 ? "1" : "0");
        List<JSONObject> answers = store.all("answers", "dynamicid", id);
        row.put("commentNum", String.valueOf(answers.size()));
        row.put("commentUsers", answers.stream().map(a -> new JSONObject(true).fluentPut("nickname", name(store, a))
                .fluentPut("content", a.getString("content"))).collect(Collectors.toList()));
        JSONObject ext = new JSONObject(true);
        ext.put("content", q.getString("content"));
        ext.put("resource", q.get("resource") == null ? new JSONArray() : q.get("resource"));
        ext.put("filere", q.get("filere") == null ? new JSONArray() : q.get("filere"));
        ext.put("audio", s(q, "audio"));
        ext.put("audio_duration", s(q, "audio_duration"));
        ext.put("advisoryStatus", s(q, "advisoryStatus"));
        row.put("extData", ext);
        JSONObject share = new JSONObject(true);
        share.put("shareUrl", "http://app.server.example/index.php?m=h5.question&dynamicid=" + id);
        share.put("shareTit", q.getString("title"));
        share.put("shareDesc", q.getString("content"));
        share.put("shareImg", "");
        row.put("share", share);
        return row;
    }

    /** An answer as AnswerBean reads it, with its first two replies. */
    static JSONObject answer(Store store, JSONObject a) {
        JSONObject by = store.get("users", "memberid", a.getString("memberid"));
        JSONObject circle = by == null ? null : store.get("circles", "teamid", by.getString("circleid"));
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"answerid", "dynamicid", "memberid", "content", "audio", "audio_duration", "inputtime", "resource"}) {
            row.put(key, a.get(key));
        }
        row.put("uuid", by == null ? "" : by.getString("uuid"));
        row.put("nickname", name(store, a));
        row.put("avatar", by == null ? "" : by.getString("avatar"));
        row.put("circleName", circle == null ? "" : circle.getString("teamName"));
        row.put("filere", new JSONArray());
        // The list request names no viewer, so the server cannot tell whose like it holds.
        row.put("isPrise", false);
        row.put("favourNum", a.getString("favourNum"));
        List<JSONObject> replies = replies(store, a.getString("answerid"));
        row.put("replyNum", String.valueOf(replies.size()));
        row.put("reply", replies.stream().limit(2).map(r -> reply(store, r)).collect(Collectors.toList()));
        return row;
    }

    /** A reply to an answer as IndexDetailBean reads it. */
    static JSONObject reply(Store store, JSONObject r) {
        JSONObject by = store.get("users", "memberid", r.getString("memberid"));
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"commentid", "memberid", "content", "inputtime", "praiseNum", "reply_nickname"}) {
            row.put(key, r.getString(key));
        }
        row.put("uuid", by == null ? "" : by.getString("uuid"));
        row.put("nickname", name(store, r));
        row.put("avatar", by == null ? "" : by.getString("avatar"));
        row.put("replyNum", "0");
        return row;
    }

    /** The replies to an answer, oldest first. */
    static List<JSONObject> replies(Store store, String answerid) {
        List<JSONObject> rows = store.all("comments", "answerid", answerid);
        rows.sort(Comparator.comparingInt(r -> r.getIntValue("commentid")));
        return rows;
    }

    /** The row's value, or "" when it has none. */
    private static String s(JSONObject row, String key) {
        return row.getString(key) == null ? "" : row.getString(key);
    }

    private static JSONObject question(Store store, JSONObject answer) {
        return store.get("questions", "dynamicid", answer.getString("dynamicid"));
    }

    private static String name(Store store, JSONObject row) {
        JSONObject by = store.get("users", "memberid", row.getString("memberid"));
        return by == null ? "" : Posts.name(by);
    }

    private static JSONObject memberOf(Store store, JSONObject user, String teamid) {
        return store.where("members", m -> Objects.equals(teamid, m.getString("teamid"))
                && user.getString("memberid").equals(m.getString("memberid"))).stream().findFirst().orElse(null);
    }

    /** Its author, or a manager of the question's circle, may remove a row. */
    private static boolean mayRemove(Store store, JSONObject user, JSONObject row, JSONObject q) {
        JSONObject member = memberOf(store, user, q.getString("teamid"));
        return user.getString("memberid").equals(row.getString("memberid")) || member != null && "1".equals(member.getString("role"));
    }
}
