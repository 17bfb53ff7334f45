// Stand-in for the app's HTTP backend (the real one can't be had here): a small in-memory HTTP server
// answering GET/POST /api/public/?service=NAME the way the app's client expects.
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class BackendServer {
    private final HttpServer http;
    private final Store store = new Store();
    private final Map<String, Handler> services = new HashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        registerStartServices();
        registerLoginServices();
        registerUserServices();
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

    /** Stores a new account (sex 0 unknown/new, 1 user, 2 host) and returns the live stored record. */
    public synchronized Map<String, Object> addUser(String phone, int sex, String nickname) {
        return store.addUser(phone, sex, nickname);
    }

    /** The code last issued by Login.getCode for this number and not yet used, or null. */
    public synchronized String lastCode(String mobile) {
        return store.lastCode(mobile);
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

    private void registerUserServices() {
        services.put("User.GetBaseInfo", p -> withUser(p, user -> {
            JSONObject info = new JSONObject(true);
            info.putAll(user);
            info.remove("token");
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
            }
            send(ex, 200, "application/json; charset=utf-8", call(params));
        }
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
