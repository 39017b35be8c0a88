// Part of the local stand-in backend (see LocalBackend): the task SDK's (com.yj.zbsdk) server,
// answered from the state kept here (seed tasks in seed.json "zb"). The SDK speaks its own
// protocol (GET with query or path ids, form or text bodies, header "authorization"), so it gets
// its own listener; its address goes into the zbsdk.* host settings that ApiUrls reads.
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Base64;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

class ZbEndpoints {
    static final int PAGE_SIZE = 10;
    /** User-task states: 1 to submit, 2 under review, 3 rejected, 4 done; 0 given up; 5 not applied. */
    static final int TO_SUBMIT = 1, IN_REVIEW = 2, REJECTED = 3, GIVEN_UP = 0, NOT_APPLIED = 5;

    private final Map<String, String> appKeys = new HashMap<>();
    private final List<JsonObject> tasks = new ArrayList<>();
    private final Map<String, String> userByToken = new HashMap<>();
    /** User tasks by id: {id, task_id, user, status, created_at, apply_time, content}. */
    private final Map<String, JsonObject> userTasks = new LinkedHashMap<>();
    private final int validateSeconds;
    private final JsonArray cpaTasks;
    /** The app's own backend: the platform's token also signs its user in on the app's crowd-task host. */
    private LocalBackend host;
    private int nextUserTaskId = 5000;

    private ZbEndpoints(JsonObject seed) {
        for (JsonElement a : seed.getAsJsonArray("apps")) {
            appKeys.put(a.getAsJsonObject().get("app_id").getAsString(), a.getAsJsonObject().get("app_key").getAsString());
        }
        for (JsonElement t : seed.getAsJsonArray("tasks")) tasks.add(t.getAsJsonObject());
        validateSeconds = seed.get("validate_seconds").getAsInt();
        cpaTasks = seed.getAsJsonArray("cpa_tasks");
    }

