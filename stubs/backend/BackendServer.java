// Stand-in for the app's HTTP backend (the real one can't be had here): a small in-memory HTTP server
// answering GET/POST /api/public/?service=NAME the way the app's client expects.
package backend;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.imageio.ImageIO;

public final class BackendServer {
    /** Parameter holding the raw body of an application/octet-stream POST, one char per byte (ISO-8859-1). */
    static final String BODY = "@body";
    private final HttpServer http;
    private final Store store = new Store();
    private final Map<String, Handler> services = new HashMap<>();
    /** Handlers of the JSON POST paths ("eas/…"): request body in, {"code","msg","data"} out. */
    private final Map<String, Function<JSONObject, JSONObject>> jsonPaths = new HashMap<>();
    private final MatchServices match;
    private final FeedServices feeds;
    private final CoinServices coins;
    private final FastMatchServices fastMatch;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        registerStartServices();
        registerLoginServices();
        registerVerifyServices();
        registerUserServices();
        registerHostServices();
        ProfileServices.register(services, store);
        OnboardServices.register(services, store);
        MainServices.register(services, store);
        feeds = FeedServices.register(services, store);
        DynamicCommentServices.register(services, store, feeds);
        VideoFeedServices.register(services, store, feeds);
        match = MatchServices.register(services, jsonPaths, store);
        ProfileServices.registerAlbum(services, store, match);
        HomeServices.register(services, store, match);
        feeds.gifts = ChatPayServices.register(services, store);
        feeds.follows = match;
        CallServices.register(services, store, match).pay = feeds.gifts;
        feeds.gifts.follows = match;
        AppointmentServices.register(services, store);
        ChatServices.register(services, store, match);
        TranslateServices.register(services, store);
        AppServices.register(services, store);
        coins = CoinServices.register(services, store);
        MeServices.register(services, store);
        OlderServices.register(services, store);
        GalleryServices.register(services, store);
        fastMatch = FastMatchServices.register(services, jsonPaths, store, match);
        FollowListServices.register(services, store, match);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Stores a new account (sex 0 unknown/new, 1 user, 2 host; a new account put "host" true is a
     * host's that still goes through the guide) and returns the live stored record.
     */
    public synchronized Map<String, Object> addUser(String phone, int sex, String nickname) {
        return store.addUser(phone, sex, nickname);
    }

    /** Adds a banner to a page ("place", e.g. "tweet" for the Moments tab) and returns the live record. */
    public synchronized Map<String, Object> addBanner(String place, String title, String image, String url) {
        JSONObject banner = new JSONObject(true);
        banner.put("place", place);
        banner.put("title", title);
        banner.put("bannerImg", image);
        banner.put("bannerUrl", url);
        store.banners.add(banner);
        return banner;
    }

    /**
     * Stores a story by uid (type "image" / "video" / "text", topic = a topic id or null) and
     * returns the live stored record; its comments, likes and gifts start empty.
     */
    public synchronized Map<String, Object> addFeed(String uid, String type, String content, String topic) {
        JSONObject user = store.user(uid);
        if (user == null) {
            throw new IllegalArgumentException("no user " + uid);
        }
        return feeds.addFeed(user, type, content, topic);
    }

    /** The stories posted by uid, oldest first (the live stored records). */
    public synchronized List<Map<String, Object>> feedsOf(String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JSONObject feed : feeds.feeds.values()) {
            if (uid.equals(feed.getString("uid"))) {
                list.add(feed);
            }
        }
        return list;
    }

    /** The code last issued by Login.getCode for this number and not yet used, or null. */
    public synchronized String lastCode(String mobile) {
        return store.lastCode(mobile);
    }

    /** Reviews the verification video of a host: approved sets status 1, refused 2. False if none was submitted. */
    public synchronized boolean reviewHost(String uid, boolean approved) {
        JSONObject user = store.user(uid);
        if (user == null || !user.containsKey("host_video")) {
            return false;
        }
        user.put("is_video_auth", approved ? 1 : 2);
        user.put("isauth", approved ? 1 : 0);
        return true;
    }

