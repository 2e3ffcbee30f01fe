/*
 * Stand-in for the app's backend server, which cannot be had here. It answers every request of the app
 * by its `m=` parameter (or its path), whatever the host name, on 127.0.0.1 (-Dstandin.ip) port 80 (http) and 443 (https,
 * certificate stubs/server/standin.p12). The JVM reaches it through -Djdk.net.hosts.file=stubs/hosts. It keeps
 * what was posted in a Store and computes each answer from it; each area of the app adds its requests in a
 * module of this package, registered in the constructor.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** One request's work: answers a JSON-able object, a String (HTML/text), bytes (a file) or null (not found). */
    public interface Action {
        Object handle(Req req) throws Exception;
    }

    private static Backend running;

    public final Store store = new Store();
    /** The requests (by their m=) that carried a member id or uuid over plain http. */
    public final List<String> cleartext = Collections.synchronizedList(new ArrayList<>());
    /** Actions by their `m` value, e.g. "login" or "circle.dynamicList". */
    private final Map<String, Action> actions = new HashMap<>();
    /** Actions by request path, for requests that carry no `m`. */
    private final Map<String, Action> paths = new HashMap<>();
    /**
     * The lists of dynamic.getList, which the app asks for news, consultations, collections, records ... with
     * different fields; the first source whose test matches the request answers it.
     */
    private final List<Map.Entry<Predicate<Req>, Action>> lists = new ArrayList<>();

    private Backend() {
        Files.register(this);
        Feeds.register(this);
        Posts.register(this);
        Accounts.register(this);
        Work.register(this);
        Mine.register(this);
        Quiz.register(this);
        Members.register(this);
        Products.register(this);
    }

    public void on(String m, Action action) {
        actions.put(m, action);
    }

    /** The action registered for m so far, or null: a module that answers some of m's requests hands it the others. */
    public Action action(String m) {
        return actions.get(m);
    }

    public void onPath(String path, Action action) {
        paths.put(path, action);
    }

    public void onList(Predicate<Req> matches, Action action) {
        lists.add(new AbstractMap.SimpleEntry<>(matches, action));
    }

    Object list(Req req) throws Exception {
        for (Map.Entry<Predicate<Req>, Action> source : lists) {
            if (source.getKey().test(req)) {
                return source.getValue().handle(req);
            }
        }
        return Answers.fail("1", "unknown list");
    }

    /** Starts the server once per JVM (tests share it) and returns it. */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            Backend backend = new Backend();
            String ip = System.getProperty("standin.ip", "127.0.0.1");
            HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 50);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", backend::serve);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in backend");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            }
            running = backend;
        }
        return running;
    }

    private static SSLContext tls() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "stubs/server/standin.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        String type;
        int status = 200;
        try {
            Req req = new Req(exchange);
            String m = req.p("m");
            if (!(exchange instanceof HttpsExchange) && (req.p("memberid") != null || req.p("uuid") != null)) {
                cleartext.add(m);
            }
            Action action = m != null ? actions.get(m) : null;
            if (action == null) {
                action = paths.get(req.path);
            }
            if (action == null && req.path.startsWith("/static/")) {
                action = paths.get("/static/");
            }
            Object answer = null;
            if (action != null) {
                synchronized (store) {
                    answer = action.handle(req);
                }
            }
            if (answer == null) {
                status = 404;
                answer = Answers.fail("404", "no such request: " + (m != null ? "m=" + m : req.path));
            }
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "application/octet-stream";
            } else if (answer instanceof String) {
                body = ((String) answer).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
        } catch (Exception e) {
            status = 500;
            body = JSON.toJSONString(Answers.fail("500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
            e.printStackTrace();
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answers' common shape: {"errno": "0", "errmsg": "...", "rst": ...}. */
    public static final class Answers {
        private Answers() {
        }

        public static JSONObject ok(Object rst) {
            return ok(rst, "成功");
        }

        public static JSONObject ok(Object rst, String msg) {
            JSONObject answer = new JSONObject(true);
            answer.put("errno", "0");
            answer.put("errmsg", msg);
            answer.put("rst", rst == null ? "" : rst);
            return answer;
        }

        public static JSONObject fail(String errno, String msg) {
            JSONObject answer = new JSONObject(true);
            answer.put("errno", errno);
            answer.put("errmsg", msg);
            answer.put("rst", "");
            return answer;
        }
    }
}
