/*
 * Part of the stand-in backend (see Backend): the content an operator would have put on the server before the
 * app is first opened — the home menu, categories, ads (and the ad's page), legal advisers, services, a circle with its manager and
 * a post, news — so that the start command (StartApp) shows a filled first screen. Tests add their own rows.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Seed {

    private Seed() {
    }

    static void demo(Store store) {
        row(store, "menus", "name", "行业资讯", "type", "news", "linkageid", "11");
        row(store, "menus", "name", "法律知识", "type", "law");
        row(store, "menus", "name", "政务服务", "type", "government", "position", 0);
        row(store, "menus", "name", "发布需求", "type", "need");
        row(store, "linkages", "linkageid", "10", "name", "政务服务", "parentid", "0");
        row(store, "linkages", "linkageid", "11", "name", "政策解读", "parentid", "10");
        row(store, "linkages", "linkageid", "12", "name", "产业扶持", "parentid", "10");
        row(store, "ads", "cid", "1", "title", "七律法律服务", "imgurl", "", "type", "1", "http", "http://app.server.example/index.php?m=h5&f=about", "inputtime", Store.now());
        row(store, "pages", "name", "about", "title", "七律法律服务", "content", "<p>企业法律服务</p>");
        row(store, "flgw", "name", "合同审查", "description", "律师逐条把关", "color", "#B8860B", "img", "");
        row(store, "flgw", "name", "劳动纠纷", "description", "专业律师解答", "color", "#2E7D32", "img", "");
        row(store, "services", "name", "企业法律顾问", "img", "");
        row(store, "services", "name", "知识产权", "img", "");
        store.add("activities", "activityid", row(null, null, "title", "企业合规讲座", "thumb", "", "inputtime", Store.now()));

        JSONObject manager = row(store, "users", "memberid", store.nextId("users"), "nickname", "七律助手", "realname", "七律助手",
                "avatar", "", "viptype", "0", "circleType", "2", "perfectData", "1");
        manager.put("uuid", "uuid-" + manager.getString("memberid"));
        JSONObject circle = store.add("circles", "teamid", row(null, null, "teamName", "七律法律圈", "intro", "企业法律服务交流", "logoUrl", ""));
        JSONObject member = store.add("members", "utid", row(null, null, "teamid", circle.getString("teamid"),
                "memberid", manager.getString("memberid"), "role", "1", "fullName", "七律助手", "locking", "0", "isViewclouddisk", "1"));
        manager.put("circleid", circle.getString("teamid"));
        manager.put("utid", member.getString("utid"));
        store.add("posts", "dynamicid", row(null, null, "teamid", circle.getString("teamid"), "utid", member.getString("utid"),
                "memberid", manager.getString("memberid"), "type", "1", "content", "欢迎加入七律法律圈！", "istop", "0",
                "resource", new JSONArray(), "inputtime", Store.now()));
        for (String catid : new String[]{"2", "3", "4"}) {
            store.add("news", "dynamicid", row(null, null, "memberid", manager.getString("memberid"), "catid", catid, "title", "企业用工的十个法律风险", "redlawyer", "王律师",
                    "thumb", "", "content", "用工合同要写明岗位与报酬。", "inputtime", Store.now()));
        }
    }

    /** A row of the given key/value pairs, added to the table when one is named. */
    private static JSONObject row(Store store, String table, Object... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        if (store != null) {
            store.table(table).add(row);
        }
        return row;
    }
}