    /** Records that uid was matched with otherUid (it heads uid's match history). */
    public synchronized void recordMatch(String uid, String otherUid) {
        match.recordMatch(uid, otherUid);
    }

    /** Stores a burn-after-reading photo or video ("photo" / "video") of ownerUid; returns it with its id. */
    public synchronized Map<String, Object> addPrivateMedia(String kind, String ownerUid, String url, int price) {
        return match.addMedia(kind, ownerUid, url, price);
    }

    /** The coin orders of a user, oldest first: order_id, item_id, product_id, coin, status. */
    public synchronized List<Map<String, Object>> orders(String uid) {
        return new ArrayList<>(coins.ordersOf(uid));
    }

    /** The reports users have sent, oldest first. */
    public synchronized List<Map<String, Object>> reports() {
        return new ArrayList<>(match.reports());
    }

    /** The notices sent with Message.Push (uid, touid, type, platform, nickname, content, extra, time), oldest first. */
    public synchronized List<Map<String, Object>> pushes() {
        return new ArrayList<>(match.pushes());
    }

    /** Whether uid is in a call room (asked for, ringing or talking). */
    /** Whether uid follows toUid. */
    public synchronized boolean follows(String uid, String toUid) {
        return match.follows(uid, toUid);
    }

    public synchronized boolean inCall(String uid) {
        return match.inCall(uid);
    }

    /** Whether uid has subscribed to the reminder of the next match period. */
    public synchronized boolean subscribedToMatch(String uid) {
        return fastMatch.subscribed.contains(uid);
    }

    /** The last pair status (legacy match v2: 1 liked, 0 passed) uid gave toUid, or null when none. */
    public synchronized Integer pairStatus(String uid, String toUid) {
        return match.pairStatus(uid, toUid);
    }

    /** Sets the daily random-match period to the local hours [openHour, closeHour). */
    public synchronized void setMatchHours(int openHour, int closeHour) {
        store.matchOpenHour = openHour;
        store.matchCloseHour = closeHour;
    }

    /** Publishes a newer app release: the update check compares the app's version with it. */
    public synchronized void setRelease(String versionName, int versionCode) {
        store.config.put("versionName", versionName);
        store.config.put("versionCode", versionCode);
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("backend listening on " + server.baseUrl());
    }

    // ---- services ----

    private void registerStartServices() {
        services.put("Home.getConfig", p -> Answer.ok("", store.config));
    }

    private void registerLoginServices() {
        services.put("Login.getCountryList", p -> Answer.list("", store.countries));
        services.put("Login.getCode", p -> {
            String mobile = p.getOrDefault("mobile", "");
            if (!mobile.matches("[0-9]+")) {
                return Answer.error(1002, "invalid phone number");
            }
            store.issueCode(mobile);
            JSONObject sent = new JSONObject(true);
            sent.put("code_length", 6);
            return Answer.ok("sent", sent);
        });
        services.put("Login.userLogin", p -> {
            String phone = p.getOrDefault("user_login", "");
            if (!store.useCode(phone, p.get("code"))) {
                return Answer.error(1003, "wrong verification code");
            }
            JSONObject user = store.userByPhone(phone);
            boolean created = user == null;
            if (created) {
                user = store.addUser(phone, 0, null);
            }
            return loginAnswer(user, created);
        });
        services.put("Login.userLoginByThird", p -> {
            String openid = p.getOrDefault("openid", "");
            String type = p.getOrDefault("type", "");
            if (openid.isEmpty() || !(type.equals("4") || type.equals("6"))) {
                return Answer.error(1004, "sign-in failed");
            }
            JSONObject user = store.userByThird(type, openid);
            boolean created = user == null;
            if (created) {
                user = store.newUser(0, null);
                store.linkThird(type, openid, user);
            }
            return loginAnswer(user, created);
        });
    }