    static void register(LocalBackend backend) throws IOException {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                LocalBackend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        ZbEndpoints zb = new ZbEndpoints(seed.getAsJsonObject("zb"));
        zb.host = backend;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-backend-zbsdk");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", zb::serve);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("zbsdk.apiBaseUrl", url);
        System.setProperty("zbsdk.resourceBaseUrl", url + "/files");
        System.setProperty("zbsdk.userBaseUrl", url + "/web");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseForm(body, params);
        JsonObject reply;
        synchronized (this) {
            reply = answer(path, params, body, exchange.getRequestHeaders().getFirst("authorization"),
                    exchange.getRequestHeaders().getFirst("appKey"));
        }
        byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.has("code") && reply.get("code").getAsInt() == 404 ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String path, Map<String, String> p, String body, String token, String appKey) {
        if (path.equals("/user/login")) return login(p);
        if (path.equals("/api/cpa/task/getlist")) return cpaList(appKey, body);
        String user = token == null ? null : userByToken.get(token);
        String[] seg = path.substring(1).split("/");
        String last = seg[seg.length - 1];
        boolean known = path.startsWith("/task/") || path.startsWith("/remind/");
        if (!known) return error(404, "no such endpoint: " + path);
        if (user == null) return error(401, "请重新登录");
        if (path.equals("/task/up_list/v2")) return upList(user, intOf(p.get("page"), 1), p.getOrDefault("keywords", ""));
        if (path.startsWith("/task/info/")) return taskInfo(user, findTask(last), null);
        if (path.startsWith("/task/next/")) return taskInfo(user, nextTask(last), null);
        if (path.startsWith("/task/user_task_info/")) {
            JsonObject ut = userTasks.get(last);
            if (ut == null || !ut.get("user").getAsString().equals(user)) return error(400, "任务不存在");
            return taskInfo(user, findTask(ut.get("task_id").getAsString()), ut);
        }
        if (path.startsWith("/task/apply/v2/")) return apply(user, last);
        if (path.equals("/task/commit_task")) return commit(user, body);
        if (path.startsWith("/task/give_up_task/")) return giveUp(user, last);
        if (path.equals("/task/task_list")) return taskList(user, intOf(p.get("page"), 1), intOf(p.get("status"), -1));
        if (path.equals("/task/apply_status_task")) return applyStatus(user);
        if (path.equals("/remind/user")) return remind(user);
        return error(404, "no such endpoint: " + path);
    }

    /** Signs a host user in (sign = md5 of user id, app id twice and the app key, GBK). */
    private JsonObject login(Map<String, String> p) {
        String appId = p.getOrDefault("app_id", "");
        String userId = p.getOrDefault("app_user_id", "");
        String key = appKeys.get(appId);
        if (key == null) return error(400, "应用不存在");
        if (userId.isEmpty()) return error(400, "缺少用户");
        if (!md5(userId + appId + appId + key).equalsIgnoreCase(p.getOrDefault("sign", ""))) return error(403, "签名错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        userByToken.put(token, appId + ":" + userId);
        synchronized (host) {
            JsonObject hostUser = userId.matches("\\d+") ? host.users.get(Integer.parseInt(userId)) : null;
            if (hostUser != null) host.usersByToken.put(token, hostUser);
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        return ok(data);
    }

    /**
     * The CPA task list. The body is the SDK's base parameters, DES/ECB/PKCS5 encrypted with the
     * 8-character key app id[0..4] + app key[-4..], Base64 without line breaks; the answer is plain
     * {Code, Msg, BusParam:[…]}.
     */
    private JsonObject cpaList(String appId, String body) {
        String key = appId == null ? null : appKeys.get(appId);
        if (key == null || appId.length() < 4 || key.length() < 4) return cpaError(401, "应用不存在");
        JsonObject params;
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            String secret = appId.substring(0, 4) + key.substring(key.length() - 4);
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(secret.getBytes(StandardCharsets.UTF_8))));
            String text = new String(cipher.doFinal(Base64.getDecoder().decode(body.trim())), StandardCharsets.UTF_8);
            params = JsonParser.parseString(text).getAsJsonObject();
            new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(params.get("ReqTime").getAsString());
        } catch (Exception e) {
            return cpaError(400, "参数解密失败");
        }
        if (!appId.equals(params.get("DeveloperAppKey").getAsString())) return cpaError(403, "应用不符");
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", 200);
        reply.addProperty("Msg", "ok");
        reply.add("BusParam", cpaTasks.deepCopy());
        return reply;
    }

    private static JsonObject cpaError(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", code);
        reply.addProperty("Msg", msg);
        return reply;
    }

    private JsonObject upList(String user, int page, String keywords) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : tasks) {
            if (keywords.isEmpty() || t.get("title").getAsString().contains(keywords)) found.add(summary(t));
        }
        return ok(page(found, page));
    }

    private JsonObject taskList(String user, int page, int status) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject ut : userTasks.values()) {
            int s = ut.get("status").getAsInt();
            if (!ut.get("user").getAsString().equals(user) || s == GIVEN_UP || (status != -1 && status != s)) continue;
            JsonObject task = findTask(ut.get("task_id").getAsString());
            JsonObject row = new JsonObject();
            row.add("id", ut.get("id"));
            row.add("task_id", ut.get("task_id"));
            row.addProperty("task_kind", "1");
            row.add("created_at", ut.get("created_at"));
            row.add("user_amount", task.get("price"));
            row.addProperty("is_coin", task.get("is_coin").getAsString());
            row.addProperty("status", String.valueOf(s));
            row.addProperty("status_str", statusText(s));
            row.add("head_img", task.get("head_img"));
            row.addProperty("tip", "");
            row.addProperty("has_new_remind", false);
            row.add("task", summary(task));
            found.add(row);
        }
        return ok(page(found, page));
    }

    private JsonObject taskInfo(String user, JsonObject task, JsonObject userTask) {
        if (task == null) return error(400, "任务不存在");
        JsonObject d = task.deepCopy();
        if (userTask == null) userTask = openUserTask(user, task.get("id").getAsString());
        int status = userTask == null ? NOT_APPLIED : userTask.get("status").getAsInt();
        d.addProperty("apply_task_status", String.valueOf(status));
        d.addProperty("status_str", userTask == null ? "未报名" : statusText(status));
        d.addProperty("user_task_id", userTask == null ? "" : userTask.get("id").getAsString());
        d.addProperty("count_down", userTask == null || status != TO_SUBMIT ? 0 : secondsLeft(userTask));
        d.addProperty("balance_count", String.valueOf(remaining(task)));
        d.add("discuss", new JsonArray());
        return ok(d);
    }

    private JsonObject apply(String user, String taskId) {
        JsonObject task = findTask(taskId);
        if (task == null) return error(400, "任务不存在");
        for (JsonObject ut : userTasks.values()) {
            if (ut.get("user").getAsString().equals(user) && ut.get("status").getAsInt() == TO_SUBMIT) return error(400, "您有未完成的任务");
        }
        if (openUserTask(user, taskId) != null) return error(400, "您已报名该任务");
        if (remaining(task) <= 0) return error(400, "任务名额已满");
        JsonObject ut = new JsonObject();
        ut.addProperty("id", String.valueOf(nextUserTaskId++));
        ut.addProperty("task_id", taskId);
        ut.addProperty("user", user);
        ut.addProperty("status", TO_SUBMIT);
        ut.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        ut.addProperty("apply_time", System.currentTimeMillis());
        userTasks.put(ut.get("id").getAsString(), ut);
        JsonObject data = new JsonObject();
        data.add("id", ut.get("id"));
        data.addProperty("validate_time", validateSeconds / 60 + "分钟");
        return ok(data);
    }

    private JsonObject commit(String user, String body) {
        JsonObject json;
        try {
            json = JsonParser.parseString(body).getAsJsonObject();
        } catch (Exception e) {
            return error(400, "参数错误");
        }
        JsonObject ut = json.has("user_task_id") ? userTasks.get(json.get("user_task_id").getAsString()) : null;
        if (ut == null || !ut.get("user").getAsString().equals(user)) return error(400, "任务不存在");
        if (ut.get("status").getAsInt() != TO_SUBMIT) return error(400, "任务状态不可提交");
        if (secondsLeft(ut) <= 0) return error(400, "任务已超时");
        ut.addProperty("status", IN_REVIEW);
        ut.add("content", json.get("content"));
        JsonObject data = new JsonObject();
        data.addProperty("validate_time2", System.currentTimeMillis() + 48L * 3600 * 1000);
        return ok(data);
    }

    private JsonObject giveUp(String user, String userTaskId) {
        JsonObject ut = userTasks.get(userTaskId);
        if (ut == null || !ut.get("user").getAsString().equals(user)) return error(400, "任务不存在");
        if (ut.get("status").getAsInt() != TO_SUBMIT) return error(400, "该任务不能放弃");
        ut.addProperty("status", GIVEN_UP);
        return ok(new JsonObject());
    }

    /** The user's task still to submit, with the seconds left to submit it. */
    private JsonObject applyStatus(String user) {
        JsonObject data = new JsonObject();
        data.addProperty("has", false);
        data.addProperty("count_down", 0);
        for (JsonObject ut : userTasks.values()) {
            if (ut.get("user").getAsString().equals(user) && ut.get("status").getAsInt() == TO_SUBMIT && secondsLeft(ut) > 0) {
                JsonObject task = findTask(ut.get("task_id").getAsString());
                data.addProperty("has", true);
                data.addProperty("count_down", secondsLeft(ut));
                data.add("task_id", task.get("id"));
                data.add("price", task.get("price"));
                data.add("is_coin", task.get("is_coin"));
            }
        }
        return ok(data);
    }

    /** The red dots of "my orders": whether a task was rejected; no appeal messages are kept. */
    private JsonObject remind(String user) {
        boolean unpass = false;
        for (JsonObject ut : userTasks.values()) {
            if (ut.get("user").getAsString().equals(user) && ut.get("status").getAsInt() == REJECTED) unpass = true;
        }
        JsonObject data = new JsonObject();
        data.addProperty("unpass", unpass);
        data.addProperty("appeal", 0);
        return ok(data);
    }

    private JsonObject openUserTask(String user, String taskId) {
        JsonObject found = null;
        for (JsonObject ut : userTasks.values()) {
            if (ut.get("user").getAsString().equals(user) && ut.get("task_id").getAsString().equals(taskId)
                    && ut.get("status").getAsInt() != GIVEN_UP) found = ut;
        }
        return found;
    }

    private int remaining(JsonObject task) {
        int taken = 0;
        for (JsonObject ut : userTasks.values()) {
            if (ut.get("task_id").getAsString().equals(task.get("id").getAsString()) && ut.get("status").getAsInt() != GIVEN_UP) taken++;
        }
        return task.get("quota").getAsInt() - taken;
    }

    private int secondsLeft(JsonObject ut) {
        long passed = (System.currentTimeMillis() - ut.get("apply_time").getAsLong()) / 1000;
        return (int) Math.max(0, validateSeconds - passed);
    }

    private JsonObject findTask(String id) {
        for (JsonObject t : tasks) if (t.get("id").getAsString().equals(id)) return t;
        return null;
    }

    private JsonObject nextTask(String id) {
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).get("id").getAsString().equals(id)) return tasks.get((i + 1) % tasks.size());
        }
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    private JsonObject summary(JsonObject t) {
        JsonObject s = new JsonObject();
        for (String k : new String[]{"id", "title", "price", "is_coin", "head_img", "task_no"}) s.add(k, t.get(k));
        s.addProperty("residue_num", remaining(t));
        return s;
    }

    private static JsonObject page(List<JsonObject> all, int page) {
        int last = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.size(), page * PAGE_SIZE); i++) rows.add(all.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("current_page", page);
        data.addProperty("last_page", last);
        data.add("data", rows);
        return data;
    }

    private static String statusText(int s) {
        switch (s) {
            case TO_SUBMIT: return "待提交";
            case IN_REVIEW: return "审核中";
            case REJECTED: return "未通过";
            case 4: return "已完成";
            default: return "已放弃";
        }
    }

    static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "ok");
        reply.add("data", data);
        return reply;
    }

    static JsonObject error(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("GBK")));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            return "";
        }
    }
}
