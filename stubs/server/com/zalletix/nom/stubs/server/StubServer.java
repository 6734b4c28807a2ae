/*
 * Stand-in for the app's own server (its PHP back end cannot be had): a small working replacement
 * on the JDK's com.sun.net.httpserver, bound to 127.0.0.1, one handler per script dispatching on
 * `action`. Accounts, favourites, play records, comments, movie requests, messages, watch rooms,
 * danmaku and cards live in memory; the catalogue, notices and settings come from
 * stubs/server/data/seed.json. VIP is granted only by paying points (which start at 0) or by a
 * card that a test's own call added with addCard.
 */
package com.zalletix.nom.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each route wraps its handler so that every request is parsed into a Req, handled while holding
 * the server's lock, and turned into bytes. A Raw result is sent as it is; any other result is
 * written as JSON and, if the handler set encrypt, wrapped as {encrypted, data}. On a 200 video
 * answer, a single bytes=from-to Range that starts inside the body is cut to a 206; a handler that
 * throws gives a 500 with an err body. Login issues a random token, which auth looks up from the
 * Authorization header with or without a Bearer prefix. shared builds one instance per JVM.
 */
public final class StubServer {
    private static StubServer shared;
    /** The start sets this: each request is printed (method, path, action). */
    public static volatile boolean printRequests;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final HttpServer http;
    private final JsonObject seed;
    private final Catalog cat;
    private final JsonObject settings;
    private boolean appEnabled = true;

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String[]> emailCodes = new HashMap<>(); // email -> {code, type, expiry ms}
    private final Map<String, Object[]> cards = new HashMap<>(); // card no -> {pwd, days, used}
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> movieRequests = new ArrayList<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, List<JsonElement>> danmaku = new HashMap<>();
    private final Map<String, Integer> searches = new HashMap<>();
    private final Map<Integer, int[]> adCounts = new HashMap<>(); // ad id -> {views, clicks}
    private final Map<String, byte[]> files = new ConcurrentHashMap<>(); // uploads and generated images
    private int nextId = 1000;

    /** One account; its lists are the per-user state. */
    private static final class User {
        int id, points;
        String name, pwd, email, nick, portrait;
        long end; // VIP end, epoch seconds
        final Map<String, JsonObject> favs = new LinkedHashMap<>(), records = new LinkedHashMap<>();
        final List<JsonObject> msgs = new ArrayList<>();
        final java.util.Set<Integer> read = new java.util.HashSet<>();
    }

    /** One watch-together room. */
    private static final class Room {
        String id, invite, name, videoId, status = "waiting";
        int host, episode, max;
        boolean priv;
        long position, created = System.currentTimeMillis(), updated = created;
        final List<Integer> members = new ArrayList<>();
        final List<JsonObject> chat = new ArrayList<>();
    }

    /** One request: merged query, form and JSON-body parameters, the raw body, and the caller's host. */
    private static final class Req {
        final HttpExchange ex;
        final Map<String, String> p = new HashMap<>();
        final String host;
        byte[] body;
        JsonObject json;
        boolean encrypt;

        Req(HttpExchange ex) throws Exception {
            this.ex = ex;
            String h = ex.getRequestHeaders().getFirst("Host");
            host = "http://" + (h != null ? h : "127.0.0.1:" + ex.getLocalAddress().getPort());
            parse(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.contains("form-urlencoded")) parse(text);
            else if (text.startsWith("{")) {
                json = JsonParser.parseString(text).getAsJsonObject();
                json.entrySet().forEach(e -> { if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString()); });
            }
        }

        private void parse(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        }

