// A stand-in for the app's backend server (chase and muggy dialects), for tests and runs by hand: not the real service.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Serves both API dialects on 127.0.0.1 from data.json and per-user state kept in memory:
 * chase under {@code /chase/api/}, muggy under {@code /muggy/api/}, each with its {@code uv.json} beside
 * {@code api/}; {@code /img/*} answers a placeholder PNG, {@code /video/*} a small body and {@code /files/*} 1 MiB,
 * either one whole or, for a {@code Range: bytes=a-b} request, in part (206 with Content-Range).
 * Settings: {@code server.skin} (chase|muggy) picks the chase config's switch_package_40200,
 * {@code server.data} the data file (default stubs/server/data.json, else the class path).
 * The app reads its bases from {@code chase.api.base} and {@code muggy.api.base}.
 * Requests are handled one at a time (the HttpServer's own thread), so the state needs no locks.
 */
public final class Server {

    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mOIrt2IFTEMLQkAToJiQX/AhmMAAAAASUVORK5CYII=");
    /** What {@code /files/*} serves: 1 MiB, enough for a download to show its progress. */
    static final byte[] FILE = new byte[1 << 20];
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final HttpServer http;
    final String host;
    final JsonObject data;
    final Map<String, User> users = new HashMap<>();
    final Map<String, Set<String>> likes = new HashMap<>();
    final Map<String, Integer> views = new HashMap<>();
    final List<Map<String, String>> uv = new ArrayList<>();
    final User anonymous = new User("0");
    int lastId = 10000;

    static final class User {
        final String id;
        final String token = Long.toHexString(Double.doubleToLongBits(Math.random()));
        int adsWatched, vipRecords, coins, batch, boxes;
        final Map<String, Integer> unlockSteps = new HashMap<>();

        User(String id) {
            this.id = id;
        }
    }

    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        Path file = Paths.get(System.getProperty("server.data", "stubs/server/data.json"));
        String text;
        if (Files.exists(file)) {
            text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = Server.class.getResourceAsStream("/server/data.json")) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        data = GSON.fromJson(text.replace("{host}", host), JsonObject.class);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the stand-in on the given port of 127.0.0.1 (0 = any free one). */
    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getChaseBase() {
        return host + "/chase/api/";
    }

    public String getMuggyBase() {
        return host + "/muggy/api/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend on " + server.host + " (skin " + System.getProperty("server.skin", "chase") + ")");
        System.out.println("App settings: -Dchase.api.base=" + server.getChaseBase() + " -Dmuggy.api.base=" + server.getMuggyBase());
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            reply(exchange, 200, "image/png", PNG);
            return;
        }
        if (path.startsWith("/video/") || path.startsWith("/files/")) {
            byte[] body = path.startsWith("/files/") ? FILE : "stand-in media".getBytes(StandardCharsets.UTF_8);
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=")) {
                // A file server's answer to "bytes=a-b" or "bytes=a-": the part asked for and where it lies.
                String[] ends = range.substring(6).split("-", 2);
                int from = parse(ends[0]);
                int to = ends[1].isEmpty() ? body.length - 1 : Math.min(parse(ends[1]), body.length - 1);
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                reply(exchange, 206, "application/octet-stream", Arrays.copyOfRange(body, from, to + 1));
                return;
            }
            reply(exchange, 200, "application/octet-stream", body);
            return;
        }
        JsonObject answer = new JsonObject();
        int status = 200;
        try {
            String[] parts = path.split("/", 3);
            if (parts.length < 3 || !("chase".equals(parts[1]) || "muggy".equals(parts[1]))) {
                throw new Failure(404, "no such path");
            }
            answer.add("data", GSON.toJsonTree(route("chase".equals(parts[1]), parts[2], params(exchange))));
            answer.addProperty("code", 1);
            answer.addProperty("msg", "ok");
            answer.addProperty("message", "ok");
        } catch (RuntimeException e) {
            int code = e instanceof Failure ? ((Failure) e).code : 500;
            status = code == 404 || code == 500 ? code : 200;
            answer.addProperty("code", code);
            answer.addProperty("msg", e.getMessage());
            answer.addProperty("message", e.getMessage());
        }
        reply(exchange, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    Object route(boolean chase, String endpoint, Map<String, String> p) {
        User user = users.get(p.getOrDefault("userid", ""));
        switch (endpoint) {
            case "api/user/get_config":
                JsonObject config = data.getAsJsonObject(chase ? "chase_config" : "muggy_config").deepCopy();
                config.add("ad_code_config", data.get("ads"));
                config.add("video_ad_popup", data.get("tips"));
                if (chase) {
                    config.addProperty("switch_package_40200", "muggy".equals(System.getProperty("server.skin", "chase")) ? "0" : "1");
                }
                return config;
            case "api/user/guest_login":
                if (user == null) {
                    user = new User(String.valueOf(++lastId));
                    users.put(user.id, user);
                }
                return userInfo(chase, user);
            case "api/user/get_user_info":
                return userInfo(chase, known(user));
            case "api/user/video_adv_new":
                only(chase);
                known(user).adsWatched++;
                return userInfo(true, user);
            case "api/trial/addVipNumRecord":
                only(!chase);
                known(user).vipRecords++;
                JsonObject record = new JsonObject();
                record.addProperty("num", String.valueOf(remaining(user)));
                record.addProperty("look_num", String.valueOf(user.vipRecords));
                return record;
            case "api/user/video_guide":
                return list(data.getAsJsonArray("tasks"));
            case "api/user/video_list":
                only(chase);
                JsonArray videos = videoPage(p, user);
                JsonObject videoData = videos.size() > 0 ? list(videos) : new JsonObject(); // past the end: no list
                videoData.add("ad_item_config", data.get("ad_item_config"));
                return videoData;
            case "api/user/anchor_one":
                only(chase);
                JsonObject anchor = anchor(p.get("to_userid")).deepCopy();
                anchor.remove("album");
                anchor.add("list", videoPage(p, user));
                return anchor;
            case "api/user/anchor_album_list":
                only(chase);
                JsonArray album = new JsonArray();
                JsonObject owner = anchor(p.get("to_userid"));
                for (JsonElement image : owner.getAsJsonArray("album")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", owner.get("userid").getAsString() + "-" + (album.size() + 1));
                    item.add("userid", owner.get("userid"));
                    item.add("cover_url", image);
                    album.add(item);
                }
                return list(nonEmpty(page(album, p)));
            case "api/user/anchor_video_list":
                only(chase);
                anchor(p.get("to_userid"));
                return list(nonEmpty(videoPage(p, user)));
            case "api/user/video_one":
                only(chase);
                JsonObject video = find("videos", p.get("id"), 3008, "no such video");
                views.merge("v" + p.get("id"), 1, Integer::sum);
                return videoInfo(video, user);
            case "api/user/video_up":
                only(chase);
                find("videos", p.get("video_id"), 3008, "no such video");
                likes.computeIfAbsent(p.get("video_id"), k -> new HashSet<>()).add(known(user).id);
                JsonObject like = new JsonObject();
                like.addProperty("up", "1");
                like.addProperty("click_ad", "0");
                return like;
            case "api/user/blind_girlfriend_box_home":
                only(chase);
                return data.get("girls_home");
            case "api/user/blind_girlfriend_box":
                only(chase);
                JsonArray girls = data.getAsJsonArray("girls");
                User picker = user != null ? user : anonymous;
                return girls.get(picker.boxes++ % girls.size());
            case "api/user/beauty_photo":
                only(chase);
                return list(data.getAsJsonArray("photos"));
            case "api/user/beauty_photo_download":
                only(chase);
                return data.get("photo_download");
            case "api/user/private_cinema":
                only(chase);
                JsonArray movies = new JsonArray();
                for (JsonElement film : data.getAsJsonArray("films")) {
                    movies.add(film(film.getAsJsonObject()));
                }
                return list(movies);
            case "api/trial/getLiveList":
                only(!chase);
                return list(liveBatch(p, user));
            case "api/trial/getDetail":
                return detail(find("films", p.get("liveid"), 3007, "no such video"), user);
            case "api/trial/unlockFullLive":
                return unlock(find("films", p.get("liveid"), 3007, "no such video"), known(user));
            case "api/trial/addUserLiveRecord":
                JsonObject watched = find("films", p.get("liveid"), 3007, "no such video");
                views.merge("f" + p.get("liveid"), 1, Integer::sum);
                JsonObject viewed = new JsonObject();
                viewed.add("look_num", film(watched).get("look_num"));
                return viewed;
            case "uv.json":
                uv.add(p);
                return new JsonObject();
            default:
                throw new Failure(404, "no such endpoint");
        }
    }

    static void only(boolean dialectHasIt) {
        if (!dialectHasIt) {
            throw new Failure(404, "no such endpoint");
        }
    }

    static User known(User user) {
        if (user == null) {
            throw new Failure(1102, "please log in");
        }
        return user;
    }

    int setting(String name) {
        return data.get(name).getAsInt();
    }

    int remaining(User user) {
        return Math.max(0, setting("vip_num") - user.vipRecords);
    }

    static String fraction(double value) {
        return String.valueOf(Math.round(Math.min(1, value) * 100) / 100.0);
    }

    JsonObject userInfo(boolean chase, User user) {
        JsonObject info = new JsonObject();
        info.addProperty("userid", user.id);
        info.addProperty(chase ? "usertoken" : "token", user.token);
        info.addProperty("nickname", "guest" + user.id);
        info.addProperty("avatar", host + "/img/user" + user.id + ".png");
        int needed = setting(chase ? "config_num" : "vip_num");
        int done = chase ? user.adsWatched : user.vipRecords;
        info.addProperty("look_num", String.valueOf(done));
        info.addProperty("config_num", String.valueOf(needed));
        info.addProperty("progress", fraction((double) done / needed));
        if (chase) {
            info.addProperty("is_vip", done >= needed ? "1" : "0");
        } else {
            info.addProperty("remain_num", String.valueOf(remaining(user)));
            info.addProperty("current_num", String.valueOf(done));
            info.addProperty("hold_coin", String.valueOf(user.coins));
        }
        return info;
    }

    static JsonObject list(JsonArray items) {
        JsonObject result = new JsonObject();
        result.add("list", items);
        return result;
    }

    static JsonArray nonEmpty(JsonArray items) {
        if (items.size() == 0) {
            throw new Failure(3007, "nothing here");
        }
        return items;
    }

    JsonArray page(JsonArray items, Map<String, String> p) {
        int size = setting("page_size");
        int page = Math.max(1, parse(p.get("page")));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            result.add(items.get(i));
        }
        return result;
    }

    static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    JsonArray select(String table, Predicate<JsonObject> test) {
        JsonArray result = new JsonArray();
        for (JsonElement item : data.getAsJsonArray(table)) {
            if (test.test(item.getAsJsonObject())) {
                result.add(item);
            }
        }
        return result;
    }

    static boolean matches(JsonObject item, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(item.get(field).getAsString());
    }

    JsonObject find(String table, String id, int code, String message) {
        JsonArray found = select(table, item -> item.get("id").getAsString().equals(id));
        if (found.size() == 0) {
            throw new Failure(code, message);
        }
        return found.get(0).getAsJsonObject();
    }

    JsonObject anchor(String userid) {
        JsonArray found = select("anchors", item -> item.get("userid").getAsString().equals(userid));
        if (found.size() == 0) {
            throw new Failure(3007, "no such anchor");
        }
        return found.get(0).getAsJsonObject();
    }

    JsonArray videoPage(Map<String, String> p, User user) {
        JsonArray chosen = select("videos", v -> matches(v, "type", p.get("type")) && matches(v, "userid", p.get("to_userid")));
        JsonArray result = new JsonArray();
        for (JsonElement video : page(chosen, p)) {
            result.add(videoInfo(video.getAsJsonObject(), user));
        }
        return result;
    }

    JsonObject videoInfo(JsonObject video, User user) {
        String id = video.get("id").getAsString();
        JsonObject anchor = anchor(video.get("userid").getAsString());
        Set<String> likers = likes.getOrDefault(id, new HashSet<>());
        JsonObject info = video.deepCopy();
        info.add("nickname", anchor.get("nickname"));
        info.add("avatar", anchor.get("avatar"));
        info.addProperty("cover_url", host + "/img/v" + id + ".png");
        info.addProperty("url", host + "/video/v" + id + ".mp4");
        info.addProperty("num", String.valueOf(video.get("num").getAsInt() + views.getOrDefault("v" + id, 0)));
        info.addProperty("up_num", String.valueOf(video.get("up_num").getAsInt() + likers.size()));
        info.addProperty("up", user != null && likers.contains(user.id) ? "1" : "0");
        return info;
    }

    /** A film as Movie (chase list) and Video (muggy list) read it: both names of image and views. */
    JsonObject film(JsonObject film) {
        String id = film.get("id").getAsString();
        JsonObject item = film.deepCopy();
        item.addProperty("img", host + "/img/f" + id + ".png");
        item.add("image", item.get("img"));
        item.addProperty("look_num", String.valueOf(film.get("look_num").getAsInt() + views.getOrDefault("f" + id, 0)));
        item.add("look_number", item.get("look_num"));
        return item;
    }

    JsonArray liveBatch(Map<String, String> p, User user) {
        JsonObject tags = data.getAsJsonObject("muggy_config").getAsJsonObject("tags_config");
        String type = p.get("type");
        String tag = p.get("tag");
        String allTypes = tags.getAsJsonArray("type").get(0).getAsString();
        String allTags = tags.getAsJsonArray("tags").get(0).getAsString();
        JsonArray chosen = nonEmpty(select("films", f -> (allTypes.equals(type) || matches(f, "type", type))
                && (allTags.equals(tag) || matches(f, "tag", tag))));
        User viewer = user != null ? user : anonymous;
        viewer.batch = "1".equals(p.get("change")) ? viewer.batch + 1 : 0;
        int size = setting("batch_size");
        int start = viewer.batch % ((chosen.size() + size - 1) / size) * size;
        JsonArray batch = new JsonArray();
        for (int i = start; i < Math.min(chosen.size(), start + size); i++) {
            batch.add(film(chosen.get(i).getAsJsonObject()));
        }
        return batch;
    }

    double progress(JsonObject film, User user) {
        return user == null ? 0 : user.unlockSteps.getOrDefault(film.get("id").getAsString(), 0) * data.get("unlock_step").getAsDouble();
    }

    JsonObject detail(JsonObject film, User user) {
        String id = film.get("id").getAsString();
        JsonObject detail = film(film);
        detail.add("descption", film.get("desc"));
        detail.addProperty("movie", host + "/video/f" + id + ".mp4");
        detail.addProperty("unlocked", progress(film, user) >= 1 ? "1" : "0");
        detail.addProperty("countdown", "30");
        detail.addProperty("time", "30");
        detail.add("barrage", select("barrage", b -> b.get("liveid").getAsString().equals(id)));
        JsonArray comments = new JsonArray();
        for (JsonElement c : select("comments", c -> c.get("liveid").getAsString().equals(id))) {
            JsonObject comment = c.getAsJsonObject().deepCopy();
            comment.addProperty("avatar", host + "/img/c" + comments.size() + ".png");
            comments.add(comment);
        }
        detail.add("comment", comments);
        return detail;
    }

    JsonObject unlock(JsonObject film, User user) {
        double step = data.get("unlock_step").getAsDouble();
        int steps = Math.min((int) Math.ceil(1 / step), user.unlockSteps.getOrDefault(film.get("id").getAsString(), 0) + 1);
        user.unlockSteps.put(film.get("id").getAsString(), steps);
        user.coins += setting("coin");
        JsonObject result = new JsonObject();
        result.addProperty("progress", fraction(steps * step));
        result.addProperty("coin", String.valueOf(setting("coin")));
        result.addProperty("look_num", String.valueOf(steps));
        result.addProperty("hold_coin", String.valueOf(user.coins));
        result.addProperty("num", String.valueOf((int) Math.ceil(1 / step) - steps));
        return result;
    }

    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String text : new String[]{query, body}) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            // A large body goes out in 32 KiB pieces 20 ms apart, as over a link of limited speed, so that a
            // download is seen under way however fast this machine is.
            for (int at = 0; at < body.length; at += 1 << 15) {
                if (at > 0) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                out.write(body, at, Math.min(1 << 15, body.length - at));
                out.flush();
            }
        }
    }
}
