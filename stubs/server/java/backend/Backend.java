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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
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
        route("GET", "/notice/system/list", r -> noticeList(r, rows(table("systemNotices"))));
        route("GET", "/notice/list", this::classNotices);
        route("GET", "/message/list", this::messages);
        route("GET", "/notice/system/detail", r -> detail(byId(r, "systemNotices")));
        route("GET", "/notice/unknown/list", this::unknownNotices);
        route("GET", "/notice/system/unknown/detail", this::unknownSystemNotice);
        route("POST", "/notice/check", this::checkNotices);
        route("POST", "/notice/system/check", this::checkSystemNotice);
        route("GET", "/feed/detail/*", this::feedDetail);
        route("GET", "/kinsfolk/detail/*", this::studentDetail);
        route("POST", "/feed/v2/comment", this::comment);
        route("POST", "/feed/v2/deleteComment", this::deleteComment);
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
        return byId(r, table, "id");
    }

    /** The row of the table whose id is the request's parameter param, or null. */
    JsonObject byId(Request r, String table, String param) {
        Integer id = parseId(r.text(param));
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

    /** The rows of page "page" (1-based, 20 a page) of a list. */
    static List<JsonObject> page(Request r, List<JsonObject> all) {
        Integer page = parseId(r.text("page"));
        int from = (page == null || page < 1 ? 0 : page - 1) * 20;
        return all.subList(Math.min(from, all.size()), Math.min(from + 20, all.size()));
    }

    static List<JsonObject> rows(JsonArray table) {
        List<JsonObject> rows = new ArrayList<>();
        table.forEach(e -> rows.add(e.getAsJsonObject()));
        return rows;
    }

    /** NoticeListVO: a page of notices as NoticeListBean rows. */
    private Reply noticeList(Request r, List<JsonObject> notices) {
        JsonArray list = new JsonArray();
        for (JsonObject n : page(r, notices)) {
            JsonObject o = copy(n, new JsonObject(), "id", "title", "released_at");
            JsonArray img = n.getAsJsonArray("img");
            o.addProperty("img", img.isEmpty() ? "" : img.get(0).getAsString());
            o.addProperty("head_img", url() + "/files/avatar.png");
            o.addProperty("nickname", "园所");
            o.addProperty("be_used", 0);
            list.add(o);
        }
        return ok(list);
    }

    /** The class notices of stuId's class, which must be a child of the caller. */
    private Reply classNotices(Request r) {
        JsonObject s = byId(r, "students", "stuId");
        if (s == null || kin(s, r.userId) == null) return error(1, "孩子不存在");
        List<JsonObject> notices = rows(table("notices"));
        notices.removeIf(n -> n.get("groupId").getAsInt() != s.get("groupId").getAsInt());
        return noticeList(r, notices);
    }

    /** MessageDTO: a page of the class's messages; targetValue goes out as a JSON string. */
    private Reply messages(Request r) {
        Integer group = parseId(r.text("groupId"));
        if (group == null || !groupsOf(r.userId).contains(group)) return error(1, "班级不存在");
        List<JsonObject> all = rows(table("messages"));
        all.removeIf(m -> m.get("groupId").getAsInt() != group);
        JsonArray list = new JsonArray();
        for (JsonObject m : page(r, all)) {
            JsonObject o = m.deepCopy();
            o.addProperty("targetValue", m.get("targetValue").toString());
            list.add(o);
        }
        JsonObject o = fail(0, "成功");
        o.add("messages", list);
        return json(200, o);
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

    // ---- records and comments -----------------------------------------------------------------

    /** The record with that id if the caller may see it: about the caller's child, or class-wide in its classes. */
    JsonObject feed(int userId, String id) {
        JsonObject f = findBy("feeds", "id", id);
        if (f == null || f.get("publishType").getAsInt() != 1) {
            return f != null && groupsOf(userId).contains(f.get("groupId").getAsInt()) ? f : null;
        }
        for (JsonElement h : f.getAsJsonArray("headImgList")) {
            JsonObject s = find("students", h.getAsJsonObject().get("studentId").getAsInt());
            if (s != null && kin(s, userId) != null) return f;
        }
        return null;
    }

    /** FeedDetailBean: the record (the path's last segment) with the fields FeedDetailBean.DataBean reads. */
    private Reply feedDetail(Request r) {
        JsonObject f = feed(r.userId, r.path.substring(r.path.lastIndexOf('/') + 1));
        if (f == null) return error(1, "记录不存在");
        return ok(copy(f, new JsonObject(), "groupId", "workTime", "publishType", "workTitle", "workRemark",
                "directPurposes", "indirectPurposes", "overall", "tagNames", "feedImages", "headImgList", "commentList",
                "sensitivePeriods", "helpmates", "origin", "operationType", "workStage", "languageStage", "focusStatus",
                "challenge", "clearType", "putbackStatus", "childlikeType", "operationTimes", "focusDuration"));
    }

    /** StudentDetailBean: a child (the path's last segment) of the caller's classes, as StudentBean reads it. */
    private Reply studentDetail(Request r) {
        Integer id = parseId(r.path.substring(r.path.lastIndexOf('/') + 1));
        JsonObject s = id == null ? null : find("students", id);
        if (s == null || !groupsOf(r.userId).contains(s.get("groupId").getAsInt())) return error(1, "孩子不存在");
        JsonObject o = copy(s, new JsonObject(), "id", "groupId", "headImg", "username", "birthday", "gender",
                "handTrend", "inviteCode", "kinsfolkList");
        Period age = Period.between(LocalDate.parse(s.get("birthday").getAsString()), LocalDate.now());
        o.addProperty("ageDesc", age.getYears() + "岁" + age.getMonths() + "个月");
        return ok(o);
    }

    /** Form groupId, studentId, feedCode, content[, toUid]: the caller's comment; toUid answers a commenter. */
    private Reply comment(Request r) {
        if (r.text("content").isEmpty()) return error(1, "评论内容不能为空");
        JsonObject f = feed(r.userId, r.text("feedCode"));
        if (f == null) return error(1, "记录不存在");
        JsonArray comments = f.getAsJsonArray("commentList");
        JsonObject u = find("users", r.userId), c = new JsonObject();
        long id = 0;
        for (JsonElement e : comments) id = Math.max(id, e.getAsJsonObject().get("commentId").getAsLong());
        c.addProperty("commentId", id + 1);
        c.addProperty("content", r.text("content"));
        c.addProperty("createdAt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        c.add("fromHeadimg", u.get("headImg"));
        c.add("fromNickname", u.get("nickname"));
        c.addProperty("fromUid", r.userId);
        c.addProperty("fromUserType", 1);
        c.add("partitionKey", f.get("id"));
        c.add("topicId", f.get("id"));
        c.addProperty("topicType", 1);
        c.addProperty("studentId", r.text("studentId"));
        Integer to = parseId(r.text("toUid"));
        if (to != null) {
            JsonObject target = null;
            for (JsonElement e : comments) {
                if (e.getAsJsonObject().get("fromUid").getAsInt() == to) target = e.getAsJsonObject();
            }
            if (target == null) return error(1, "回复的用户不存在");
            c.addProperty("toUid", to);
            c.add("toNickname", target.get("fromNickname"));
            c.add("toHeadimg", target.get("fromHeadimg"));
            c.add("toUserType", target.get("fromUserType"));
        }
        comments.add(c);
        return ok(null);
    }

    /** Form partitionKey (the record), commentId, studentId: removes one of the caller's own comments. */
    private Reply deleteComment(Request r) {
        JsonObject f = feed(r.userId, r.text("partitionKey"));
        JsonArray comments = f == null ? new JsonArray() : f.getAsJsonArray("commentList");
        for (int i = 0; i < comments.size(); i++) {
            JsonObject c = comments.get(i).getAsJsonObject();
            if (!c.get("commentId").getAsString().equals(r.text("commentId"))) continue;
            if (c.get("fromUserType").getAsInt() != 1 || c.get("fromUid").getAsInt() != r.userId) {
                return error(1, "只能删除自己的评论");
            }
            comments.remove(i);
            return ok(null);
        }
        return error(1, "评论不存在");
    }
}
