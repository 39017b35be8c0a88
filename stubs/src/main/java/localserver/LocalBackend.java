// Stand-in for the app's own backend and the task SDK's backend, which can't be had here: a small
// local HTTP server on 127.0.0.1 that answers the endpoints the code calls from state it keeps in
// memory, seeded from localserver/seed.json. Tests and the program's start run it through start().
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class LocalBackend {
    /** The setting the app's network layer reads its backend address from. */
    public static final String BACKEND_PROPERTY = "zaltavia.backend";

    private static LocalBackend running;

    final Map<String, JsonObject> usersByToken = new HashMap<>();
    final Map<Integer, JsonObject> users = new HashMap<>();
    /** The award token each user was last given (skin/getToken), until an award spends it. */
    final Map<Integer, String> awardTokens = new HashMap<>();
    /** The crowd tasks, one store: the lobby lists them (FindyrEndpoints), the task SDK details and applies them (ZbEndpoints). */
    final java.util.List<JsonObject> tasks = new java.util.ArrayList<>();
    final JsonObject award;
    final JsonObject app;
    final JsonObject navigation;
    final JsonObject seed;
    final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> openPaths = new HashSet<>();
    private int nextUserId = 2000;

    interface Handler {
        JsonObject handle(JsonObject body, JsonObject user);
    }

    /** An endpoint outside the app's signed API (web pages, other services): the raw request in, text out. */
    interface RawHandler {
        Reply handle(HttpExchange exchange, String body);
    }

    static final class Reply {
        final String contentType;
        final String text;

        Reply(String contentType, String text) {
            this.contentType = contentType;
            this.text = text;
        }
    }

    private final Map<String, RawHandler> rawRoutes = new HashMap<>();

    /**
     * Starts the server once for this process (one that another class loader of the process
     * started is kept) and points the app's backend settings at it.
     */
    public static synchronized String start() throws IOException {
        String url = System.getProperty(BACKEND_PROPERTY);
        if (url == null) {
            running = new LocalBackend();
            url = running.url();
            System.setProperty(BACKEND_PROPERTY, url);
            System.setProperty(CommonEndpoints.AYL_PROPERTY, url);
            for (String ads : new String[]{"zalverio.ad.ssp", "zalverio.ad.tracking", "ddfun.api"}) System.setProperty(ads, url.substring(0, url.length() - 1));
            System.setProperty("zalverio.ad.ax", url + "ax");
            System.setProperty("gdt.ad.server", url + "ad/gdt");
        }
        return url;
    }

    public LocalBackend() throws IOException {
        seed = JsonParser.parseReader(new InputStreamReader(
                LocalBackend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            users.put(user.get("id").getAsInt(), user);
        }
        award = seed.getAsJsonObject("award");
        app = seed.getAsJsonObject("app");
        navigation = seed.getAsJsonObject("navigation");
        // Each area's endpoints, one line each.
        AppEndpoints.register(this);
        TaskEndpoints.register(this);
        CommonEndpoints.register(this);
        MineEndpoints.register(this);
        FindyrEndpoints.register(this);
        ZbEndpoints.register(this);
        SkinEndpoints.register(this);
        PromoEndpoints.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::serve);
        RewardEndpoints.register(this);
        AdEndpoints.register(this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** An endpoint that needs a signed-in user (the body's token). */
    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** An endpoint with no sign check and no user: it answers the raw request itself. */
    void raw(String path, RawHandler handler) {
        rawRoutes.put(path, handler);
    }

    /** An endpoint that anyone may call (login). */
    void open(String path, Handler handler) {
        routes.put(path, handler);
        openPaths.add(path);
    }

    JsonObject newUser(String deviceId, String openId, String nickname, String headimgurl) {
        JsonObject user = new JsonObject();
        user.addProperty("id", nextUserId++);
        user.addProperty("device_id", deviceId);
        user.addProperty("open_id", openId);
        user.addProperty("nickname", nickname);
        user.addProperty("headimgurl", headimgurl);
        user.addProperty("coin_balance", 0);
        user.addProperty("balance", "0.00");
        user.addProperty("is_lock", 0);
        users.put(user.get("id").getAsInt(), user);
        return user;
    }

    String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, user);
        return token;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        String body = read(exchange.getRequestBody());
        RawHandler raw = rawRoutes.get(path);
        if (raw != null) {
            Reply r;
            synchronized (this) {
                r = raw.handle(exchange, body);
            }
            byte[] out = r.text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", r.contentType);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
            return;
        }
        JsonObject reply;
        synchronized (this) {
            reply = answer(path, body, exchange.getRequestHeaders().getFirst("sign"));
        }
        byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(routes.containsKey(path) ? 200 : 404, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String path, String body, String sign) {
        Handler handler = routes.get(path);
        if (handler == null) return error(404, "no such endpoint: " + path);
        if (sign == null || !sign.equalsIgnoreCase(md5(body + body.length()))) return error(403, "签名错误");
        JsonObject json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if (openPaths.contains(path)) return handler.handle(json, null);
        JsonObject user = json.has("token") ? usersByToken.get(json.get("token").getAsString()) : null;
        if (user == null) return error(401, "请重新登录");
        if (user.get("is_lock").getAsInt() == 1) return error(402, "账号已被封");
        return handler.handle(json, user);
    }

    static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "ok");
        reply.add("data", data);
        return reply;
    }

    /** {"busData": busData} as the reply's data. */
    static JsonObject busData(JsonElement busData) {
        JsonObject data = new JsonObject();
        data.add("busData", busData);
        return ok(data);
    }

    static JsonObject error(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    static String md5(String s) {
        return hex("MD5", s, 32);
    }

    static String sha256(String s) {
        return hex("SHA-256", s, 64);
    }

    private static String hex(String algorithm, String s, int length) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%0" + length + "x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
