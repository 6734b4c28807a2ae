/*
 * Part of the stand-in for the app's server (see StubServer): the catalogue read from the seed
 * data (categories, videos, short dramas, topics, schedule) and the JSON views the app's models
 * read, filtered, sorted, searched and paged for real. URLs are made absolute with the caller's host.
 */
package com.zalletix.nom.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Keeps the seed's categories, videos, dramas and topics as mutable lists of JSON objects; the
 * server reads all four and adds and removes videos at run time. Each field read goes through s or
 * n, so a missing or null field gives "" or 0. query keeps videos whose name or actor contains the
 * lowercased keyword and whose other parameters match exactly, then sorts them in descending
 * order; an empty value, 全部, or a type_id of 0 means no filter. page cuts a 1-based page: page 0
 * gives the first slice, and a page past the end gives an empty list. find checks videos before
 * dramas, so an id found in both resolves to the video.
 */
final class Catalog {
    final List<JsonObject> cats = new ArrayList<>(), videos = new ArrayList<>(), dramas = new ArrayList<>(), topics = new ArrayList<>();

    Catalog(JsonObject seed) {
        seed.getAsJsonArray("categories").forEach(e -> cats.add(e.getAsJsonObject()));
        seed.getAsJsonArray("videos").forEach(e -> videos.add(e.getAsJsonObject()));
        seed.getAsJsonArray("dramas").forEach(e -> dramas.add(e.getAsJsonObject()));
        seed.getAsJsonArray("topics").forEach(e -> topics.add(e.getAsJsonObject()));
    }

    /** A video or short drama by id, or null. */
    JsonObject find(int id) {
        for (JsonObject v : videos) if (v.get("id").getAsInt() == id) return v;
        for (JsonObject d : dramas) if (d.get("id").getAsInt() == id) return d;
        return null;
    }

    boolean isVideo(JsonObject v) { return videos.contains(v); }

    String typeName(int type) {
        for (JsonObject c : cats) if (c.get("id").getAsInt() == type) return c.get("name").getAsString();
        return "";
    }