    /** Login.VerifyCode: a signed-in host confirms a phone number with the code sent to it. */
    private void registerVerifyServices() {
        services.put("Login.VerifyCode", p -> withUser(p, user -> {
            String phone = store.phoneWithCode(p.get("code"));
            if (phone == null || !store.useCode(phone, p.get("code"))) {
                return Answer.error(1003, "wrong verification code");
            }
            if (!store.bindPhone(user, phone)) {
                return Answer.error(1005, "this phone number belongs to another account");
            }
            JSONObject info = new JSONObject(true);
            info.put("mobile", phone);
            return Answer.ok("phone number verified", info);
        }));
    }

    private void registerUserServices() {
        services.put("User.GetBaseInfo", p -> withUser(p, user -> {
            JSONObject info = new JSONObject(true);
            info.putAll(user);
            info.remove("token");
            // A new host account (still sex 0, put "host") that is in no agency is asked for an invitation code.
            info.put("fill_invitation_code", user.getIntValue("sex") == 0 && user.getBooleanValue("host") && user.get("family_id") == null ? "1" : "0");
            // The app reads the user's country (from the uploaded location) as country_info.
            JSONObject country = new JSONObject(true);
            country.put("country_name", user.getOrDefault("country", ""));
            country.put("country_code", user.getOrDefault("country_code", ""));
            info.put("country_info", country);
            return Answer.ok("", info);
        }));
        services.put("User.SetAccountId", p -> withUser(p, user -> {
            user.put("accountid", p.getOrDefault("accountid", ""));
            return Answer.ok("ok");
        }));
        services.put("User.SetPushToken", p -> withUser(p, user -> {
            user.put("pushid", p.getOrDefault("pushid", ""));
            return Answer.ok("ok");
        }));
    }

    private void registerHostServices() {
        services.put("Upload.GetToken", p -> withUser(p, user -> Answer.ok("", one("token", store.issueUploadToken(user)))));
        services.put("Upload.File", p -> {
            JSONObject user = store.userByUploadToken(p.get("upload_token"));
            if (user == null) {
                return Answer.error(1011, "upload token invalid");
            }
            byte[] bytes = p.getOrDefault(BODY, "").getBytes(StandardCharsets.ISO_8859_1);
            if (bytes.length == 0) {
                return Answer.error(1012, "empty file");
            }
            String name = p.getOrDefault("name", "").replaceAll("[^A-Za-z0-9._-]", "_");
            String path = store.putFile(name.isEmpty() ? "file" : name, bytes, contentType(name));
            JSONObject file = one("url", baseUrl() + "files/" + path);
            file.put("size", bytes.length);
            return Answer.ok("", file);
        });
        services.put("Host.SubmitVideo", p -> withUser(p, user -> {
            String[] urls = p.getOrDefault("value", "").split("&", 2);
            if (!"18".equals(p.get("type")) || urls.length < 2 || storedFile(urls[0]) == null || storedFile(urls[1]) == null) {
                return Answer.error(1013, "the video and its cover must be uploaded first");
            }
            user.put("host_video", urls[0]);
            user.put("host_cover", urls[1]);
            user.put("is_video_auth", 0);
            return Answer.ok("Your video was submitted for review", authState(user));
        }));
        services.put("Host.SubmitPhoto", p -> withUser(p, user -> {
            byte[] photo = storedFile(p.getOrDefault("value", ""));
            if (!"17".equals(p.get("type")) || photo == null) {
                return Answer.error(1014, "the photo must be uploaded first");
            }
            boolean readable;
            try {
                readable = ImageIO.read(new ByteArrayInputStream(photo)) != null;
            } catch (IOException e) {
                readable = false;
            }
            user.put("auth_photo", p.get("value"));
            user.put("is_photo_auth", readable ? 1 : 2);
            return Answer.ok(readable ? "Photo verified" : "The photo could not be verified, please retake it", authState(user));
        }));
        services.put("Host.GetAuthStatus", p -> withUser(p, user -> user.containsKey("host_video")
                ? Answer.ok("", one("status", String.valueOf(user.getIntValue("is_video_auth"))))
                : Answer.error(1015, "no verification video submitted")));
    }

