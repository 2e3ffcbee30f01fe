/*
 * Part of the stand-in backend (see Backend): what the five tabs of the main screen ask for when they open —
 * the home menu, sections and ads, the linkage categories, the user's own page (m=my), the workbench counts,
 * the circles' newest posts (circle.novelty) and the lists of dynamic.getList (news by category, consultations).
 *
 * Tables read here and the keys their rows hold (other modules write them):
 *   users    memberid, uuid, username, password (MD5), nickname, realname, avatar, job, companyName, email,
 *            registerTime, circleid (main circle), utid, circleType, perfectData, viptype
 *   circles  teamid, teamName, logoUrl, surfaceImg, intro, industry_wenzi, address
 *   members  utid, teamid, memberid, role ("1" = manager), fullName, mobile, locking, isViewclouddisk
 *   posts    dynamicid, teamid, utid, memberid, type, content, resource (array of {t, url, img}), istop, inputtime
 *   favours  dynamicid, memberid
 *   comments commentid, dynamicid (a post's) or answerid (a reply to an answer), memberid, content,
 *            reply_memberid, reply_nickname, praiseNum, inputtime
 *   news     dynamicid, memberid (the publisher), catid, linkageid, title, redlawyer, thumb, content, inputtime
 *   questions dynamicid, memberid, teamid, utid, title, content, classify, resource, filere, audio, audio_duration,
 *            isread ("0" = answers not yet read by the asker), advisoryStatus ("1" = ended), visibleType, inputtime
 *   answers  answerid, dynamicid, memberid, content, resource (array of {t, url, img}), audio, audio_duration,
 *            favourNum, inputtime
 *   follows  memberid (the follower), memberid2 (the one followed)
 *   files    id, type ("10" contract, "20" document), teamid, memberid, fileName, fileUrl, verify, inputtime
 *   menus    name, type, linkageid, position      ads  cid, title, imgurl, type, http, inputtime
 *   linkages linkageid, name, parentid ("0" for a category), keyid (the tree a category is in, e.g. "4421" hot
 *            search tags; none for the main one)                flgw  name, description, color, img
 *   services name, img                                          activities  title, thumb, teamid, inputtime
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static standin.Backend.Answers.ok;

final class Feeds {

    private Feeds() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        backend.on("get.getAppMenu", req -> ok(store.table("menus")));
        backend.on("data.ad", req -> ok(store.all("ads", "cid", req.p("cid", "1"))));
        backend.on("linkage.all", req -> {
            JSONArray data = new JSONArray();
            String keyid = req.p("keyid", "");
            for (JSONObject category : store.where("linkages", l -> "0".equals(l.getString("parentid"))
                    && keyid.equals(String.valueOf(l.getOrDefault("keyid", ""))))) {
                JSONObject row = new JSONObject(true);
                row.put("linkageid", category.getString("linkageid"));
                row.put("name", category.getString("name"));
                row.put("child", store.all("linkages", "parentid", category.getString("linkageid")));
                data.add(row);
            }
            JSONObject rst = new JSONObject();
            rst.put("data", data);
            return ok(rst);
        });
        backend.on("index.index_action", req -> {
            JSONObject rst = new JSONObject(true);
            rst.put("flgw", store.table("flgw"));
            rst.put("service", store.table("services"));
            rst.put("activity", newest(store.table("activities")).stream().map(a -> withPage(a, "activity", "activityid")).collect(Collectors.toList()));
            // Hot circles: the circles with the most members first.
            rst.put("circle", store.table("circles").stream()
                    .sorted(Comparator.comparingInt((JSONObject c) -> -store.all("members", "teamid", c.getString("teamid")).size()))
                    .map(c -> withPage(c, "circle", "teamid")).collect(Collectors.toList()));
            return ok(rst);
        });
        backend.on("my", req -> {
            JSONObject user = store.user(req);
            if (user == null) {
                return Backend.Answers.fail("1", "请先登录");
            }
            JSONObject rst = new JSONObject(true);
            for (String key : new String[]{"nickname", "avatar", "job", "utid", "circleType", "circleid", "viptype"}) {
                rst.put(key, user.getString(key) == null ? "" : user.getString(key));
            }
            String memberid = user.getString("memberid");
            JSONObject circle = store.get("circles", "teamid", user.getString("circleid"));
            rst.put("circleName", circle == null ? "" : circle.getString("teamName"));
            rst.put("fansNum", String.valueOf(store.all("follows", "memberid2", memberid).size()));
            rst.put("focusNum", String.valueOf(store.all("follows", "memberid", memberid).size()));
            rst.put("circleNum", String.valueOf(store.all("members", "memberid", memberid).size()));
            return ok(rst);
        });
        backend.on("user.jobCount", req -> {
            JSONObject user = store.user(req);
            String teamid = req.p("circleid", "");
            List<JSONObject> files = store.all("files", "teamid", teamid);
            JSONObject circle = store.get("circles", "teamid", teamid);
            JSONObject rst = new JSONObject(true);
            rst.put("contractNum", count(files, "type", "10"));
            rst.put("contractVerify", String.valueOf(files.stream().filter(f -> "10".equals(f.getString("type")) && "1".equals(f.getString("verify"))).count()));
            rst.put("documentNum", count(files, "type", "20"));
            rst.put("documentVerify", String.valueOf(files.stream().filter(f -> "20".equals(f.getString("type")) && "1".equals(f.getString("verify"))).count()));
            rst.put("ConsultationNum", user == null ? "0" : count(store.table("questions"), "memberid", user.getString("memberid")));
            rst.put("circleName", circle == null ? "" : circle.getString("teamName"));
            return ok(rst);
        });
        backend.on("user.isread", req -> {
            JSONObject user = store.user(req);
            JSONObject rst = new JSONObject();
            // The number of the user's questions with answers not yet read.
            rst.put("isreg", user == null ? "0" : String.valueOf(store.where("questions",
                    q -> user.getString("memberid").equals(q.getString("memberid")) && "0".equals(q.getString("isread"))).size()));
            return ok(rst);
        });
        backend.on("circle.novelty", req -> {
            JSONObject viewer = store.user(req);
            List<JSONObject> rows = newest(store.table("posts")).stream().map(p -> Posts.row(store, p, viewer)).collect(Collectors.toList());
            return ok(Store.page(rows, req.i("page", 1), req.i("pagesize", 15)));
        });
        backend.on("dynamic.getList", backend::list);
        backend.onList(req -> "news".equals(req.p("t")) && req.p("act") == null, req -> ok(Store.page(
                newest(req.p("catid") == null ? store.table("news") : store.all("news", "catid", req.p("catid"))).stream().map(Feeds::newsRow).collect(Collectors.toList()),
                req.i("page", 1), req.i("pagesize", 15))));
        // Consultations: a member's own (memberid2), else those of the members the user follows.
        backend.onList(req -> "Consultation".equals(req.p("t")) && req.p("act") == null, req -> {
            JSONObject viewer = store.user(req);
            String asker = req.p("memberid2", "");
            List<JSONObject> rows = newest(store.where("questions", q -> !asker.isEmpty()
                    ? asker.equals(q.getString("memberid"))
                    : viewer != null && store.where("follows", f -> viewer.getString("memberid").equals(f.getString("memberid"))
                    && q.getString("memberid").equals(f.getString("memberid2"))).size() > 0))
                    .stream().filter(q -> req.p("advisoryStatus") == null || req.p("advisoryStatus").equals(q.getString("advisoryStatus")))
                    .map(q -> consultationRow(store, q)).collect(Collectors.toList());
            return ok(Store.page(rows, req.i("page", 1), req.i("pagesize", 15)));
        });
    }

    static String count(List<JSONObject> rows, String key, String value) {
        return String.valueOf(rows.stream().filter(r -> value.equals(r.getString(key))).count());
    }

    /** The rows, newest (largest inputtime) first. */
    static List<JSONObject> newest(List<JSONObject> rows) {
        return rows.stream().sorted(Comparator.comparingLong((JSONObject r) -> -r.getLongValue("inputtime"))).collect(Collectors.toList());
    }

    /** A copy of the row with the link of its web page (http), which names the row by its id key. */
    static JSONObject withPage(JSONObject row, String page, String idKey) {
        return ((JSONObject) row.clone()).fluentPut("http", "http://app.server.example/index.php?m=h5." + page + "&" + idKey + "=" + row.getString(idKey));
    }

    static JSONObject newsRow(JSONObject news) {
        JSONObject row = new JSONObject(true);
        row.put("type", "news");
        row.put("dynamicid", news.getString("dynamicid"));
        row.put("inputtime", news.getString("inputtime"));
        JSONObject ext = new JSONObject(true);
        for (String key : new String[]{"title", "redlawyer", "thumb", "content"}) {
            ext.put(key, news.getString(key) == null ? "" : news.getString(key));
        }
        row.put("extData", ext);
        return row;
    }

    static JSONObject consultationRow(Store store, JSONObject question) {
        JSONObject asker = store.get("users", "memberid", question.getString("memberid"));
        JSONObject row = new JSONObject(true);
        row.put("type", "Consultation");
        row.put("dynamicid", question.getString("dynamicid"));
        row.put("inputtime", question.getString("inputtime"));
        row.put("isread", question.getString("isread"));
        row.put("nickname", asker == null ? "" : asker.getString("nickname"));
        row.put("avatar", asker == null ? "" : asker.getString("avatar"));
        JSONArray answers = new JSONArray();
        for (JSONObject answer : store.all("answers", "dynamicid", question.getString("dynamicid"))) {
            JSONObject by = store.get("users", "memberid", answer.getString("memberid"));
            JSONObject comment = new JSONObject(true);
            comment.put("nickname", by == null ? "" : by.getString("nickname"));
            comment.put("content", answer.getString("content"));
            answers.add(comment);
        }
        row.put("commentUsers", answers);
        JSONObject ext = new JSONObject(true);
        ext.put("consult_title", question.getString("title"));
        ext.put("inputtime", question.getString("inputtime"));
        row.put("extData", ext);
        return row;
    }
}
