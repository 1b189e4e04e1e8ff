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
    /** Files posted to the server (avatars): name → bytes, served at /files/upload/<name>. */
    private final Map<String, byte[]> uploads = new HashMap<>();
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

    /** Reloads the seed and forgets all tokens and uploads. */
    public synchronized void reset() {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IllegalStateException("class-path resource /backend/seed.json is missing");
            String seed = new String(in.readAllBytes(), UTF_8).replace("{host}", url());
            store = JsonParser.parseString(seed).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        tokens.clear();
        uploads.clear();
    }

    // ---- routes -------------------------------------------------------------------------------

    private void routes() {
        open("GET", "/common/init", this::init);
        open("POST", "/auth/login", this::login);
        open("POST", "/auth/refresh", this::refresh);
        open("GET", "/files/*", this::file);
        open("GET", "/common/zone", r -> ok(table("zones")));
        route("POST", "/signOut", r -> {
            tokens.remove(r.token);
            return ok(null);
        });
        route("GET", "/kinsfolk/getProfile", this::profile);
        route("POST", "/kinsfolk/updateProfile/*", this::updateProfile);
        route("POST", "/kinsfolk/modifyMobile", this::modifyMobile);
        route("POST", "/kinsfolk/modifyPassword", this::modifyPassword);
        route("POST", "/kinsfolk/updateRelation", this::updateRelation);
        route("GET", "/notice/detail", r -> {
            JsonObject n = byId(r, "notices");
            return detail(n != null && groupsOf(r.userId).contains(n.get("groupId").getAsInt()) ? n : null);
        });
        route("GET", "/notice/system/list", this::systemNotices);
        route("GET", "/notice/system/detail", r -> detail(byId(r, "systemNotices")));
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
        return findBy(table, "id", String.valueOf(id));
    }

    /** The first row of the table whose field, as text, equals value, or null. */
    JsonObject findBy(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The row of the table whose id is the request's "id" parameter, or null. */
    JsonObject byId(Request r, String table) {
        Integer id = parseId(r.text("id"));
        return id == null ? null : find(table, id);
    }

    /** The user's entry {userId, relation} in the student's kinsfolkList, or null. */
    static JsonObject kin(JsonObject student, int userId) {
        for (JsonElement k : student.getAsJsonArray("kinsfolkList")) {
            if (k.getAsJsonObject().get("userId").getAsInt() == userId) return k.getAsJsonObject();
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
            if (kin(s.getAsJsonObject(), userId) != null) groups.add(s.getAsJsonObject().get("groupId").getAsInt());
        }
        return groups;
    }

    /** Copies the named fields of the row into o (a missing one as null); returns o. */
    static JsonObject copy(JsonObject row, JsonObject o, String... fields) {
        for (String f : fields) o.add(f, row.get(f));
        return o;
    }

    /** A notice as NoticeBean reads it. */
    static JsonObject noticeBean(JsonObject n) {
        JsonObject o = copy(n, new JsonObject(), "id", "title", "content", "img", "released_at");
        o.addProperty("n_s", n.get("id").getAsString());
        return o;
    }

    /** NoticeDetailVO: the notice, or code 1 when there is none (or it is not the caller's). */
    static Reply detail(JsonObject n) {
        return n == null ? error(1, "通知不存在") : ok(noticeBean(n));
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

    /** An uploaded file (upload/<name>), else one of the class path's /backend/files. */
    private Reply file(Request r) throws IOException {
        String name = r.path.substring("/files/".length());
        byte[] bytes = name.startsWith("upload/") ? uploads.get(name.substring("upload/".length())) : null;
        if (bytes == null && !name.contains("..")) {
            try (InputStream in = Backend.class.getResourceAsStream("/backend/files/" + name)) {
                if (in != null) bytes = in.readAllBytes();
            }
        }
        if (bytes == null) return json(404, fail(404, "文件不存在"));
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "mp4" -> "video/mp4";
            case "html" -> "text/html; charset=utf-8";
            default -> "application/octet-stream";
        };
        return new Reply(200, type, bytes);
    }

    /** UserProfileBean: the caller and one ChildBean per child the caller is kin to. */
    private Reply profile(Request r) {
        JsonObject o = copy(find("users", r.userId), new JsonObject(), "id", "mobile", "headImg", "nickname");
        JsonArray childs = new JsonArray();
        for (JsonElement e : table("students")) {
            JsonObject s = e.getAsJsonObject(), k = kin(s, r.userId);
            if (k == null) continue;
            JsonObject c = copy(s, new JsonObject(), "inviteCode", "groupId", "headImg", "gender", "deposit",
                    "startDate", "endDate");
            c.addProperty("kinsfolkId", r.userId);
            c.add("studentId", s.get("id"));
            c.add("studentName", s.get("username"));
            c.add("relation", k.get("relation"));
            c.addProperty("adminType", 0);
            c.add("groupName", find("groups", s.get("groupId").getAsInt()).get("name"));
            c.addProperty("handTrend", 0);
            c.addProperty("countKinsfolk", s.getAsJsonArray("kinsfolkList").size());
            childs.add(c);
        }
        o.add("childs", childs);
        return ok(o);
    }

    /** The path's last segment is the type: 1 = form field nickname, 2 = file part headImg. */
    private Reply updateProfile(Request r) {
        JsonObject u = find("users", r.userId);
        switch (r.path.substring(r.path.lastIndexOf('/') + 1)) {
            case "1" -> {
                if (r.text("nickname").isEmpty()) return error(1, "昵称不能为空");
                u.addProperty("nickname", r.text("nickname"));
            }
            case "2" -> {
                Request.Upload f = r.files.get("headImg");
                if (f == null) return error(1, "请选择头像");
                String name = (uploads.size() + 1) + "_" + f.filename().replaceAll("[^\\w.-]", "_");
                uploads.put(name, f.bytes());
                u.addProperty("headImg", url() + "/files/upload/" + name);
            }
            default -> {
                return error(1, "不支持的修改类型");
            }
        }
        return ok(null);
    }

    /** zone ("" = 86), newMobile, captcha; login then takes the new mobile. */
    private Reply modifyMobile(Request r) {
        String zone = r.text("zone").isEmpty() ? "86" : r.text("zone"), mobile = r.text("newMobile");
        JsonObject z = findBy("zones", "zone", zone);
        if (z == null) return error(1, "不支持该地区");
        if (!mobile.matches(z.get("rule").getAsString())) return error(1, "手机号格式不正确");
        // The SMS verification service is not rebuilt here: only the code's form (4 digits) is checked.
        if (!r.text("captcha").matches("\\d{4}")) return error(1, "验证码错误");
        JsonObject other = findBy("users", "mobile", mobile);
        if (other != null && other.get("id").getAsInt() != r.userId) return error(1, "该手机号已被使用");
        JsonObject u = find("users", r.userId);
        u.addProperty("mobile", mobile);
        u.addProperty("zone", zone);
        return ok(null);
    }

    private Reply modifyPassword(Request r) {
        JsonObject u = find("users", r.userId);
        if (!u.get("password").getAsString().equals(r.text("old_password"))) return error(1, "原密码错误");
        if (r.text("password").isEmpty()) return error(1, "新密码不能为空");
        u.addProperty("password", r.text("password"));
        return ok(null);
    }

    /** Binds the caller (the token's user; the kinsfolkId field is not trusted) to the invite code's child. */
    private Reply updateRelation(Request r) {
        JsonObject s = findBy("students", "inviteCode", r.text("inviteCode"));
        if (s == null) return error(1, "邀请码无效");
        if (r.text("relation").isEmpty()) return error(1, "请选择身份");
        if (kin(s, r.userId) != null) return error(1, "已绑定该孩子");
        JsonObject k = new JsonObject();
        k.addProperty("userId", r.userId);
        k.addProperty("relation", r.text("relation"));
        s.getAsJsonArray("kinsfolkList").add(k);
        return ok(null);
    }

    /** NoticeListVO: page "page" (1-based, 20 a page) of the system notices as NoticeListBean rows. */
    private Reply systemNotices(Request r) {
        Integer page = parseId(r.text("page"));
        JsonArray all = table("systemNotices"), list = new JsonArray();
        int from = (page == null || page < 1 ? 0 : page - 1) * 20;
        for (int i = from; i < Math.min(from + 20, all.size()); i++) {
            JsonObject n = all.get(i).getAsJsonObject(), o = copy(n, new JsonObject(), "id", "title", "released_at");
            JsonArray img = n.getAsJsonArray("img");
            o.addProperty("img", img.isEmpty() ? "" : img.get(0).getAsString());
            o.addProperty("head_img", url() + "/files/avatar.png");
            o.addProperty("nickname", "园所");
            o.addProperty("be_used", 0);
            list.add(o);
        }
        return ok(list);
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
        JsonObject n = byId(r, "systemNotices");
        if (n == null) return error(1, "通知不存在");
        markKnown(n, r.userId);
        return ok(null);
    }
}