    static String s(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    static int n(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0; }

    /** One catalogue row (CategoryData / VideoItem / TopicVideo fields). */
    JsonObject row(JsonObject v, String host) {
        int id = n(v, "id");
        JsonObject r = new JsonObject();
        r.addProperty("vod_id", id);
        r.addProperty("type_id", String.valueOf(n(v, "type")));
        r.addProperty("type_name", typeName(n(v, "type")));
        r.addProperty("vod_name", s(v, "name"));
        r.addProperty("vod_sub", "");
        r.addProperty("vod_level", String.valueOf(n(v, "level")));
        for (String k : new String[]{"area", "lang", "year", "class", "actor", "director", "remarks", "blurb"})
            r.addProperty("vod_" + k, s(v, k));
        r.addProperty("vod_pic", host + "/img/cover/v" + id + ".png");
        r.addProperty("vod_pic_slide", host + "/img/slide/v" + id + ".png");
        r.addProperty("vod_score", n(v, "score"));
        r.addProperty("vod_hits", n(v, "hits"));
        return r;
    }

    /** Video ids matching the query parameters, sorted by rank (1 hits, 3 score, else newest). */
    List<JsonObject> query(Map<String, String> p) {
        String kw = p.getOrDefault("suggest", "").trim().toLowerCase();
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject v) -> s(v, "year")).thenComparing(v -> n(v, "id"));
        String rank = p.getOrDefault("rank", "");
        Comparator<JsonObject> order = rank.equals("1") ? Comparator.comparing(v -> n(v, "hits"))
                : rank.equals("3") ? Comparator.<JsonObject>comparingInt(v -> n(v, "score")).thenComparing(v -> n(v, "hits")) : newest;
        return videos.stream()
                .filter(v -> kw.isEmpty() || s(v, "name").toLowerCase().contains(kw) || s(v, "actor").toLowerCase().contains(kw))
                .filter(v -> is(p, "type_id", String.valueOf(n(v, "type"))) && is(p, "area", s(v, "area"))
                        && is(p, "year", s(v, "year")) && is(p, "lang", s(v, "lang"))
                        && (!given(p, "class") || List.of(s(v, "class").split(",")).contains(p.get("class"))))
                .sorted(order.reversed()).collect(Collectors.toList());
    }

    private static boolean given(Map<String, String> p, String k) {
        String x = p.get(k);
        return x != null && !x.isEmpty() && !x.equals("全部") && !(k.equals("type_id") && x.equals("0"));
    }

    private static boolean is(Map<String, String> p, String k, String value) { return !given(p, k) || p.get(k).equals(value); }

    static <T> List<T> page(List<T> all, int page, int limit) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * limit));
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    /** The filter lists the category screens build their choices from. */
    JsonObject filters() {
        JsonArray types = new JsonArray();
        for (JsonObject c : cats) {
            List<JsonObject> in = videos.stream().filter(v -> n(v, "type") == n(c, "id")).collect(Collectors.toList());
            JsonObject t = new JsonObject();
            t.addProperty("type_id", String.valueOf(n(c, "id")));
            t.addProperty("name", s(c, "name"));
            t.add("class", distinct(in, v -> List.of(s(v, "class").split(","))));
            t.add("area", distinct(in, v -> List.of(s(v, "area"))));
            t.add("year", distinct(in, v -> List.of(s(v, "year"))));
            types.add(t);
        }
        JsonObject f = new JsonObject();
        f.add("types", types);
        f.add("areas", distinct(videos, v -> List.of(s(v, "area"))));
        f.add("years", distinct(videos, v -> List.of(s(v, "year"))));
        return f;
    }

    private static JsonArray distinct(List<JsonObject> in, Function<JsonObject, List<String>> f) {
        TreeSet<String> set = new TreeSet<>(Comparator.reverseOrder());
        in.forEach(v -> set.addAll(f.apply(v)));
        JsonArray a = new JsonArray();
        set.forEach(a::add);
        return a;
    }

    /** The home page groups: "0" carousel (level 9), "1" 推荐 (level 1), "2" 萌酱推荐 (level 2), then each category. */
    JsonArray groups(int page, int limit, String host) {
        JsonArray out = new JsonArray();
        String[][] special = {{"0", "轮播", "9"}, {"1", "推荐", "1"}, {"2", "萌酱推荐", "2"}};
        for (String[] g : special)
            out.add(group(g[0], g[1], videos.stream().filter(v -> String.valueOf(n(v, "level")).equals(g[2])).collect(Collectors.toList()), page, limit, host));
        for (JsonObject c : cats)
            out.add(group(String.valueOf(n(c, "id")), s(c, "name"), query(Map.of("type_id", String.valueOf(n(c, "id")))), page, limit, host));
        return out;
    }

    private JsonObject group(String id, String name, List<JsonObject> vs, int page, int limit, String host) {
        JsonObject g = new JsonObject();
        g.addProperty("type_id", id);
        g.addProperty("type_name", name);
        g.add("videos", rows(page(vs, page, limit), host));
        return g;
    }

    JsonArray rows(List<JsonObject> vs, String host) {
        JsonArray a = new JsonArray();
        vs.forEach(v -> a.add(row(v, host)));
        return a;
    }

    /** The detail of a video: its row plus content and the play sources (a direct one, and one that needs jiexi.php). */
    JsonObject detail(JsonObject v, String host) {
        JsonObject d = isVideo(v) ? row(v, host) : drama(v, host);
        int id = n(v, "id");
        d.addProperty("vod_content", "<p>" + s(v, "blurb") + "</p>");
        JsonObject api = new JsonObject();
        api.addProperty("id", 1);
        api.addProperty("is_client_parse", false);
        api.addProperty("api_name", "默认解析");
        api.addProperty("player_core", "exo");
        api.addProperty("api_url", host + "/api/jiexi.php?url={url}");
        api.addProperty("timeout", 10);
        JsonArray apis = new JsonArray();
        apis.add(api);
        JsonArray sources = new JsonArray();
        for (int src = 0; src < 2; src++) {
            StringBuilder url = new StringBuilder();
            for (int e = 1; e <= n(v, "eps"); e++)
                url.append(e > 1 ? "#" : "").append("第").append(e).append("集$").append(host)
                        .append(src == 0 ? "/media/" + id + "/" + e + ".mp4" : "/play/" + id + "/" + e + ".html");
            JsonObject ps = new JsonObject();
            ps.addProperty("name", src == 0 ? "高清线路" : "备用线路");
            ps.addProperty("url", url.toString());
            ps.addProperty("source_key", src == 0 ? "direct" : "parse");
            ps.add("parse_apis", src == 0 ? new JsonArray() : apis);
            sources.add(ps);
        }
        d.add("play_sources", sources);
        return d;
    }

    /** A short drama (ShortDrama fields) with its episodes. */
    JsonObject drama(JsonObject v, String host) {
        int id = n(v, "id");
        JsonObject d = new JsonObject();
        d.addProperty("vod_id", id);
        d.addProperty("vod_name", s(v, "name"));
        d.addProperty("vod_pic", host + "/img/cover/d" + id + ".png");
        d.addProperty("vod_pic_thumb", host + "/img/cover/d" + id + "-thumb.png");
        d.addProperty("vod_score", n(v, "score"));
        d.addProperty("vod_hits", String.valueOf(n(v, "hits")));
        d.addProperty("vod_remarks", s(v, "remarks"));
        d.addProperty("vod_blurb", s(v, "blurb"));
        d.add("hot_label", v.get("label"));
        d.add("hot_label_color", v.get("label_color"));
        d.addProperty("type_name", s(v, "type"));
        JsonArray eps = new JsonArray();
        for (int e = 1; e <= n(v, "eps"); e++) {
            JsonObject ep = new JsonObject();
            ep.addProperty("name", "第" + e + "集");
            ep.addProperty("play_url", host + "/media/" + id + "/" + e + ".mp4");
            eps.add(ep);
        }
        JsonObject info = new JsonObject();
        info.addProperty("from", "高清线路");
        info.add("episodes", eps);
        JsonArray infos = new JsonArray();
        infos.add(info);
        d.add("play_info", infos);
        return d;
    }

    /** A topic (TopicItem fields); with its videos when asked. */
    JsonObject topic(JsonObject t, boolean withVideos, String host) {
        List<JsonObject> vs = new ArrayList<>();
        t.getAsJsonArray("vods").forEach(e -> { JsonObject v = find(e.getAsInt()); if (v != null) vs.add(v); });
        long time = java.sql.Timestamp.valueOf(s(t, "time")).getTime() / 1000;
        int id = n(t, "id");
        JsonObject o = new JsonObject();
        o.addProperty("topic_id", id);
        o.addProperty("topic_name", s(t, "name"));
        o.addProperty("topic_des", s(t, "des"));
        o.addProperty("topic_pic", host + "/img/banner/t" + id + ".png");
        o.addProperty("topic_pic_thumb", host + "/img/cover/t" + id + ".png");
        o.addProperty("topic_status", 1);
        o.addProperty("topic_sort", id);
        o.addProperty("topic_color", s(t, "color"));
        o.addProperty("topic_level", 0);
        o.addProperty("topic_score", String.valueOf(vs.stream().mapToInt(v -> n(v, "score")).max().orElse(0)));
        o.addProperty("topic_hits", vs.stream().mapToInt(v -> n(v, "hits")).sum());
        o.addProperty("topic_time", time);
        o.addProperty("topic_time_add", time);
        o.addProperty("topic_rel_vod", vs.stream().map(v -> s(v, "id")).collect(Collectors.joining(",")));
        o.addProperty("topic_blurb", s(t, "des"));
        o.addProperty("topic_remarks", vs.size() + "部作品");
        o.addProperty("video_count", vs.size());
        o.add("videos", withVideos ? rows(vs, host) : new JsonArray());
        o.addProperty("topic_time_format", s(t, "time").substring(0, 10));
        o.addProperty("topic_time_add_format", s(t, "time").substring(0, 10));
        return o;
    }

    /** The shows of one weekday (0 = Sunday) as AnimeItem fields, by airing time. */
    JsonArray day(int weekday, String host) {
        JsonArray a = new JsonArray();
        videos.stream().filter(v -> n(v, "week") == weekday).sorted(Comparator.comparing(v -> s(v, "at"))).forEach(v -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", s(v, "id"));
            o.addProperty("title", s(v, "name"));
            o.addProperty("cover", host + "/img/cover/v" + s(v, "id") + ".png");
            o.addProperty("time", s(v, "at"));
            o.addProperty("remarks", s(v, "remarks"));
            o.addProperty("blurb", s(v, "blurb"));
            o.addProperty("vod_class", s(v, "class"));
            a.add(o);
        });
        return a;
    }
}
