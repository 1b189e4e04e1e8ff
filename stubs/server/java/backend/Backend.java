// Stand-in for the app's backend (used by the tests and the start command only):
// an in-process HTTP server over an in-memory store loaded from /backend/seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend {

    /** What a handler answers: an HTTP status, a content type and the bytes. */
    record Reply(int status, String type, byte[] body) {}

    interface Handler {
        Reply handle(Request r) throws Exception;
    }

    private record Route(boolean open, Handler handler) {}

    /** An issued token: whose it is and whether it has expired. */
    private static final class Session {
        final int userId;
        boolean expired;

        Session(int userId) {
            this.userId = userId;
        }
    }

    private static Backend instance;

    private final HttpServer server;
    /** "METHOD /path" → route; a key ending in '*' matches any path with that prefix. */
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Session> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private JsonObject store;

    /** Starts the server once per JVM, on the loopback address and a free port. */
    public static synchronized Backend get() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        routes();
        reset();
        // Started from a daemon thread: the dispatcher thread inherits that and never keeps the JVM alive.
        Thread starter = new Thread(server::start, "backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The live store; tests read what the app posted and may change the seed for a branch. */
    public synchronized JsonObject store() {
        return store;
    }

    /** Every issued token now gets a 401 (refresh still accepts it). */
    public synchronized void expireTokens() {
        tokens.values().forEach(s -> s.expired = true);
    }

    /** Reloads the seed and forgets all tokens. */
    public synchronized void reset() {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IllegalStateException("class-path resource /backend/seed.json is missing");
            String seed = new String(in.readAllBytes(), UTF_8).replace("{host}", url());
            store = JsonParser.parseString(seed).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tokens.clear();
    }

    // ---- routes -------------------------------------------------------------------------------

    private void routes() {
        open("GET", "/common/init", this::init);
        open("POST", "/auth/login", this::login);
        open("POST", "/auth/refresh", this::refresh);
        open("GET", "/files/*", this::file);
        route("GET", "/notice/unknown/list", this::unknownNotices);
        route("GET", "/notice/system/unknown/detail", this::unknownSystemNotice);
        route("POST", "/notice/check", this::checkNotices);
        route("POST", "/notice/system/check", this::checkSystemNotice);
    }

    private void route(String method, String path, Handler h) {
        routes.put(method + " " + path, new Route(false, h));
    }

    private void open(String method, String path, Handler h) {
        routes.put(method + " " + path, new Route(true, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(new Request(ex));
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, fail(500, "服务器错误：" + e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Route match(String key) {
        if (routes.containsKey(key)) return routes.get(key);
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String k = e.getKey();
            if (k.endsWith("*") && key.startsWith(k.substring(0, k.length() - 1))) return e.getValue();
        }
        return null;
    }

    private synchronized Reply dispatch(Request r) throws Exception {
        Route route = match(r.method + " " + r.path);
        if (route == null) return json(404, fail(404, "接口不存在"));
        if (!route.open()) {
            Session s = r.token == null ? null : tokens.get(r.token);
            if (s == null || s.expired) return json(401, fail(401, "登录已过期"));
            r.userId = s.userId;
        }
        return route.handler().handle(r);
    }

    // ---- answers ------------------------------------------------------------------------------

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static Reply ok(JsonElement data) {
        JsonObject o = fail(0, "成功");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return json(200, o);
    }

    static Reply error(int code, String msg) {
        return json(200, fail(code, msg));
    }

    static Reply json(int status, JsonObject o) {
        return new Reply(status, "application/json; charset=utf-8", o.toString().getBytes(UTF_8));
    }

    // ---- store helpers ------------------------------------------------------------------------

    JsonArray table(String name) {
        return store.getAsJsonArray(name);
    }

    /** The row of the table whose "id" is id, or null. */
    JsonObject find(String table, int id) {
        for (JsonElement e : table(table)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    static boolean knownBy(JsonObject row, int userId) {
        for (JsonElement e : row.getAsJsonArray("known_by")) {
            if (e.getAsInt() == userId) return true;
        }
        return false;
    }

    static void markKnown(JsonObject row, int userId) {
        if (!knownBy(row, userId)) row.getAsJsonArray("known_by").add(userId);
    }

    /** The classes of the children the user is kin to. */
    Set<Integer> groupsOf(int userId) {
        Set<Integer> groups = new HashSet<>();
        for (JsonElement s : table("students")) {
            for (JsonElement k : s.getAsJsonObject().getAsJsonArray("kinsfolkList")) {
                if (k.getAsJsonObject().get("userId").getAsInt() == userId) {
                    groups.add(s.getAsJsonObject().get("groupId").getAsInt());
                }
            }
        }
        return groups;
    }

    /** A notice as NoticeBean reads it. */
    static JsonObject noticeBean(JsonObject n) {
        JsonObject o = new JsonObject();
        for (String f : new String[] {"id", "title", "content", "img", "released_at"}) o.add(f, n.get(f));
        o.addProperty("n_s", n.get("id").getAsString());
        return o;
    }

    static Integer parseId(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- handlers -----------------------------------------------------------------------------

    /** The version check and app settings; AppUpdateBean reads them beside code and msg. */
    private Reply init(Request r) {
        if (r.text("platform").isEmpty()) return error(1, "缺少参数platform");
        JsonObject o = store.getAsJsonObject("init").deepCopy();
        o.addProperty("code", 0);
        o.addProperty("msg", "成功");
        return json(200, o);
    }

    private Reply login(Request r) {
        String mobile = r.text("mobile"), password = r.text("password");
        if (mobile.isEmpty() || password.isEmpty()) return error(1, "请输入手机号和密码");
        for (JsonElement e : table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("mobile").getAsString().equals(mobile) && u.get("password").getAsString().equals(password)) {
                return tokenReply(u.get("id").getAsInt());
            }
        }
        return error(1, "账号或密码错误");
    }

    /** Trades a token this server issued, even an expired one, for a new one. */
    private Reply refresh(Request r) {
        Session old = r.token == null ? null : tokens.remove(r.token);
        if (old == null) return json(401, fail(401, "登录已过期"));
        return tokenReply(old.userId);
    }

    private Reply tokenReply(int userId) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        tokens.put(token.toString(), new Session(userId));
        JsonObject data = new JsonObject();
        data.addProperty("token", token.toString());
        return ok(data);
    }

    private Reply file(Request r) throws IOException {
        String name = r.path.substring("/files/".length());
        InputStream in = name.contains("..") ? null : Backend.class.getResourceAsStream("/backend/files/" + name);
        if (in == null) return json(404, fail(404, "文件不存在"));
        try (in) {
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            String type = switch (ext) {
                case "png" -> "image/png";
                case "jpg", "jpeg" -> "image/jpeg";
                case "mp4" -> "video/mp4";
                case "html" -> "text/html; charset=utf-8";
                default -> "application/octet-stream";
            };
            return new Reply(200, type, in.readAllBytes());
        }
    }

    private Reply unknownNotices(Request r) {
        Set<Integer> groups = groupsOf(r.userId);
        JsonArray list = new JsonArray();
        for (JsonElement e : table("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (groups.contains(n.get("groupId").getAsInt()) && !knownBy(n, r.userId)) list.add(noticeBean(n));
        }
        return ok(list);
    }

    private Reply unknownSystemNotice(Request r) {
        for (JsonElement e : table("systemNotices")) {
            if (!knownBy(e.getAsJsonObject(), r.userId)) return ok(noticeBean(e.getAsJsonObject()));
        }
        return ok(null);
    }

    /** ids: the n_s values of the notices read, comma-joined; all must be notices of the caller's classes. */
    private Reply checkNotices(Request r) {
        String ids = r.text("ids");
        if (ids.isEmpty()) return error(1, "请选择通知");
        Set<Integer> groups = groupsOf(r.userId);
        List<JsonObject> read = new ArrayList<>();
        for (String s : ids.split(",")) {
            Integer id = parseId(s);
            JsonObject n = id == null ? null : find("notices", id);
            if (n == null || !groups.contains(n.get("groupId").getAsInt())) return error(1, "通知不存在");
            read.add(n);
        }
        read.forEach(n -> markKnown(n, r.userId));
        return ok(null);
    }

    private Reply checkSystemNotice(Request r) {
        Integer id = parseId(r.text("id"));
        JsonObject n = id == null ? null : find("systemNotices", id);
        if (n == null) return error(1, "通知不存在");
        markKnown(n, r.userId);
        return ok(null);
    }
}
