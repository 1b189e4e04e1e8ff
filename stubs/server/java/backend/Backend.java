// Stand-in for the app's backend (used by the tests and the start command only):
// an in-process HTTP server over an in-memory store loaded from /backend/seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.time.Instant;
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
    /** Files posted to the server (avatars, OSS objects by key): name → bytes, served at /files/upload/<name>. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** Issued STS credentials: security token → its access key id and expiry. */
    private final Map<String, Sts> sts = new HashMap<>();

    private record Sts(String accessKeyId, Instant expires) {}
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
        sts.clear();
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
        route("GET", "/message/getUnReadedCount", this::unreadCount);
        route("GET", "/message/listRedDot", this::redDots);
        route("GET", "/feed/list", this::feedList);
        route("GET", "/notice/system/detail", r -> detail(byId(r, "systemNotices")));
        route("GET", "/notice/unknown/list", this::unknownNotices);
        route("GET", "/notice/system/unknown/detail", this::unknownSystemNotice);
        route("POST", "/notice/check", this::checkNotices);
        route("POST", "/notice/system/check", this::checkSystemNotice);
        route("GET", "/feed/detail/*", this::feedDetail);
        route("GET", "/kinsfolk/detail/*", this::studentDetail);
        route("GET", "/feed/fam/list", this::famFeeds);
        route("POST", "/feed/fam/sync", this::syncFamFeed);
        route("POST", "/feed/fam/delete", r -> table("famFeeds").remove(famFeed(r.userId, r.text("feedCode")))
                ? ok(null) : error(1, "记录不存在"));
        open("GET", "/feed/fam/h5/*", this::famFeedPage);
        route("POST", "/feed/fam/leave/add", this::saveLeave);
        route("POST", "/feed/fam/leave/edit", this::saveLeave);
        route("POST", "/feed/fam/medicine/add", this::saveMedicine);
        route("POST", "/feed/fam/medicine/edit", this::saveMedicine);
        route("GET", "/feed/fam/medicine/getLatest", this::latestMedicine);
        route("GET", "/aliyun/getStsToken", this::stsToken);
        open("PUT", "/*", this::putObject);
        route("GET", "/food_store/list", this::foods);
        route("GET", "/physiology/list", this::physiology);
        route("POST", "/feed/v2/comment", this::comment);
        route("POST", "/feed/v2/deleteComment", this::deleteComment);
        route("GET", "/school/list", this::schools);
        route("GET", "/school/listBySchoolId", r -> {
            JsonObject s = byId(r, "schools", "schoolId");
            return s == null ? error(1, "文章不存在") : ok(s.get("blocks"));
        });
        route("GET", "/res/area/listAll", r -> ok(table("resAreas")));
        route("GET", "/res/list", this::resources);
        route("POST", "/res/record", this::recordDownload);
        route("GET", "/res/listMyDownloads", r -> resList(r, myDownloads(r.userId)));
        route("POST", "/res/delMyDownloads", r ->
                removeDownload(r.userId, r.text("resId")) ? ok(null) : error(1, "下载记录不存在"));
        route("POST", "/order/create", this::serviceOrder);
        route("GET", "/reward/list", r -> myChild(r) == null ? error(1, "孩子不存在") : ok(table("rewards")));
        route("POST", "/reward/order/create", this::rewardOrder);
        route("POST", "/commondity/selection", r -> ok(store.get("productCategories")));
        route("POST", "/commondity/homePageSelect", this::products);
        route("POST", "/commondity/homePageSelects", this::productsIn);
        route("GET", "/commondity/commodityHot", r -> {
            JsonArray hot = new JsonArray();
            rows(table("products")).stream().filter(p -> p.has("hot")).forEach(p -> hot.add(copy(p, new JsonObject(), "id", "title")));
            return ok(hot);
        });
        route("POST", "/commondity/commodityDetail", this::productDetail);
        route("GET", "/ads/list", r -> {
            List<JsonObject> ads = rows(table("ads"));
            ads.removeIf(a -> !a.get("type").getAsString().equals(r.text("type")));
            return ok(array(ads));
        });
        route("GET", "/video/v2/plateList", r -> ok(array(page(r, rows(table("videoAreas"))))));
        route("GET", "/video/v2/listAllPL", this::albums);
        route("GET", "/video/v2/plateDir", this::albumDirs);
        route("GET", "/video/v3/showHistory", this::videoHistory);
        route("GET", "/video/v3/findVideoById", this::findVideo);
        route("POST", "/video/v2/order/create", this::videoOrder);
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
            reply = json(500, result(500, "服务器错误：" + e));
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
        if (route == null) return json(404, result(404, "接口不存在"));
        if (!route.open()) {
            Session s = r.token == null ? null : tokens.get(r.token);
            if (s == null || s.expired) return json(401, result(401, "登录已过期"));
            r.userId = s.userId;
        }
        return route.handler().handle(r);
    }

    // ---- answers ------------------------------------------------------------------------------

    static JsonObject result(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static Reply ok(JsonElement data) {
        JsonObject o = result(0, "成功");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return json(200, o);
    }

    static Reply error(int code, String msg) {
        return json(200, result(code, msg));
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
        if (old == null) return json(401, result(401, "登录已过期"));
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
        if (bytes == null) return json(404, result(404, "文件不存在"));
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "mp4" -> "video/mp4";
            case "mp3" -> "audio/mpeg";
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
            // the first to bind a child is its admin (adminType 1), who may invite the others
            c.addProperty("adminType", s.getAsJsonArray("kinsfolkList").get(0).getAsJsonObject().get("userId").getAsInt() == r.userId ? 1 : 0);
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
            markRead(r.userId, "messages", m.get("id"));
            JsonObject o = m.deepCopy();
            o.addProperty("targetValue", m.get("targetValue").toString());
            list.add(o);
        }
        JsonObject o = result(0, "成功");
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

    // ---- payments: orders are stored unpaid; nothing here records a payment (no payment service calls back) ----

    /** Placeholder merchant ids put into the orders. */
    private static final String WECHAT_APPID = "wx0000000000000000", WECHAT_MCH_ID = "1900000000",
            ALIPAY_APPID = "2021000000000000";

    /** The child of the request's stuId if the caller is kin to it, else null. */
    JsonObject myChild(Request r) {
        JsonObject s = byId(r, "students", "stuId");
        return s != null && kin(s, r.userId) != null ? s : null;
    }

    /** Form stuId, payType, duration (months, one of init.vip_price): an order for the service at that price. */
    private Reply serviceOrder(Request r) {
        Integer months = parseId(r.text("duration"));
        for (JsonElement e : store.getAsJsonObject("init").getAsJsonArray("vip_price")) {
            JsonObject p = e.getAsJsonObject();
            if (months != null && p.get("month").getAsDouble() == months) {
                JsonObject o = new JsonObject();
                o.addProperty("duration", months);
                return order(r, o, Math.round(p.get("price").getAsDouble() * 100), months + "个月服务");
            }
        }
        return error(1, "不支持的时长");
    }

    /** Form stuId, rewardId, feedCode, payType: an order for a reward package, about a record the caller may see. */
    private Reply rewardOrder(Request r) {
        JsonObject reward = byId(r, "rewards", "rewardId");
        if (reward == null) return error(1, "打赏不存在");
        if (feed(r.userId, r.text("feedCode")) == null) return error(1, "记录不存在");
        JsonObject o = new JsonObject();
        o.add("rewardId", reward.get("id"));
        o.addProperty("feedCode", r.text("feedCode"));
        return order(r, o, reward.get("fee").getAsLong(), reward.get("title").getAsString());
    }

    /**
     * Stores o as the caller's unpaid order for the child stuId (fee in fen) and answers what the pay type's SDK takes:
     * OrderDTO's WeChat fields (payType 1) or OrderAlipayDTO's order string (payType 2), each with a placeholder sign.
     */
    private Reply order(Request r, JsonObject o, long fee, String subject) {
        JsonObject child = myChild(r);
        if (child == null) return error(1, "孩子不存在");
        String payType = r.text("payType");
        if (!payType.equals("1") && !payType.equals("2")) return error(1, "不支持的支付方式");
        JsonArray orders = table("orders");
        String id = String.format("P%06d", orders.size() + 1);
        o.addProperty("id", id);
        o.addProperty("userId", r.userId);
        o.add("stuId", child.get("id"));
        o.addProperty("payType", Integer.parseInt(payType));
        o.addProperty("fee", fee);
        o.addProperty("paid", false);
        orders.add(o);
        long now = System.currentTimeMillis() / 1000;
        if (payType.equals("1")) {
            JsonObject w = new JsonObject();
            w.addProperty("appid", WECHAT_APPID);
            w.addProperty("mch_id", WECHAT_MCH_ID);
            w.addProperty("prepay_id", "wx" + now + id);
            w.addProperty("nonce_str", Long.toHexString(random.nextLong()));
            w.addProperty("timeStamp", String.valueOf(now));
            w.addProperty("sign", "PLACEHOLDER");
            return ok(w);
        }
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", id);
        biz.addProperty("total_amount", String.format("%d.%02d", fee / 100, fee % 100));
        biz.addProperty("subject", subject);
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return ok(new com.google.gson.JsonPrimitive("app_id=" + ALIPAY_APPID + "&biz_content="
                + java.net.URLEncoder.encode(biz.toString(), UTF_8) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + java.net.URLEncoder.encode(time, UTF_8) + "&version=1.0&sign=PLACEHOLDER"));
    }

    // ---- course videos: areas (plates), albums (a teacher's course in a plate), their videos, the watch history ----

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    /** The album of teacher teacherId in plate plateId, or null. */
    JsonObject album(Request r) {
        for (JsonObject p : rows(table("videoPlates"))) {
            if (p.get("plateId").getAsString().equals(r.text("plateId")) && p.get("t_id").getAsString().equals(r.text("teacherId"))) return p;
        }
        return null;
    }

    /** The ids of the album's videos, in directory order. */
    static List<String> videoIds(JsonObject album) {
        List<String> ids = new ArrayList<>();
        for (JsonElement d : album.getAsJsonArray("dirs")) d.getAsJsonObject().getAsJsonArray("works").forEach(w -> ids.add(w.getAsString()));
        return ids;
    }

    /** PlateDTO: a page of plate plateId's albums as PlateVO, is_purchased when the caller has a paid order for one. */
    private Reply albums(Request r) {
        List<JsonObject> all = rows(table("videoPlates"));
        all.removeIf(p -> !p.get("plateId").getAsString().equals(r.text("plateId")));
        JsonArray list = new JsonArray();
        for (JsonObject p : page(r, all)) {
            JsonObject o = copy(p, new JsonObject(), "t_id", "name", "cover_url", "screenshot_url", "store_url", "t_desc",
                    "p_desc", "sales", "price", "promot_price", "promot_url", "promot_begin", "promot_end", "is_promot");
            o.addProperty("is_purchased", rows(table("orders")).stream().anyMatch(x -> x.get("paid").getAsBoolean()
                    && x.get("userId").getAsInt() == r.userId && p.get("plateId").equals(x.get("plateId")) && p.get("t_id").equals(x.get("teacherId"))));
            o.addProperty("quantity", videoIds(p).size());
            list.add(o);
        }
        return ok(list);
    }

    /** DircetoryDTO: the album's (plateId, teacherId) directories, each with its videos as WorkVideoVO. */
    private Reply albumDirs(Request r) {
        JsonObject album = album(r);
        if (album == null) return error(1, "专辑不存在");
        JsonArray list = new JsonArray();
        for (JsonElement e : album.getAsJsonArray("dirs")) {
            JsonObject d = copy(e.getAsJsonObject(), new JsonObject(), "id", "title", "level");
            JsonArray works = new JsonArray();
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("works")) {
                JsonObject w = copy(findBy("videos", "videoId", id.getAsString()), new JsonObject(), "videoId", "title", "cover");
                w.add("id", id);
                works.add(w);
            }
            d.addProperty("workCount", works.size());
            d.add("works", works);
            list.add(d);
        }
        return ok(list);
    }

    /** VideoHistoryDTO: the caller's watched videos of the album (plateId, teacherId), the latest first. */
    private Reply videoHistory(Request r) throws Exception {
        JsonObject album = album(r);
        if (album == null) return error(1, "专辑不存在");
        List<JsonObject> mine = rows(table("videoHistory"));
        mine.removeIf(h -> h.get("userId").getAsInt() != r.userId || !videoIds(album).contains(h.get("videoId").getAsString()));
        mine.sort((a, b) -> b.get("watched_at").getAsString().compareTo(a.get("watched_at").getAsString()));
        JsonArray list = new JsonArray();
        for (JsonObject h : mine) {
            JsonObject v = findBy("videos", "videoId", h.get("videoId").getAsString()), o = copy(h, new JsonObject(), "watch_status");
            o.addProperty("store_url", encrypt(v.get("url").getAsString()));
            o.add("work_desc", v.get("title"));
            o.add("img_url", v.get("cover"));
            list.add(o);
        }
        return ok(list);
    }

    /** The URL as the app decrypts a store_url: AES/CBC/PKCS5 with the seed's videoAes key and IV, in Base64. */
    private String encrypt(String url) throws Exception {
        JsonObject aes = store.getAsJsonObject("videoAes");
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(aes.get("key").getAsString().getBytes(UTF_8), "AES"),
                new javax.crypto.spec.IvParameterSpec(aes.get("iv").getAsString().getBytes(UTF_8)));
        return java.util.Base64.getEncoder().encodeToString(c.doFinal(url.getBytes(UTF_8)));
    }

    /** VideoVO: the URL of video videoId of the album (plateId, teacherId), now the latest of the caller's history. */
    private Reply findVideo(Request r) {
        JsonObject album = album(r);
        if (album == null || !videoIds(album).contains(r.text("videoId"))) return error(1, "视频不存在");
        JsonObject h = null;
        for (JsonObject old : rows(table("videoHistory"))) {
            if (old.get("userId").getAsInt() == r.userId && old.get("videoId").getAsString().equals(r.text("videoId"))) h = old;
        }
        if (h == null) {
            table("videoHistory").add(h = new JsonObject());
            h.addProperty("userId", r.userId);
            h.addProperty("videoId", r.text("videoId"));
            h.addProperty("watch_status", 1);
        }
        h.addProperty("watched_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return ok(findBy("videos", "videoId", r.text("videoId")).get("url"));
    }

    /** Form stuId, payType, plateId, teacherId: an unpaid order for the album at its price (the promotion's while is_promot). */
    private Reply videoOrder(Request r) {
        JsonObject album = album(r);
        if (album == null) return error(1, "专辑不存在");
        JsonObject o = copy(album, new JsonObject(), "plateId");
        o.add("teacherId", album.get("t_id"));
        return order(r, o, album.get(album.get("is_promot").getAsBoolean() ? "promot_price" : "price").getAsLong(), album.get("name").getAsString());
    }

    // ---- family education: articles and resources --------------------------------------------

    /** An article as DataBean (and, with its cover_url and school_id, AdsBean) reads it. */
    static JsonObject article(JsonObject s) {
        return copy(s, new JsonObject(), "id", "title", "l_title", "cover", "reads", "share_url", "audio_url",
                "audio_cover", "audio_title", "audio_duration");
    }

    /** SchoolListDTO: a page of the articles (data) and the ads (ads), each ad with its article's fields. */
    private Reply schools(Request r) {
        JsonArray data = new JsonArray(), ads = new JsonArray();
        page(r, rows(table("schools"))).forEach(s -> data.add(article(s)));
        for (JsonObject a : rows(table("schoolAds"))) {
            ads.add(copy(a, article(find("schools", a.get("school_id").getAsInt())), "school_id", "cover_url"));
        }
        JsonObject o = result(0, "成功");
        o.add("data", data);
        o.add("ads", ads);
        return json(200, o);
    }

    /** ResDTO: a page of the resources as ResVO, each with its category's title (c_title). */
    private Reply resList(Request r, List<JsonObject> all) {
        JsonArray list = new JsonArray();
        for (JsonObject x : page(r, all)) {
            JsonObject o = copy(x, new JsonObject(), "id", "title", "uploaded_at", "deleted", "head_img", "username",
                    "downloads", "cover", "remark", "small", "large", "to_link", "shareUrl", "width", "height");
            for (JsonObject area : rows(table("resAreas"))) {
                for (JsonElement c : area.getAsJsonArray("categories")) {
                    JsonObject category = c.getAsJsonObject();
                    if (category.get("id").equals(x.get("categoryId"))) o.add("c_title", category.get("title"));
                }
            }
            list.add(o);
        }
        return ok(list);
    }

    /**
     * The resources not deleted, of area labelId and of the categories categoryId (comma-joined)
     * when given; tab 2 newest first, else the most downloaded first.
     */
    private Reply resources(Request r) {
        Integer area = parseId(r.text("labelId"));
        List<String> categories = List.of(r.text("categoryId").split(","));
        List<JsonObject> all = rows(table("resources"));
        all.removeIf(x -> x.get("deleted").getAsInt() == 1 || area != null && x.get("areaId").getAsInt() != area
                || !r.text("categoryId").isEmpty() && !categories.contains(x.get("categoryId").getAsString()));
        boolean latest = r.text("tab").equals("2");
        all.sort((a, b) -> latest ? b.get("uploaded_at").getAsString().compareTo(a.get("uploaded_at").getAsString())
                : Integer.compare(b.get("downloads").getAsInt(), a.get("downloads").getAsInt()));
        return resList(r, all);
    }

    /** The resources the user downloaded, the latest download first. */
    private List<JsonObject> myDownloads(int userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject d : rows(table("resDownloads"))) {
            if (d.get("userId").getAsInt() == userId) mine.add(0, find("resources", d.get("resId").getAsInt()));
        }
        return mine;
    }

    private boolean removeDownload(int userId, String resId) {
        JsonArray downloads = table("resDownloads");
        for (int i = 0; i < downloads.size(); i++) {
            JsonObject d = downloads.get(i).getAsJsonObject();
            if (d.get("userId").getAsInt() == userId && d.get("resId").getAsString().equals(resId)) {
                downloads.remove(i);
                return true;
            }
        }
        return false;
    }

    /** resId: counts a download of the resource and makes it the caller's latest download. */
    private Reply recordDownload(Request r) {
        JsonObject res = byId(r, "resources", "resId");
        if (res == null || res.get("deleted").getAsInt() == 1) return error(1, "资源不存在");
        res.addProperty("downloads", res.get("downloads").getAsInt() + 1);
        removeDownload(r.userId, res.get("id").getAsString());
        JsonObject d = new JsonObject();
        d.addProperty("userId", r.userId);
        d.add("resId", res.get("id"));
        table("resDownloads").add(d);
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
        markRead(r.userId, "feeds", f.get("id"));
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

    // ---- family records ---------------------------------------------------------------------------

    /** The family record with that feedCode if it is about a child of the caller, else null. */
    JsonObject famFeed(int userId, String feedCode) {
        JsonObject f = findBy("famFeeds", "feedCode", feedCode);
        for (JsonElement id : f == null ? new JsonArray() : f.getAsJsonArray("stuIds")) {
            JsonObject s = find("students", id.getAsInt());
            if (s != null && kin(s, userId) != null) return f;
        }
        return null;
    }

    /** FamFeedDTO: a page of the family records of stuId, a child of the caller, newest first. */
    private Reply famFeeds(Request r) {
        JsonObject s = byId(r, "students", "stuId");
        if (s == null || kin(s, r.userId) == null) return error(1, "孩子不存在");
        List<JsonObject> all = rows(table("famFeeds"));
        all.removeIf(f -> !f.getAsJsonArray("stuIds").contains(s.get("id")));
        all.sort((a, b) -> b.get("fedAt").getAsString().compareTo(a.get("fedAt").getAsString()));
        JsonArray list = new JsonArray();
        for (JsonObject f : page(r, all)) {
            JsonObject o = f.deepCopy();
            o.addProperty("operation", f.get("userId").getAsInt() == r.userId);
            // a record with its foods listed has an H5 page
            if (f.has("dietRecipe") && !f.getAsJsonArray("dietRecipe").isEmpty()) {
                o.addProperty("feedH5Url", url() + "/feed/fam/h5/" + f.get("feedCode").getAsString());
            }
            list.add(o);
        }
        return ok(list);
    }

    /**
     * Form feedCode, feedType (1 food, 2 sleep, 4 toilet), stuIds (comma-joined children of the caller), fedAt (epoch
     * ms), the type's numbers (the first required) and, for food, dietRecipe and feedImages as JSON: the record, which
     * replaces the caller's record with that feedCode or is added.
     */
    private Reply syncFamFeed(Request r) {
        String[] fields = switch (r.text("feedType")) {
            case "1" -> new String[]{"dietType", "dietTime", "dietScene"};
            case "2" -> new String[]{"sleepType", "sleepTime", "sleepQuality"};
            case "4" -> new String[]{"toToiletType", "peeColor", "peeVolume", "pooColor", "pooStatus"};
            default -> null;
        };
        if (fields == null) return error(1, "不支持的记录类型");
        if (r.text(fields[0]).isEmpty()) return error(1, "请选择类型");
        if (r.text("feedCode").isEmpty()) return error(1, "缺少记录编号");
        JsonObject f = new JsonObject();
        f.addProperty("feedCode", r.text("feedCode"));
        f.addProperty("feedType", Integer.parseInt(r.text("feedType")));
        JsonArray stuIds = new JsonArray();
        for (String id : r.text("stuIds").split(",")) {
            JsonObject s = parseId(id) == null ? null : find("students", parseId(id));
            if (s == null || kin(s, r.userId) == null) return error(1, "孩子不存在");
            stuIds.add(s.get("id"));
        }
        f.add("stuIds", stuIds);
        try {
            f.addProperty("fedAt", LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(Long.parseLong(r.text("fedAt"))),
                    java.time.ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            for (String field : fields) {
                if (!r.text(field).isEmpty()) f.addProperty(field, new java.math.BigDecimal(r.text(field)));
            }
        } catch (NumberFormatException e) {
            return error(1, "请填写数字");
        }
        for (String field : new String[]{"dietRecipe", "feedImages"}) {
            if (!r.text(field).isEmpty()) f.add(field, JsonParser.parseString(r.text(field)).getAsJsonArray());
        }
        f.addProperty("userId", r.userId);
        f.addProperty("createdAt", System.currentTimeMillis());
        JsonArray table = table("famFeeds");
        for (int i = 0; i < table.size(); i++) {
            if (!table.get(i).getAsJsonObject().get("feedCode").getAsString().equals(r.text("feedCode"))) continue;
            if (famFeed(r.userId, r.text("feedCode")) == null) return error(1, "记录不存在");
            table.set(i, f);
            return ok(null);
        }
        table.add(f);
        return ok(null);
    }

    /** The H5 page of a family record (the path's last segment): the child, the time and the foods. */
    private Reply famFeedPage(Request r) {
        JsonObject f = findBy("famFeeds", "feedCode", r.path.substring(r.path.lastIndexOf('/') + 1));
        if (f == null) return json(404, result(404, "记录不存在"));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                .append(find("students", f.getAsJsonArray("stuIds").get(0).getAsInt()).get("username").getAsString())
                .append(" ").append(f.get("fedAt").getAsString()).append("</h3><ul>");
        for (JsonElement food : f.has("dietRecipe") ? f.getAsJsonArray("dietRecipe") : new JsonArray()) {
            html.append("<li>").append(food.getAsJsonObject().get("name").getAsString()
                    .replace("&", "&amp;").replace("<", "&lt;")).append("</li>");
        }
        return new Reply(200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString().getBytes(UTF_8));
    }

    /** Form stuId, type (a LeaveType id), beginTime, endTime (yyyy-MM-dd), reason[, img][, id]: see saveFamRecord. */
    private Reply saveLeave(Request r) {
        Integer type = parseId(r.text("type"));
        if (type == null || type < 1 || type > 3) return error(1, "请选择请假类型");
        LocalDate begin, end;
        try {
            begin = LocalDate.parse(r.text("beginTime"));
            end = LocalDate.parse(r.text("endTime"));
        } catch (java.time.format.DateTimeParseException e) {
            return error(1, "请选择请假时间");
        }
        if (end.isBefore(begin)) return error(1, "结束时间不能早于开始时间");
        JsonObject f = new JsonObject();
        f.addProperty("feedType", 5);
        f.addProperty("type", type);
        f.addProperty("begin_time", begin.toString());
        f.addProperty("end_time", end.toString());
        f.addProperty("reason", r.text("reason"));
        f.addProperty("known", 0);
        return saveFamRecord(r, f);
    }

    /** Form stuId, etiology, date, info (the drugs as DrugBean JSON: feedTime, drug, quantity)[, img][, id]. */
    private Reply saveMedicine(Request r) {
        if (r.text("etiology").isEmpty()) return error(1, "请填写病因");
        JsonArray requirements = new JsonArray();
        try {
            LocalDate.parse(r.text("date"));
            for (JsonElement e : JsonParser.parseString(r.text("info")).getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject(), q = new JsonObject();
                for (String[] k : new String[][]{{"feedTime", "feed_time"}, {"drug", "drug"}, {"quantity", "quantity"}}) {
                    if (!d.has(k[0]) || d.get(k[0]).getAsString().trim().isEmpty()) return error(1, "请填写完整的用药信息");
                    q.addProperty(k[1], d.get(k[0]).getAsString().trim());
                }
                q.addProperty("done", false);
                requirements.add(q);
            }
        } catch (RuntimeException e) {
            return error(1, "用药信息有误");
        }
        if (requirements.isEmpty()) return error(1, "请添加药品");
        JsonObject f = new JsonObject();
        f.addProperty("feedType", 6);
        f.addProperty("etiology", r.text("etiology"));
        f.addProperty("date", r.text("date"));
        f.add("requirements", requirements);
        return saveFamRecord(r, f);
    }

    /**
     * The record f (with img and stuId, a child of the caller) added as the caller's, now; or, with "id", replacing
     * that record of the same kind (its feedCode and time kept).
     */
    private Reply saveFamRecord(Request r, JsonObject f) {
        JsonObject s = byId(r, "students", "stuId");
        if (s == null || kin(s, r.userId) == null) return error(1, "孩子不存在");
        JsonArray stuIds = new JsonArray();
        stuIds.add(s.get("id"));
        f.add("stuIds", stuIds);
        f.addProperty("img", r.text("img"));
        f.addProperty("userId", r.userId);
        if (r.text("id").isEmpty()) {
            f.addProperty("feedCode", hex(8));
            f.addProperty("fedAt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        } else {
            JsonObject old = famFeed(r.userId, r.text("id"));
            if (old == null || !old.get("feedType").equals(f.get("feedType"))) return error(1, "记录不存在");
            copy(old, f, "feedCode", "fedAt");
            table("famFeeds").remove(old);
        }
        table("famFeeds").add(f);
        return ok(null);
    }

    /** MedicineVO: the etiology, img and drugs of the newest medicine record about stuId, a child of the caller. */
    private Reply latestMedicine(Request r) {
        JsonObject s = byId(r, "students", "stuId");
        if (s == null || kin(s, r.userId) == null) return error(1, "孩子不存在");
        JsonObject latest = null;
        for (JsonObject f : rows(table("famFeeds"))) {
            if (f.get("feedType").getAsInt() == 6 && f.getAsJsonArray("stuIds").contains(s.get("id"))
                    && (latest == null || f.get("fedAt").getAsString().compareTo(latest.get("fedAt").getAsString()) >= 0)) {
                latest = f;
            }
        }
        return latest == null ? error(1, "还没有喂药记录") : ok(copy(latest, new JsonObject(), "etiology", "img", "requirements"));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** StsTokenBean: temporary OSS credentials for the caller, valid for the seed's stsSeconds. */
    private Reply stsToken(Request r) {
        String securityToken = hex(24);
        Sts c = new Sts("STS." + hex(8), Instant.now().plusSeconds(store.get("stsSeconds").getAsLong()));
        sts.put(securityToken, c);
        JsonObject t = new JsonObject(), o = result(0, "成功");
        t.addProperty("accessKeyId", c.accessKeyId());
        t.addProperty("accessKeySecret", hex(16));
        t.addProperty("securityToken", securityToken);
        t.addProperty("expiration", c.expires().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        o.add("token", t);
        return json(200, o);
    }

    /**
     * The OSS PutObject of the app's SDK. With an endpoint that is not Aliyun's (this server's address) the SDK puts no
     * bucket in the URL, neither path nor host: PUT //<object key>, the bucket told by the Host header alone, as for a
     * bucket's own domain. The object is served at /files/upload/<object key>. Only the presence of credentials issued
     * above (and not expired) is checked, not the request's signature; refusals come as OSS's XML errors.
     */
    private Reply putObject(Request r) {
        Sts c = sts.get(String.valueOf(r.headers.getFirst("x-oss-security-token")));
        String auth = String.valueOf(r.headers.getFirst("Authorization"));
        String[] refusal = c == null || !auth.startsWith("OSS " + c.accessKeyId() + ":")
                ? new String[]{"InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records."}
                : !c.expires().isAfter(Instant.now())
                ? new String[]{"SecurityTokenExpired", "The security token you provided has expired."} : null;
        if (refusal != null) {
            return new Reply(403, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + refusal[0]
                    + "</Code><Message>" + refusal[1] + "</Message><RequestId>" + hex(12) + "</RequestId><HostId>"
                    + r.headers.getFirst("Host") + "</HostId></Error>").getBytes(UTF_8));
        }
        uploads.put(r.path.substring(1), r.body);
        return new Reply(200, "application/xml", new byte[0]);
    }

    /** FoodDTO: a page of the food store's foods whose name holds the keyword. */
    private Reply foods(Request r) {
        List<JsonObject> all = rows(table("foods"));
        all.removeIf(f -> !f.get("name").getAsString().contains(r.text("keyword")));
        JsonArray items = new JsonArray();
        page(r, all).forEach(items::add);
        JsonObject o = new JsonObject();
        o.add("items", items);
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

    /** PhyListBean: a page of the physiology records of studentId, a child of the caller in class groupId, newest first. */
    private Reply physiology(Request r) {
        JsonObject s = byId(r, "students", "studentId");
        if (s == null || kin(s, r.userId) == null || !s.get("groupId").getAsString().equals(r.text("groupId"))) {
            return error(1, "孩子不存在");
        }
        List<JsonObject> all = rows(table("physiology"));
        all.removeIf(p -> p.get("studentId").getAsInt() != s.get("id").getAsInt());
        all.sort((a, b) -> b.get("recordDate").getAsString().compareTo(a.get("recordDate").getAsString()));
        JsonArray list = new JsonArray();
        for (JsonObject p : page(r, all)) {
            JsonObject o = copy(p, new JsonObject(), "id", "recordDate");
            o.addProperty("formatRecordDate", LocalDate.parse(p.get("recordDate").getAsString())
                    .format(DateTimeFormatter.ofPattern("yyyy年M月d日 EEEE", java.util.Locale.CHINA)));
            list.add(o);
        }
        return ok(list);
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

    // ---- the shop ---------------------------------------------------------------------------------

    /** A product as ProductVO, MsCommodityBean and SimilarListBean read it. */
    static JsonObject product(JsonObject p) {
        JsonObject o = copy(p, new JsonObject(), "id", "title", "homeImg", "amount");
        o.addProperty("formatPrice", String.format("¥%.2f", p.get("price").getAsDouble()));
        return o;
    }

    /** ProductListBean: page currentPage (0-based, 20 a page) of the products. */
    private Reply productPage(Request r, List<JsonObject> all) {
        Integer page = parseId(r.text("currentPage"));
        int from = (page == null || page < 0 ? 0 : page) * 20;
        JsonArray content = new JsonArray();
        all.subList(Math.min(from, all.size()), Math.min(from + 20, all.size())).forEach(p -> content.add(product(p)));
        JsonObject o = new JsonObject();
        o.add("content", content);
        return ok(o);
    }

    /** The products whose title holds the key (all without one). */
    private Reply products(Request r) {
        List<JsonObject> all = rows(table("products"));
        all.removeIf(p -> !p.get("title").getAsString().contains(r.text("key")));
        return productPage(r, all);
    }

    /** The products in the chosen categories: each of the four fields is "000" (any) or comma-joined ids. */
    private Reply productsIn(Request r) {
        List<JsonObject> all = rows(table("products"));
        for (String field : new String[]{"workarea", "grouptype", "commoditytype", "toolbrand"}) {
            List<String> ids = List.of(r.text(field).split(","));
            if (!ids.contains("000")) all.removeIf(p -> !ids.contains(p.get(field).getAsString()));
        }
        return productPage(r, all);
    }

    /** ProductDetailDTO: product "id" with its pictures and reasons, its shop link, and the other products of its type. */
    private Reply productDetail(Request r) {
        JsonObject p = byId(r, "products");
        if (p == null) return error(1, "商品不存在");
        String link = store.get("shopUrl").getAsString() + p.get("id").getAsString();
        JsonObject detail = copy(p, new JsonObject(), "introduce");
        detail.add("commodityId", p.get("id"));
        detail.addProperty("link", link);
        JsonArray images = new JsonArray(), similar = new JsonArray();
        if (p.has("images")) p.getAsJsonArray("images").forEach(u -> {
            JsonObject image = new JsonObject();
            image.add("url", u);
            images.add(image);
        });
        for (JsonObject s : rows(table("products"))) {
            if (s != p && s.get("commoditytype").equals(p.get("commoditytype"))) similar.add(product(s));
        }
        JsonObject o = new JsonObject();
        o.addProperty("commodityUrl", link);
        o.add("msCommodity", product(p));
        o.add("msCommodityDetail", detail);
        o.add("msCommodityImage", images);
        o.add("recommendedReason", p.get("reasons"));
        o.add("similarList", similar);
        return ok(o);
    }

    // ---- the home feed, unread messages, red dots ----------------------------------------------

    /** What the user has read: reads.<userId>.<kind> ("messages": message ids, "feeds": record ids). */
    JsonArray reads(int userId, String kind) {
        JsonObject all = store.getAsJsonObject("reads"), mine = all.getAsJsonObject(String.valueOf(userId));
        if (mine == null) all.add(String.valueOf(userId), mine = new JsonObject());
        if (!mine.has(kind)) mine.add(kind, new JsonArray());
        return mine.getAsJsonArray(kind);
    }

    void markRead(int userId, String kind, JsonElement id) {
        JsonArray read = reads(userId, kind);
        if (!read.contains(id)) read.add(id);
    }

    /** The records about a child: its class's records that name it, newest first. */
    List<JsonObject> feedsOf(JsonObject student) {
        List<JsonObject> list = rows(table("feeds"));
        list.removeIf(f -> {
            if (f.get("groupId").getAsInt() != student.get("groupId").getAsInt()) return true;
            for (JsonElement h : f.getAsJsonArray("headImgList")) {
                if (h.getAsJsonObject().get("studentId").getAsString().equals(student.get("id").getAsString())) return false;
            }
            return true;
        });
        list.sort((a, b) -> b.get("workTime").getAsString().compareTo(a.get("workTime").getAsString()));
        return list;
    }

    /**
     * FeedListBean: a page of the records about studentId (the caller's child in class groupId), narrowed by each
     * filter sent: startDate/endDate (compared with as much of workTime, both ends included), publishType (0: any),
     * tagIds ("1,3,", ids of init's tags: a record with one of them), keyword (in its titles, texts or tags).
     */
    private Reply feedList(Request r) {
        JsonObject s = byId(r, "students", "studentId");
        if (s == null || kin(s, r.userId) == null || !s.get("groupId").getAsString().equals(r.text("groupId"))) {
            return error(1, "孩子不存在");
        }
        String start = r.text("startDate"), end = r.text("endDate"), type = r.text("publishType"), keyword = r.text("keyword");
        Set<String> ids = new HashSet<>(List.of(r.text("tagIds").split(","))), tags = new HashSet<>();
        ids.remove("");
        for (JsonElement t : store.getAsJsonObject("init").getAsJsonArray("tags")) {
            if (ids.contains(t.getAsJsonObject().get("id").getAsString())) tags.add(t.getAsJsonObject().get("tagName").getAsString());
        }
        List<JsonObject> all = feedsOf(s);
        all.removeIf(f -> {
            String time = f.get("workTime").getAsString();
            if (!start.isEmpty() && time.substring(0, Math.min(start.length(), time.length())).compareTo(start) < 0) return true;
            if (!end.isEmpty() && time.substring(0, Math.min(end.length(), time.length())).compareTo(end) > 0) return true;
            if (!type.isEmpty() && !type.equals("0") && !f.get("publishType").getAsString().equals(type)) return true;
            JsonArray names = f.has("tagNames") && f.get("tagNames").isJsonArray() ? f.getAsJsonArray("tagNames") : new JsonArray();
            if (!ids.isEmpty() && tags.stream().noneMatch(t -> names.contains(new JsonPrimitive(t)))) return true;
            StringBuilder text = new StringBuilder();
            for (String k : new String[]{"workTitle", "overall", "activityTitle", "areaGlobalDesc", "areaSpecificDesc", "tagNames"}) {
                text.append(f.get(k)).append('\n');
            }
            return !keyword.isEmpty() && !text.toString().contains(keyword);
        });
        JsonArray list = new JsonArray();
        for (JsonObject f : page(r, all)) {
            list.add(copy(f, new JsonObject(), "id", "workTime", "publishType", "commentList", "activityImages", "feedImages",
                    "videoUrl", "screenUrl", "headImgList", "areaGlobalDesc", "areaSpecificDesc", "workTitle", "overall",
                    "activityTitle", "tagNames"));
        }
        return ok(list);
    }

    /** UnReadedCountBean: the class's messages the caller has not read yet (the message list reads them). */
    private Reply unreadCount(Request r) {
        Integer group = parseId(r.text("groupId"));
        if (group == null || !groupsOf(r.userId).contains(group)) return error(1, "班级不存在");
        JsonArray read = reads(r.userId, "messages");
        int count = 0;
        for (JsonObject m : rows(table("messages"))) {
            if (m.get("groupId").getAsInt() == group && !read.contains(m.get("id"))) count++;
        }
        JsonObject o = result(0, "成功");
        o.addProperty("unReadedCount", count);
        return json(200, o);
    }

    /** RedDots: for each child of the caller, "dot_student:<id>" with the records about it the caller has not opened. */
    private Reply redDots(Request r) {
        JsonArray read = reads(r.userId, "feeds"), dots = new JsonArray();
        for (JsonObject s : rows(table("students"))) {
            if (kin(s, r.userId) == null) continue;
            JsonObject dot = new JsonObject();
            dot.addProperty("dotKey", "dot_student:" + s.get("id").getAsString());
            dot.addProperty("messageCount", feedsOf(s).stream().filter(f -> !read.contains(f.get("id"))).count());
            dots.add(dot);
        }
        JsonObject o = result(0, "成功");
        o.add("redDots", dots);
        return json(200, o);
    }
}