    /** is_video_auth (-1 none, 0 in review, 1 passed, 2 refused), is_photo_auth (0 none, 1 passed, 2 failed) and speed (profile completion, %). */
    private static JSONObject authState(JSONObject user) {
        int video = user.containsKey("host_video") ? user.getIntValue("is_video_auth") : -1;
        int photo = user.getIntValue("is_photo_auth");
        JSONObject state = one("is_video_auth", video);
        state.put("is_photo_auth", photo);
        state.put("speed", ProfileServices.speed(user));
        return state;
    }

    /** The bytes of a file uploaded to this server, by its URL, or null. */
    private byte[] storedFile(String url) {
        String prefix = baseUrl() + "files/";
        return url != null && url.startsWith(prefix) ? store.file(url.substring(prefix.length())) : null;
    }

    private static JSONObject one(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".m4a") || n.endsWith(".aac")) return "audio/mp4";
        return "application/octet-stream";
    }

    /** Runs then with the signed-in user named by uid and token, or answers 700 "login expired". */
    private Answer withUser(Map<String, String> p, Function<JSONObject, Answer> then) {
        JSONObject user = store.user(p.get("uid"));
        String token = p.get("token");
        if (user == null || token == null || !token.equals(user.getString("token"))) {
            return Answer.error(700, "login expired");
        }
        return then.apply(user);
    }

    private Answer loginAnswer(JSONObject user, boolean created) {
        store.newSession(user);
        JSONObject info = new JSONObject(true);
        info.put("id", user.getString("id"));
        info.put("token", user.getString("token"));
        info.put("isreg", created ? 1 : 0);
        if (created) {
            user.put("register_gift", 1);
        }
        for (String key : new String[] {"usersig", "user_nicename", "sex", "avatar"}) {
            info.put(key, user.get(key));
        }
        return Answer.ok("", info);
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/files/") && method.equals("GET")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Function<JSONObject, JSONObject> jsonPath = jsonPaths.get(path.substring(1));
            if (jsonPath != null && method.equals("POST")) {
                JSONObject request = JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(ex, 200, "application/json; charset=utf-8", callJson(jsonPath, request == null ? new JSONObject() : request));
                return;
            }
            if (!path.equals("/api/public/") && !path.equals("/api/public")) {
                send(ex, 404, "text/plain; charset=utf-8", "not found");
                return;
            }
            if (!method.equals("GET") && !method.equals("POST")) {
                send(ex, 405, "text/plain; charset=utf-8", "method not allowed");
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (method.equals("POST") && type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (method.equals("POST") && type != null && type.startsWith("application/octet-stream")) {
                params.put(BODY, new String(body, StandardCharsets.ISO_8859_1));
            }
            send(ex, 200, "application/json; charset=utf-8", call(params));
        }
    }

    private synchronized void serveFile(HttpExchange ex, String rawPath) throws IOException {
        String path = URLDecoder.decode(rawPath, StandardCharsets.UTF_8);
        byte[] bytes = store.file(path);
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", store.fileType(path));
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String callJson(Function<JSONObject, JSONObject> handler, JSONObject request) {
        return handler.apply(request).toJSONString();
    }

    /** Runs the named service and renders its answer, both under the lock that guards the state. */
    private synchronized String call(Map<String, String> params) {
        String name = params.getOrDefault("service", "");
        Handler handler = services.get(name);
        Answer answer = handler == null ? Answer.error(1001, "unknown service " + name) : handler.handle(params);
        return answer.toJson();
    }

    /** Adds the pairs of a urlencoded string to params; later pairs replace earlier ones. */
    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
