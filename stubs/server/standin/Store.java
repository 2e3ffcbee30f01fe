/*
 * Part of the stand-in backend (see Backend): what the app has posted, kept in memory as tables of JSON rows
 * (users, circles, posts, comments, likes, ...), plus the uploaded files. Every answer is computed from it.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class Store {

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds the row with the table's next id under idKey (as a string, as the app reads ids) and returns it. */
    public synchronized JSONObject add(String table, String idKey, JSONObject row) {
        row.put(idKey, nextId(table));
        table(table).add(row);
        return row;
    }

    public synchronized String nextId(String table) {
        // Posts, news and questions count their dynamicid in one sequence: dynamic.detail looks an id up in all three.
        String sequence = table.equals("news") || table.equals("questions") ? "posts" : table;
        int id = lastIds.getOrDefault(sequence, 0) + 1;
        lastIds.put(sequence, id);
        return String.valueOf(id);
    }

    /** The first row whose key holds the value (compared as text), or null. */
    public synchronized JSONObject get(String table, String key, Object value) {
        for (JSONObject row : table(table)) {
            if (String.valueOf(value).equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<JSONObject> all(String table, String key, Object value) {
        return where(table, row -> String.valueOf(value).equals(row.getString(key)));
    }

    public synchronized List<JSONObject> where(String table, Predicate<JSONObject> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    public synchronized int remove(String table, Predicate<JSONObject> test) {
        List<JSONObject> rows = table(table);
        int before = rows.size();
        rows.removeIf(test);
        return before - rows.size();
    }

    /** The user a request speaks for: by its uuid, else by its memberid; null when unknown. */
    public synchronized JSONObject user(Req req) {
        String uuid = req.p("uuid");
        JSONObject user = uuid == null || uuid.isEmpty() ? null : get("users", "uuid", uuid);
        if (user == null && req.p("memberid") != null && !req.p("memberid").isEmpty()) {
            user = get("users", "memberid", req.p("memberid"));
        }
        return user;
    }

    /** One page (1-based) of the rows. */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** Seconds since the epoch, as the app's time fields hold them. */
    public static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Keeps an uploaded file and returns the path it is served at (under /static/). */
    public synchronized String saveFile(String name, byte[] data) {
        String path = "/upload/" + nextId("files") + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, data);
        return path;
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** Forgets everything, so that a test starts from an empty backend. */
    public synchronized void clear() {
        tables.clear();
        lastIds.clear();
        files.clear();
    }
}