        private static String dec(String s) {
            try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
        }

        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }

        int i(String k, int d) { return (int) d(k, d); }

        long l(String k, long d) { return (long) d(k, d); }

        double d(String k, double d) { try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return d; } }
    }

    private record Raw(int status, String type, byte[] body) {}

    private static final Raw NOT_FOUND = html(404, "not found");

    private interface Handler { Object run(Req r) throws Exception; }

    private StubServer(int port) throws Exception {
        seed = JsonParser.parseString(Files.readString(seedFile(), StandardCharsets.UTF_8)).getAsJsonObject();
        cat = new Catalog(seed);
        settings = seed.getAsJsonObject("settings").deepCopy();
        for (JsonElement e : seed.getAsJsonArray("generated_videos")) addVideos(Catalog.s(e.getAsJsonObject(), "prefix"), Catalog.n(e.getAsJsonObject(), "type"), Catalog.n(e.getAsJsonObject(), "count"));
        appEnabled = !seed.has("app_enabled") || seed.get("app_enabled").getAsBoolean();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = users.size() + 1;
            u.name = u.nick = Catalog.s(o, "username");
            u.pwd = Catalog.s(o, "password");
            u.email = Catalog.s(o, "email");
            u.portrait = "/img/avatar/u" + u.id + ".png";
            users.put(u.id, u);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(run -> { Thread t = new Thread(run, "stub-server"); t.setDaemon(true); return t; }));
        route("/api/api.php", this::api);
        route("/api/duanjuc.php", r -> catalogue(r, true));
        route("/api/duanjusy.php", r -> catalogue(r, false));
        route("/api/duanju.php", this::detail);
        route("/api/jiexi.php", this::jiexi);
        route("/api/api_short_drama.php", this::shortDrama);
        route("/api/topic_api.php", this::topics);
        route("/api/watch_together_api.php", this::watchTogether);
        route("/api/danmaku.php", this::danmaku);
        route("/config.json", r -> obj("server", obj("url", r.host + "/", "app", String.valueOf(appEnabled), "vpn", "false")));
        route("/category_icons.json", this::categoryIcons);
        route("/img/", this::image);
        route("/admin/uploads/", this::image);
        route("/uploads/", r -> files.containsKey(r.ex.getRequestURI().getPath()) ? new Raw(200, "image/png", files.get(r.ex.getRequestURI().getPath())) : NOT_FOUND);
        route("/media/", this::media);
        route("/play/", r -> html(200, "<html><body>请通过解析接口播放</body></html>"));
        route("/", r -> r.ex.getRequestURI().getPath().equals("/") ? html(200, "<html><body><h3>影视</h3></body></html>") : NOT_FOUND);
        Thread starter = new Thread(http::start); // a daemon starter makes the dispatcher a daemon, so the JVM can end
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** Starts one server per JVM on a free loopback port, points the system property nom.server at it unless a run gives one, and returns it. */
    public static synchronized StubServer shared() {
        if (shared == null) {
            try { shared = new StubServer(0); } catch (Exception e) { throw new IllegalStateException("stub server failed to start", e); }
            if (System.getProperty("nom.server") == null) System.setProperty("nom.server", shared.root());
        }
        return shared;
    }

    /** Runs the server alone (optional port argument) for a manual try. */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server at " + s.root());
        Thread.currentThread().join();
    }

    /** The server root, e.g. http://127.0.0.1:PORT/ (the app's nom.server setting). */
    public String root() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    /** Test hook: adds an unused exchange card worth the given VIP days. */
    public synchronized void addCard(String cardNo, String cardPwd, int days) { cards.put(cardNo, new Object[]{cardPwd, days, false}); }

    /** Test hook: the remote config's app switch. */
    public synchronized void setAppEnabled(boolean enabled) { appEnabled = enabled; }

    /** Test hook: the last email code issued for an address, or null. */
    public synchronized String lastEmailCode(String email) { String[] c = emailCodes.get(email); return c == null ? null : c[0]; }

    /** Test hook: overrides one system-settings field (e.g. show_ranking, vip_required, email_register_enabled). */
    public synchronized void putSetting(String key, Object value) { settings.add(key, gson.toJsonTree(value)); }

    /** Test hook: adds count catalogue videos of one type named prefix + 1..count (for paging); removeVideos takes them out. */
    public synchronized void addVideos(String prefix, int type, int count) {
        for (int i = 1; i <= count; i++) cat.videos.add(obj("id", 900 + cat.videos.size(), "type", type, "name", prefix + i, "year", "1990", "eps", 1));
    }

    /** Test hook: removes the videos whose names start with prefix. */
    public synchronized void removeVideos(String prefix) { cat.videos.removeIf(v -> Catalog.s(v, "name").startsWith(prefix)); }

    private static Path seedFile() {
        for (Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path f = dir.resolve("stubs/server/data/seed.json");
            if (Files.exists(f)) return f;
        }
        throw new IllegalStateException("stubs/server/data/seed.json not found from " + System.getProperty("user.dir"));
    }

    // ---------------------------------------------------------------- plumbing

    private void route(String path, Handler h) {
        http.createContext(path, ex -> {
            int status = 200;
            String type = "application/json; charset=utf-8";
            byte[] out;
            try {
                Req r = new Req(ex);
                if (printRequests && !ex.getRequestURI().getPath().matches("/(img|media)/.*")) System.out.println("server: " + ex.getRequestMethod() + " " + Req.dec(ex.getRequestURI().toString()) + (ex.getRequestURI().getQuery() == null && r.p.containsKey("action") ? " action=" + r.s("action") : ""));
                Object res;
                synchronized (this) { res = h.run(r); }
                if (res instanceof Raw raw) { status = raw.status(); type = raw.type(); out = raw.body(); }
                else {
                    String json = gson.toJson((JsonElement) res);
                    if (r.encrypt) json = gson.toJson(obj("encrypted", true, "data", Media.encrypt(json)));
                    out = json.getBytes(StandardCharsets.UTF_8);
                }
                String range = ex.getRequestHeaders().getFirst("Range");
                if (status == 200 && type.startsWith("video/") && range != null && range.matches("bytes=\\d+-\\d*")
                        && Long.parseLong(range.substring(6, range.indexOf('-'))) < out.length) {
                    String[] se = range.substring(6).split("-", -1);
                    int from = Integer.parseInt(se[0]), to = se[1].isEmpty() ? out.length - 1 : Math.min(out.length - 1, Integer.parseInt(se[1]));
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + out.length);
                    out = java.util.Arrays.copyOfRange(out, from, Math.max(from, to + 1));
                    status = 206;
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                out = gson.toJson(err("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (ex.getRequestMethod().equals("HEAD")) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
                ex.sendResponseHeaders(status, -1);
            } else {
                ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
                ex.getResponseBody().write(out);
            }
            ex.close();
        });
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] == null ? JsonNull.INSTANCE : kv[i + 1] instanceof JsonElement e ? e : gson.toJsonTree(kv[i + 1]));
        return o;
    }

    /** A response in the api.php shape; the text goes under both `message` and `msg`, which the app's models read. */
    private JsonObject reply(int code, String message, Object data) {
        JsonObject o = obj("code", code, "message", message, "msg", message);
        if (data != null) o.add("data", data instanceof JsonElement e ? e : gson.toJsonTree(data));
        return o;
    }

    private JsonObject ok(Object data) { return reply(1, "success", data); }

    private JsonObject ok(String message, Object data) { return reply(1, message, data); }

    private JsonObject err(String message) { return reply(0, message, null); }

    /** A seed value with its site paths ("/...") made absolute for the caller's host. */
    private JsonElement abs(JsonElement e, String host) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/"))
            return new JsonPrimitive(host + e.getAsString());
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), abs(x.getValue(), host)));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(abs(x, host)));
            return a;
        }
        return e;
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static long epoch() { return System.currentTimeMillis() / 1000; }

    private User auth(Req r) {
        String h = r.ex.getRequestHeaders().getFirst("Authorization");
        return h == null ? null : tokens.get(h.replaceFirst("^Bearer\\s+", "").trim());
    }

    private static Raw html(int status, String text) { return new Raw(status, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8)); }

    private Object image(Req r) throws Exception {
        String path = r.ex.getRequestURI().getPath();
        if (!path.endsWith(".png")) return NOT_FOUND;
        byte[] b = files.get(path);
        if (b == null) files.put(path, b = Media.png(path));
        return new Raw(200, "image/png", b);
    }

    private Object media(Req r) {
        Matcher m = Pattern.compile("/media/(\\d+)/(\\d+)\\.mp4").matcher(r.ex.getRequestURI().getPath());
        JsonObject v = m.matches() ? cat.find(Integer.parseInt(m.group(1))) : null;
        if (v == null || Integer.parseInt(m.group(2)) < 1 || Integer.parseInt(m.group(2)) > Catalog.n(v, "eps")) return NOT_FOUND;
        return new Raw(200, "video/mp4", Media.mp4(m.group()));
    }

    private Object categoryIcons(Req r) {
        JsonObject data = new JsonObject();
        for (JsonObject c : cat.cats)
            if (c.has("icon")) data.add(Catalog.s(c, "name"), abs(obj("icon_url", c.get("icon"), "selected_icon_url", c.get("icon_on")), r.host));
        return obj("code", 200, "msg", "success", "data", data);
    }

    // ---------------------------------------------------------------- catalogue scripts

    /** duanjuc.php (home groups when unfiltered) and duanjusy.php (search / filter rows), code 200. */
    private Object catalogue(Req r, boolean homeGroups) {
        int page = Math.max(1, r.i("page", 1)), limit = Math.max(1, Math.min(100, r.i("limit", 30)));
        boolean filtered = !r.s("type_id").isEmpty() || !r.s("suggest").isEmpty() || !r.s("area").isEmpty()
                || !r.s("year").isEmpty() || !r.s("class").isEmpty() || !r.s("lang").isEmpty() || !r.s("rank").isEmpty();
        JsonObject res = obj("code", 200, "msg", "success", "page", page, "limit", limit);
        if (homeGroups && !filtered) {
            res.add("data", cat.groups(page, limit, r.host));
            return res;
        }
        String kw = r.s("suggest");
        if (!kw.isEmpty()) searches.merge(kw, 1, Integer::sum);
        List<JsonObject> all = cat.query(r.p);
        res.addProperty("total", all.size());
        res.add("data", cat.rows(Catalog.page(all, page, limit), r.host));
        JsonObject filters = cat.filters();
        if (!kw.isEmpty()) { // a search lists only the types of its matches
            JsonArray types = new JsonArray();
            filters.getAsJsonArray("types").forEach(t -> { if (all.stream().anyMatch(v -> String.valueOf(Catalog.n(v, "type")).equals(Catalog.s(t.getAsJsonObject(), "type_id")))) types.add(t); });
            filters.add("types", types);
        }
        res.add("filters", filters);
        return res;
    }

    /** duanju.php: a video's detail (answers in the encrypted envelope); each view counts a hit. */
    private Object detail(Req r) {
        r.encrypt = true;
        JsonObject v = cat.find(r.i("vod_id", -1));
        if (v == null) return err("视频不存在");
        v.addProperty("hits", Catalog.n(v, "hits") + 1);
        return ok(cat.detail(v, r.host));
    }

    /** jiexi.php: turns an episode URL of this server into a playable media URL (code 200, url, player_core, headers). */
    private Object jiexi(Req r) {
        String url = r.s("url");
        if (url.isEmpty()) return obj("code", 400, "msg", "缺少url参数");
        Matcher m = Pattern.compile("^https?://[^/]+/(?:play/(\\d+)/(\\d+)\\.html|media/(\\d+)/(\\d+)\\.mp4)$").matcher(url);
        if (m.matches()) {
            int id = Integer.parseInt(m.group(1) != null ? m.group(1) : m.group(3)), ep = Integer.parseInt(m.group(2) != null ? m.group(2) : m.group(4));
            JsonObject v = cat.find(id);
            if (v != null && ep >= 1 && ep <= Catalog.n(v, "eps"))
                return obj("code", 200, "msg", "解析成功", "url", r.host + "/media/" + id + "/" + ep + ".mp4",
                        "player_core", "exo", "headers", obj("Referer", r.host + "/"));
        }
        return obj("code", 404, "msg", "无法解析该地址");
    }

    private Object shortDrama(Req r) {
        List<JsonObject> all = new ArrayList<>(cat.dramas);
        switch (r.s("action")) {
            case "list": {
                String sort = r.s("sort").isEmpty() ? "hits" : r.s("sort");
                all.sort((a, b) -> sort.equals("score") ? Catalog.n(b, "score") - Catalog.n(a, "score")
                        : sort.equals("time") ? Catalog.n(b, "id") - Catalog.n(a, "id") : Catalog.n(b, "hits") - Catalog.n(a, "hits"));
                int page = Math.max(1, r.i("page", 1)), limit = Math.max(1, r.i("limit", 20));
                JsonArray list = new JsonArray();
                Catalog.page(all, page, limit).forEach(d -> list.add(cat.drama(d, r.host)));
                return ok(obj("list", list, "pagination", obj("page", page, "limit", limit, "total", all.size(),
                        "total_pages", (all.size() + limit - 1) / limit, "has_more", page * limit < all.size())));
            }
            case "random": {
                java.util.Collections.shuffle(all, random);
                JsonArray list = new JsonArray();
                all.stream().limit(Math.max(1, r.i("limit", 10))).forEach(d -> list.add(cat.drama(d, r.host)));
                return ok(list);
            }
            default: return err("未知的操作: " + r.s("action"));
        }
    }

    private Object topics(Req r) {
        if (!r.s("action").equals("list")) return err("未知的操作: " + r.s("action"));
        int page = Math.max(1, r.i("page", 1)), limit = Math.max(1, r.i("limit", 20));
        JsonArray list = new JsonArray();
        Catalog.page(cat.topics, page, limit).forEach(t -> list.add(cat.topic(t, r.i("with_videos", 1) == 1, r.host)));
        return ok(obj("list", list, "total", cat.topics.size(), "page", page, "limit", limit));
    }

    // ---------------------------------------------------------------- api.php

    private static final java.util.Set<String> LOGIN_ACTIONS = java.util.Set.of("get_user_info", "change_password", "update_user_nickname",
            "select_avatar", "upload_avatar", "get_favorites", "add_favorite", "remove_favorite", "get_play_records", "sync_play_records",
            "delete_play_record", "clear_play_records", "get_my_movie_requests", "get_notifications", "get_unread_message_count",
            "submit_comment", "submit_reply", "purchase_vip", "exchange_card", "grant_reward_video_vip");

    private Object api(Req r) throws Exception {
        String action = r.s("action");
        switch (action) {
            case "login": return login(r);
            case "register": return register(r);
            case "send_email_code": return sendEmailCode(r);
            case "reset_password": return resetPassword(r);
            case "get_system_settings": r.encrypt = true; return ok(abs(settings, r.host));
            case "get_share_settings": return ok(abs(seed.get("share"), r.host));
            case "get_user_agreement": case "get_privacy_policy": {
                String k = action.substring(4);
                return ok(obj("title", k.equals("user_agreement") ? "用户协议" : "隐私政策", "content", seed.getAsJsonObject("texts").get(k)));
            }
            case "get_shortcuts": return ok(abs(seed.get("shortcuts"), r.host));
            case "get_mine_custom_modules": return ok(abs(seed.get("modules"), r.host));
            case "get_splash_images": return ok(abs(seed.get("splash"), r.host));
            case "get_hot_searches": {
                JsonArray a = new JsonArray();
                searches.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(10)
                        .forEach(e -> a.add(e.getKey()));
                return ok(a);
            }
            case "get_preset_avatars": {
                JsonArray a = new JsonArray();
                JsonArray names = seed.getAsJsonArray("avatars");
                for (int i = 0; i < names.size(); i++)
                    a.add(obj("id", i + 1, "avatar_url", r.host + "/img/avatar/preset" + (i + 1) + ".png", "avatar_name", names.get(i), "sort_order", i + 1));
                return ok(a);
            }
            case "get_official_notice": {
                for (JsonElement n : seed.getAsJsonArray("notices")) {
                    JsonObject o = n.getAsJsonObject();
                    if (Catalog.n(o, "show_type") == r.i("show_type", 1))
                        return ok(obj("id", o.get("id"), "username", "官方", "avatar", r.host + "/img/icon/official.png",
                                "content", o.get("content"), "time", o.get("time"), "is_official", 1));
                }
                return err("暂无公告");
            }
            case "check_app_version": {
                JsonObject v = abs(seed.get("version"), r.host).getAsJsonObject();
                v.addProperty("has_update", compareVersions(Catalog.s(v, "latest_version"), r.s("version")) > 0);
                return ok(v);
            }
            case "get_anime_schedule": {
                if (r.p.containsKey("weekday")) {
                    int d = r.i("weekday", -1);
                    return d < 0 || d > 6 ? err("weekday 应为 0-6") : ok(cat.day(d, r.host));
                }
                JsonArray week = new JsonArray();
                for (int d = 0; d < 7; d++) week.add(cat.day(d, r.host));
                return ok(week);
            }
            case "get_ad_banners": {
                JsonObject data = obj("carousel", new JsonArray(), "banner", new JsonArray(), "player", new JsonArray());
                String[] slots = {"carousel", "banner", "player"};
                for (JsonElement b : seed.getAsJsonArray("banners")) {
                    JsonObject o = b.getAsJsonObject();
                    int id = Catalog.n(o, "id"), pos = Catalog.n(o, "position");
                    int[] c = adCounts.computeIfAbsent(id, k -> new int[2]);
                    data.getAsJsonArray(slots[pos - 1]).add(obj("id", id, "title", o.get("title"),
                            "image_url", r.host + "/img/banner/ad" + id + ".png", "click_url", abs(o.get("click_url"), r.host),
                            "position", pos, "view_count", c[0], "click_count", c[1]));
                }
                return obj("code", 200, "msg", "success", "data", data);
            }
            case "record_ad_view": case "record_ad_click": {
                int id = r.i("ad_id", -1);
                if (seed.getAsJsonArray("banners").asList().stream().noneMatch(b -> Catalog.n(b.getAsJsonObject(), "id") == id))
                    return err("广告不存在");
                adCounts.computeIfAbsent(id, k -> new int[2])[action.endsWith("view") ? 0 : 1]++;
                return reply(200, "success", null);
            }
            case "get_danmaku_apis": {
                JsonArray a = new JsonArray();
                a.add(obj("id", 1, "api_name", "本站弹幕", "api_url", r.host + "/api/danmaku.php?action=get", "priority", 1, "timeout", 10,
                        "status", 1, "create_time", "2025-01-01 00:00:00", "update_time", "2025-01-01 00:00:00"));
                return ok(a);
            }
            case "get_comments": return comments(r, c -> c.get("parent_id").isJsonNull() && Catalog.s(c, "vod_id").equals(r.s("vod_id")), false, 50);
            case "get_replies": return comments(r, c -> Catalog.s(c, "parent_id").equals(r.s("parent_id")), true, 10);
            case "get_nested_replies": return comments(r, c -> Catalog.s(c, "parent_id").equals(r.s("parent_id")), true, 50);
            case "submit_movie_request": {
                User u = auth(r);
                if (r.s("movie_name").isEmpty()) return err("请输入片名");
                JsonObject q = obj("id", ++nextId, "user_id", u == null ? 0 : u.id, "movie_name", r.s("movie_name"),
                        "description", r.p.get("description"), "status", 0, "admin_reply", null, "create_time", now());
                movieRequests.add(q);
                return ok("提交成功，我们会尽快处理", q);
            }
            default: break;
        }
        User u = auth(r);
        if (u == null) return err(LOGIN_ACTIONS.contains(action) ? "请先登录" : "未知的操作: " + action);
        switch (action) {
            case "get_user_info": return ok(userInfo(u, r.host));
            case "change_password":
                if (!u.pwd.equals(r.s("old_password"))) return err("原密码错误");
                if (r.s("new_password").length() < 6) return err("密码长度不能少于6位");
                u.pwd = r.s("new_password");
                return ok("密码修改成功", null);
            case "update_user_nickname":
                if (r.s("nickname").isEmpty() || r.s("nickname").length() > 20) return err("昵称长度应为1-20个字符");
                u.nick = r.s("nickname");
                return ok("昵称修改成功", userInfo(u, r.host));
            case "select_avatar": {
                int id = r.i("avatar_id", -1);
                if (id < 1 || id > seed.getAsJsonArray("avatars").size()) return err("头像不存在");
                u.portrait = "/img/avatar/preset" + id + ".png";
                return ok("头像设置成功", userInfo(u, r.host));
            }
            case "upload_avatar": {
                byte[] img = filePart(r);
                if (img == null) return err("请选择头像文件");
                u.portrait = "/uploads/avatars/" + u.id + "-" + (++nextId) + ".png";
                files.put(u.portrait, img);
                return ok("上传成功", obj("avatar_url", r.host + u.portrait, "portrait", r.host + u.portrait));
            }
            case "get_favorites": {
                List<JsonObject> list = new ArrayList<>(u.favs.values());
                java.util.Collections.reverse(list);
                return ok(list);
            }
            case "add_favorite": {
                JsonObject v = cat.find(r.i("vod_id", -1));
                if (v == null) return err("视频不存在");
                String cover = r.s("cover_image").isEmpty() ? r.host + "/img/cover/v" + r.s("vod_id") + ".png" : r.s("cover_image");
                u.favs.remove(r.s("vod_id"));
                u.favs.put(r.s("vod_id"), obj("vod_id", Catalog.n(v, "id"), "title", r.s("title").isEmpty() ? Catalog.s(v, "name") : r.s("title"),
                        "cover_image", cover, "vod_remarks", Catalog.s(v, "remarks"), "vod_class", Catalog.s(v, "class"), "create_time", now()));
                return ok("收藏成功", null);
            }
            case "remove_favorite": return u.favs.remove(r.s("vod_id")) == null ? err("未收藏该视频") : ok("已取消收藏", null);
            case "get_play_records": {
                List<JsonObject> list = new ArrayList<>(u.records.values());
                list.sort((a, b) -> Long.compare(b.get("update_time").getAsLong(), a.get("update_time").getAsLong()));
                int page = Math.max(1, r.i("page", 1)), limit = Math.max(1, r.i("limit", 50));
                return ok(obj("records", Catalog.page(list, page, limit), "total", list.size(), "page", page, "limit", limit));
            }
            case "sync_play_records": {
                JsonArray in = null;
                if (r.json != null) for (Map.Entry<String, JsonElement> e : r.json.entrySet()) if (e.getValue().isJsonArray()) in = e.getValue().getAsJsonArray();
                if (in == null) return err("参数错误");
                int added = 0, updated = 0;
                for (JsonElement e : in) {
                    JsonObject x = e.getAsJsonObject();
                    String id = Catalog.s(x, "vod_id");
                    if (id.isEmpty()) continue;
                    if (u.records.containsKey(id)) updated++; else added++;
                    u.records.put(id, obj("vod_id", id, "title", Catalog.s(x, "title"), "cover_image", Catalog.s(x, "cover_image"),
                            "episode_index", Catalog.n(x, "episode_index"), "play_position", x.has("play_position") ? x.get("play_position").getAsLong() : 0,
                            "duration", x.has("duration") ? x.get("duration").getAsLong() : 0, "update_time", System.currentTimeMillis()));
                }
                return ok("同步成功", obj("updated_count", updated, "added_count", added));
            }
            case "delete_play_record": return u.records.remove(r.s("vod_id")) == null ? err("记录不存在") : ok("删除成功", null);
            case "clear_play_records": u.records.clear(); return ok("已清空", null);
            case "get_my_movie_requests": {
                List<JsonObject> mine = new ArrayList<>();
                for (int i = movieRequests.size() - 1; i >= 0; i--) if (Catalog.n(movieRequests.get(i), "user_id") == u.id) mine.add(movieRequests.get(i));
                return ok(mine);
            }
            case "get_notifications": {
                List<JsonObject> list = messages(u);
                list.forEach(m -> u.read.add(Catalog.n(m, "id")));
                return ok(list);
            }
            case "get_unread_message_count":
                return ok(messages(u).stream().filter(m -> !u.read.contains(Catalog.n(m, "id"))).count());
            case "submit_comment": {
                if (cat.find(r.i("vod_id", -1)) == null) return err("视频不存在");
                if (r.s("content").isEmpty()) return err("评论内容不能为空");
                return ok("评论成功", addComment(u, r.i("vod_id", 0), null, null, r.s("content"), r.host));
            }
            case "submit_reply": {
                JsonObject parent = comments.stream().filter(c -> Catalog.n(c, "id") == r.i("parent_id", -1)).findFirst().orElse(null);
                if (parent == null) return err("评论不存在");
                if (r.s("content").isEmpty()) return err("回复内容不能为空");
                User to = users.get(r.i("reply_to_user_id", Catalog.n(parent, "user_id")));
                JsonObject c = addComment(u, Catalog.n(parent, "vod_id"), Catalog.n(parent, "id"), to, r.s("content"), r.host);
                if (to != null && to != u)
                    to.msgs.add(obj("id", ++nextId, "title", "收到新回复", "content", u.nick + " 回复了你：" + r.s("content"), "create_time", now(), "is_top", 0));
                return ok("回复成功", c);
            }
            case "purchase_vip": {
                JsonObject pkg = pkg(r.i("package_id", -1));
                if (pkg == null) return err("套餐不存在");
                int cost = Catalog.n(pkg, "points");
                if (u.points < cost) return err("积分不足，当前积分" + u.points + "，需要" + cost);
                u.points -= cost;
                u.end = Math.max(u.end, epoch()) + Catalog.n(pkg, "days") * 86400L;
                return ok("购买成功，VIP有效期延长" + Catalog.n(pkg, "days") + "天", null);
            }
            case "exchange_card": {
                Object[] card = cards.get(r.s("card_no"));
                if (card == null || !card[0].equals(r.s("card_pwd"))) return err("卡号或密码错误");
                if ((Boolean) card[2]) return err("该卡密已被使用");
                card[2] = true;
                u.end = Math.max(u.end, epoch()) + (Integer) card[1] * 86400L;
                return ok("兑换成功，VIP有效期延长" + card[1] + "天", null);
            }
            case "grant_reward_video_vip": return err("未检测到有效的广告观看记录");
            default: return err("未知的操作: " + action);
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(i < x.length ? Long.parseLong("0" + x[i].replaceAll("\\D", "")) : 0, i < y.length ? Long.parseLong("0" + y[i].replaceAll("\\D", "")) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private JsonObject pkg(int id) {
        for (JsonElement p : seed.getAsJsonArray("packages")) if (Catalog.n(p.getAsJsonObject(), "id") == id) return p.getAsJsonObject();
        return null;
    }

    /** The part's bytes of a multipart upload (the first file part), or null. */
    private static byte[] filePart(Req r) {
        String type = String.valueOf(r.ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0 || r.body.length == 0) return null;
        byte[] sep = ("\r\n--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String s = new String(r.body, StandardCharsets.ISO_8859_1);
        int start = s.indexOf("\r\n\r\n"), end = s.indexOf(new String(sep, StandardCharsets.ISO_8859_1), start);
        return start < 0 || end < 0 ? null : java.util.Arrays.copyOfRange(r.body, start + 4, end);
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject userInfo(User u, String host) {
        boolean vip = u.end > epoch();
        JsonObject o = obj("user_id", u.id, "username", u.name, "nickname", u.nick, "portrait", host + u.portrait, "email", u.email,
                "points", u.points, "end_time", u.end, "group_id", vip ? 3 : 1, "group_name", vip ? "VIP会员" : "普通会员",
                "group_display_name", vip ? "VIP会员" : "普通会员", "group_icon", vip ? host + "/img/icon/vip.png" : null,
                "is_vip", vip, "vip_expire", vip ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(u.end * 1000)) : "");
        o.add("packages", seed.get("packages"));
        return o;
    }

    private User byName(String name) {
        for (User u : users.values()) if (u.name.equals(name) || name.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    private Object login(Req r) {
        User u = byName(r.s("username"));
        if (r.s("username").isEmpty() || r.s("password").isEmpty()) return err("请输入用户名和密码");
        if (u == null || !u.pwd.equals(r.s("password"))) return err("用户名或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        JsonObject data = userInfo(u, r.host);
        data.remove("packages");
        data.addProperty("token", token);
        return ok("登录成功", data);
    }

    private Object register(Req r) {
        String name = r.s("username"), pwd = r.s("password"), email = r.s("email");
        boolean byEmail = !email.isEmpty() || !r.s("email_code").isEmpty();
        if (name.length() < 3 || name.length() > 20) return err("用户名长度应为3-20个字符");
        if (pwd.length() < 6) return err("密码长度不能少于6位");
        if (byName(name) != null) return err("用户名已存在");
        if (byEmail) {
            if (!settings.get("email_register_enabled").getAsBoolean()) return err("邮箱注册未开启");
            String[] c = emailCodes.get(email);
            if (c == null || !c[1].equals("register") || !c[0].equals(r.s("email_code")) || Long.parseLong(c[2]) < System.currentTimeMillis())
                return err("邮箱验证码错误或已过期");
            if (byName(email) != null) return err("该邮箱已被注册");
            emailCodes.remove(email);
        }
        User u = new User();
        u.id = users.size() + 1;
        u.name = u.nick = name;
        u.pwd = pwd;
        u.email = byEmail ? email : null;
        u.portrait = "/img/avatar/u" + u.id + ".png";
        users.put(u.id, u);
        return ok("注册成功", obj("user_id", u.id, "username", name));
    }

    private Object sendEmailCode(Req r) {
        String email = r.s("email"), type = r.s("type");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err("邮箱格式不正确");
        if (type.equals("register")) {
            if (!settings.get("email_register_enabled").getAsBoolean()) return err("邮箱注册未开启");
            if (byName(email) != null) return err("该邮箱已被注册");
        } else if (type.equals("reset_password")) {
            if (byName(email) == null) return err("该邮箱未注册");
        } else return err("验证码类型错误");
        String code = String.format("%06d", random.nextInt(1_000_000));
        emailCodes.put(email, new String[]{code, type, String.valueOf(System.currentTimeMillis() + 10 * 60_000)});
        System.out.println("mail to " + email + ": code " + code); // stands in for the mail server
        return ok("验证码已发送，请查收邮箱", null);
    }

    private Object resetPassword(Req r) {
        String email = r.s("email");
        String[] c = emailCodes.get(email);
        User u = byName(email);
        if (u == null || c == null || !c[1].equals("reset_password") || !c[0].equals(r.s("code")) || Long.parseLong(c[2]) < System.currentTimeMillis())
            return err("验证码错误或已过期");
        if (r.s("new_password").length() < 6) return err("密码长度不能少于6位");
        u.pwd = r.s("new_password");
        emailCodes.remove(email);
        tokens.values().removeIf(x -> x == u);
        return ok("密码重置成功，请重新登录", null);
    }

    /** Site notices (from the seed) and the user's own messages, pinned first, newest next. */
    private List<JsonObject> messages(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement n : seed.getAsJsonArray("notices")) {
            JsonObject o = n.getAsJsonObject();
            list.add(obj("id", o.get("id"), "title", o.get("title"), "content", o.get("content"), "create_time", o.get("time"), "is_top", o.get("top")));
        }
        list.addAll(u.msgs);
        list.sort((a, b) -> Catalog.n(a, "is_top") != Catalog.n(b, "is_top") ? Catalog.n(b, "is_top") - Catalog.n(a, "is_top")
                : Catalog.s(b, "create_time").compareTo(Catalog.s(a, "create_time")));
        list.replaceAll(m -> { JsonObject c = m.deepCopy(); c.addProperty("is_read", u.read.contains(Catalog.n(m, "id")) ? 1 : 0); return c; });
        return list;
    }

    // ---------------------------------------------------------------- comments

    private JsonObject addComment(User u, int vodId, Integer parent, User to, String content, String host) {
        boolean vip = u.end > epoch();
        JsonObject c = obj("id", comments.size() + 1, "vod_id", vodId, "user_id", u.id, "parent_id", parent,
                "reply_to_user_id", to == null ? null : to.id, "reply_to_username", to == null ? null : to.nick,
                "username", u.nick, "avatar", host + u.portrait, "is_official", 0, "group_id", vip ? 3 : 1,
                "group_name", vip ? "VIP会员" : "普通会员", "group_display_name", vip ? "VIP会员" : "普通会员",
                "group_icon", vip ? host + "/img/icon/vip.png" : null, "user_end_time", u.end,
                "content", content, "likes", 0, "time", now());
        comments.add(c);
        return view(c, false);
    }

    /** A comment with its reply count (all descendants) and, when asked, its nested replies as children. */
    private JsonObject view(JsonObject c, boolean nested) {
        JsonObject o = c.deepCopy();
        List<JsonObject> kids = new ArrayList<>();
        for (JsonObject x : comments) if (Catalog.s(x, "parent_id").equals(Catalog.s(c, "id"))) kids.add(x);
        JsonArray children = new JsonArray();
        int count = kids.size();
        for (JsonObject k : kids) {
            JsonObject kv = view(k, nested);
            count += Catalog.n(kv, "reply_count");
            if (nested) children.add(kv);
        }
        o.addProperty("reply_count", count);
        o.add("children", children);
        return o;
    }

    private Object comments(Req r, java.util.function.Predicate<JsonObject> which, boolean nested, int defLimit) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) if (which.test(c)) list.add(view(c, nested));
        if (!nested) java.util.Collections.reverse(list);
        return ok(Catalog.page(list, Math.max(1, r.i("page", 1)), Math.max(1, r.i("limit", defLimit))));
    }

    // ---------------------------------------------------------------- watch together

    private JsonObject room(Room m, String host) {
        User h = users.get(m.host);
        JsonArray members = new JsonArray();
        for (int id : m.members) {
            User x = users.get(id);
            members.add(obj("user_id", id, "username", x.nick, "avatar", host + x.portrait, "is_host", id == m.host));
        }
        return obj("room_id", m.id, "invite_code", m.invite, "room_name", m.name, "video_id", m.videoId,
                "creator_id", m.host, "creator_name", h == null ? "" : h.nick, "creator_avatar", h == null ? null : host + h.portrait,
                "member_count", m.members.size(), "max_members", m.max, "is_private", m.priv,
                "current_episode", m.episode + 1, "episode_index", m.episode, "current_time", m.position, "current_position", m.position,
                "play_status", m.status, "status", m.status, "created_time", m.created, "last_sync_time", m.updated, "members", members);
    }

    private Object watchTogether(Req r) {
        String action = r.s("action");
        if (action.equals("get_rooms")) {
            JsonArray a = new JsonArray();
            rooms.values().stream().filter(m -> !m.priv && m.videoId.equals(r.s("video_id"))).forEach(m -> a.add(room(m, r.host)));
            return ok(a);
        }
        User u = auth(r);
        if (u == null) return err("请先登录");
        if (action.equals("create_room")) {
            if (cat.find(r.i("video_id", -1)) == null) return err("视频不存在");
            Room m = new Room();
            m.invite = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
            m.id = m.invite.substring(0, 16);
            m.name = r.s("room_name").isEmpty() ? u.nick + "的房间" : r.s("room_name");
            m.videoId = r.s("video_id");
            m.episode = r.i("episode_index", 0);
            m.position = r.i("current_position", 0);
            m.priv = r.i("is_private", 0) == 1 || r.s("is_private").equals("true");
            m.max = Math.max(2, r.i("max_members", 10));
            m.host = u.id;
            m.members.add(u.id);
            rooms.put(m.id, m);
            return ok("创建成功", room(m, r.host));
        }
        Room m = rooms.get(r.s("room_id"));
        if (m == null) return err("房间不存在");
        boolean in = m.members.contains(u.id);
        if (action.equals("join_room")) {
            if (!in && m.members.size() >= m.max) return err("房间已满");
            if (!in) {
                m.members.add(u.id);
                chat(m, u, u.nick + " 加入了房间", "system", r.host);
            }
            return ok("加入成功", room(m, r.host));
        }
        if (!in) return err("您不在该房间中");
        switch (action) {
            case "get_room_info": case "get_room_status": case "heartbeat": return ok(room(m, r.host));
            case "leave_room":
                m.members.remove(Integer.valueOf(u.id));
                if (m.members.isEmpty()) rooms.remove(m.id);
                else {
                    if (m.host == u.id) m.host = m.members.get(0);
                    chat(m, u, u.nick + " 离开了房间", "system", r.host);
                }
                return ok("已离开房间", null);
            case "sync_room": case "update_progress":
                if (m.host != u.id) return err("只有房主可以控制播放");
                m.episode = r.i("episode_index", m.episode);
                m.position = r.l(action.equals("sync_room") ? "current_position" : "current_time", m.position);
                m.status = r.s("play_status").isEmpty() ? m.status : r.s("play_status");
                m.updated = System.currentTimeMillis();
                return ok("同步成功", room(m, r.host));
            case "sync_status": {
                JsonObject o = room(m, r.host);
                o.addProperty("has_update", m.updated > r.l("last_sync_time", 0));
                return ok(o);
            }
            case "send_message":
                if (r.s("message").isEmpty()) return err("消息不能为空");
                return ok("发送成功", obj("message", chat(m, u, r.s("message"), r.s("message_type").isEmpty() ? "text" : r.s("message_type"), r.host)));
            case "get_messages": {
                JsonArray a = new JsonArray();
                m.chat.stream().filter(c -> Catalog.n(c, "id") > r.i("last_message_id", 0)).limit(Math.max(1, r.i("limit", 50))).forEach(a::add);
                return ok(a);
            }
            default: return err("未知的操作: " + action);
        }
    }

    private JsonObject chat(Room m, User u, String text, String type, String host) {
        JsonObject c = obj("id", ++nextId, "room_id", m.id, "user_id", u.id, "username", u.nick, "avatar", host + u.portrait,
                "message", text, "message_type", type, "created_time", System.currentTimeMillis(), "create_time", now());
        m.chat.add(c);
        return c;
    }

    // ---------------------------------------------------------------- danmaku

    /** danmaku.php: `get` (vod_id, episode) -> {code 1, name, danum, danmuku: [[time, position, color, "", text, user, date, size]]}; `send` (login). */
    private Object danmaku(Req r) {
        String key = r.s("vod_id") + "#" + r.i("episode", 0);
        if (r.s("action").equals("get")) {
            JsonArray a = new JsonArray();
            danmaku.getOrDefault(key, List.of()).forEach(a::add);
            return obj("code", 1, "name", key, "danum", a.size(), "danmuku", a);
        }
        if (!r.s("action").equals("send")) return err("未知的操作: " + r.s("action"));
        User u = auth(r);
        if (u == null) return err("请先登录");
        if (cat.find(r.i("vod_id", -1)) == null) return err("视频不存在");
        if (r.s("text").isEmpty() || r.s("text").length() > 100) return err("弹幕内容应为1-100个字符");
        String pos = switch (r.i("type", 1)) { case 2 -> "top"; case 3 -> "bottom"; default -> "right"; };
        String color = r.s("color").isEmpty() ? "#FFFFFF" : r.s("color");
        double time = r.d("time", 0);
        JsonArray item = new JsonArray();
        for (Object x : new Object[]{time, pos, color, "", r.s("text"), u.nick, now(), r.i("size", 25) + "px"}) item.add(gson.toJsonTree(x));
        danmaku.computeIfAbsent(key, k -> new ArrayList<>()).add(item);
        return ok("发送成功", obj("id", ++nextId, "vod_id", r.s("vod_id"), "episode", r.i("episode", 0), "text", r.s("text"), "time", time,
                "type", r.i("type", 1), "color", color, "size", r.i("size", 25)));
    }
}
