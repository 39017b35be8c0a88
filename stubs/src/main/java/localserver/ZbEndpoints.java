// Part of the local stand-in backend (see LocalBackend): the task SDK's (com.yj.zbsdk) server,
// answered from the state kept here (ASO tasks and each crowd task's SDK details in seed.json "zb";
// the crowd tasks themselves are the backend's one store, which the lobby lists). The SDK speaks its own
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

/**
 * Answers the SDK from memory only: tasks, user tasks, appeals, uploads, orders and trials are
 * rebuilt from seed.json each time register runs, and none of it outlives the process. Nothing
 * here pays an order, so vipView reports is_vip "0" unless a paid order is added some other way.
 * Nothing here reviews a submission either: commit moves a user task to "under review" and no
 * endpoint moves it on. Only the seed's user tasks can be rejected or done.
 */
class ZbEndpoints {
    static final int PAGE_SIZE = 10;
    /** User-task states: 1 to submit, 2 under review, 3 rejected, 4 done; 0 given up; 5 not applied. */
    static final int TO_SUBMIT = 1, IN_REVIEW = 2, REJECTED = 3, GIVEN_UP = 0, NOT_APPLIED = 5;
    /** Appeal states: open (waiting for the employer's evidence), cancelled by the user. */
    static final String APPEAL_OPEN = "0", APPEAL_CANCELLED = "11";
    static final long EVIDENCE_SECONDS = 24 * 3600;

    private final Map<String, String> appKeys = new HashMap<>();
    private final List<JsonObject> tasks = new ArrayList<>();
    private final Map<String, String> userByToken = new HashMap<>();
    /** User tasks by id: {id, task_id, user, status, created_at, apply_time, content; reject_reason, rejected_at}. */
    private final Map<String, JsonObject> userTasks = new LinkedHashMap<>();
    private final int validateSeconds;
    private final JsonArray cpaTasks;
    private final Map<String, JsonArray> cpaByUser = new HashMap<>();
    /** The app's own backend: the platform's token also signs its user in on the app's crowd-task host. */
    private LocalBackend host;
    private int nextUserTaskId = 5000;
    /** Appeals by user task id: {id, user_task_id, status, history:[…]}. */
    private final Map<String, JsonObject> appeals = new LinkedHashMap<>();
    private int nextAppealId = 800;
    /** Uploaded screenshots by path. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** Worker VIP plan, employer plans, trial seconds; orders (never paid here); trial ends by user. */
    private final JsonObject vip;
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, Long> trialUntil = new HashMap<>();
    private int nextOrderId = 9000;

    private ZbEndpoints(JsonObject seed) {
        for (JsonElement a : seed.getAsJsonArray("apps")) {
            appKeys.put(a.getAsJsonObject().get("app_id").getAsString(), a.getAsJsonObject().get("app_key").getAsString());
        }
        for (JsonElement t : seed.getAsJsonArray("aso_tasks")) tasks.add(t.getAsJsonObject());
        for (JsonElement u : seed.getAsJsonArray("user_tasks")) {
            JsonObject ut = u.getAsJsonObject().deepCopy();
            ut.addProperty("user", ut.remove("app_id").getAsString() + ":" + ut.remove("app_user_id").getAsString());
            ut.addProperty("apply_time", System.currentTimeMillis());
            userTasks.put(ut.get("id").getAsString(), ut);
        }
        vip = seed.getAsJsonObject("vip");
        validateSeconds = seed.get("validate_seconds").getAsInt();
        cpaTasks = seed.getAsJsonArray("cpa_tasks");
    }

    static void register(LocalBackend backend) throws IOException {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                LocalBackend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        ZbEndpoints zb = new ZbEndpoints(seed.getAsJsonObject("zb"));
        zb.host = backend;
        zb.joinCrowdTasks(seed.getAsJsonObject("zb").getAsJsonArray("tasks"), seed.getAsJsonObject("findyr").getAsJsonArray("categories"));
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
        byte[] raw = read(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseForm(body, params);
        JsonObject reply;
        synchronized (this) {
            reply = path.equals("/files/upload/user/img") ? upload(raw)
                    : answer(path, params, body, exchange.getRequestHeaders().getFirst("authorization"),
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
        if (path.equals("/api/cpa/task/boost")) return cpaBoost(appKey, body);
        String user = token == null ? null : userByToken.get(token);
        String[] seg = path.substring(1).split("/");
        String last = seg[seg.length - 1];
        boolean known = path.startsWith("/task/") || path.startsWith("/remind/") || path.startsWith("/user_task/")
                || path.startsWith("/userVip/") || path.startsWith("/userEmployerVip/") || path.startsWith("/order/");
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
        if (path.equals("/task/aso_up_list/v2")) return asoList(intOf(p.get("page"), 1), p.getOrDefault("keywords", ""));
        if (path.startsWith("/task/aso_info/")) return taskInfo(user, findTask(last), null);
        if (path.startsWith("/task/aso_user_task_info/")) {
            JsonObject ut = ownTask(user, last);
            return ut == null ? error(400, "任务不存在") : taskInfo(user, findTask(ut.get("task_id").getAsString()), ut);
        }
        if (path.startsWith("/user_task/fail_reason/")) return failReason(user, last);
        if (path.equals("/task/add_appeal_reson")) return addAppealReason(user, body);
        if (path.startsWith("/task/appeal_info/")) return appealInfo(user, last);
        if (path.startsWith("/task/cacel_appeal/")) return cancelAppeal(user, last);
        if (path.equals("/task/appeal_list")) return appealList(user);
        if (path.equals("/userVip/vipBuyView")) return vipView(user);
        if (path.equals("/userEmployerVip/vipBuyView")) {
            JsonObject data = new JsonObject();
            data.add("vip_rule", vip.get("employer_rules").deepCopy());
            return ok(data);
        }
        if (path.equals("/order/create")) return createOrder(user, p);
        if (path.equals("/userVip/receiveTryUseVip")) return receiveTrial(user);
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
        if (appId == null || !appKeys.containsKey(appId)) return cpaError(401, "应用不存在");
        JsonObject params = decrypt(appId, body);
        if (params == null) return cpaError(400, "参数解密失败");
        if (!appId.equals(params.get("DeveloperAppKey").getAsString())) return cpaError(403, "应用不符");
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", 200);
        reply.addProperty("Msg", "ok");
        reply.add("BusParam", cpaTasks(params).deepCopy());
        return reply;
    }

    /** Gives up the CPA task the user is locked into (BusParam.TaskId): it is no longer underway, nor the user's lock. */
    private JsonObject cpaBoost(String appId, String body) {
        if (appId == null || !appKeys.containsKey(appId)) return cpaError(401, "应用不存在");
        JsonObject params = decrypt(appId, body);
        if (params == null || !params.has("BusParam")) return cpaError(400, "参数解密失败");
        if (!appId.equals(params.get("DeveloperAppKey").getAsString())) return cpaError(403, "应用不符");
        String taskId = params.getAsJsonObject("BusParam").get("TaskId").getAsString();
        JsonObject underway = null;
        for (JsonElement e : cpaTasks(params)) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("Id").getAsString().equals(taskId) && t.get("IsUnderway").getAsBoolean()) underway = t;
        }
        if (underway == null) return cpaError(400, "任务未在进行中");
        underway.addProperty("IsUnderway", false);
        for (JsonElement e : cpaTasks(params)) {
            if (e.getAsJsonObject().get("LockedTaskId").getAsString().equals(taskId)) e.getAsJsonObject().addProperty("LockedTaskId", 0);
        }
        return cpaError(200, "ok");
    }

    /** The user's CPA tasks (DeveloperAppKey:DeveloperUserId), the seed's until the user changes them. */
    private JsonArray cpaTasks(JsonObject params) {
        String user = params.get("DeveloperAppKey").getAsString() + ":"
                + (params.has("DeveloperUserId") ? params.get("DeveloperUserId").getAsString() : "");
        return cpaByUser.computeIfAbsent(user, k -> cpaTasks.deepCopy());
    }

    /** The SDK's encrypted body as JSON, or null when it does not decrypt or has no valid ReqTime. */
    private JsonObject decrypt(String appId, String body) {
        String key = appId == null ? null : appKeys.get(appId);
        if (key == null || appId.length() < 4 || key.length() < 4) return null;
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
            return null;
        }
        return params;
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
            if (!isAso(t) && (keywords.isEmpty() || t.get("title").getAsString().contains(keywords))) found.add(summary(t));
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
            row.addProperty("task_kind", isAso(task) ? "2" : "1");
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
        take(task, 1);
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
        JsonArray content = json.has("content") && json.get("content").isJsonArray() ? json.getAsJsonArray("content") : new JsonArray();
        for (JsonElement e : findTask(ut.get("task_id").getAsString()).getAsJsonArray("validate_steps")) {
            JsonObject step = e.getAsJsonObject();
            if (step.get("type").getAsInt() == 2 && !uploaded(content, step.get("id").getAsString())) {
                return error(400, "请上传步骤" + step.get("step").getAsString() + "的截图");
            }
        }
        ut.addProperty("status", IN_REVIEW);
        ut.add("content", json.get("content"));
        JsonObject data = new JsonObject();
        data.addProperty("validate_time2", System.currentTimeMillis() + 48L * 3600 * 1000);
        return ok(data);
    }

    /** Whether the commit's entry for this step names a screenshot uploaded here. */
    private boolean uploaded(JsonArray content, String stepId) {
        for (JsonElement e : content) {
            JsonObject c = e.getAsJsonObject();
            if (!c.has("id") || !c.get("id").getAsString().equals(stepId) || !c.has("content")) continue;
            for (String path : uploads.keySet()) if (c.get("content").getAsString().endsWith(path)) return true;
        }
        return false;
    }

    private JsonObject giveUp(String user, String userTaskId) {
        JsonObject ut = userTasks.get(userTaskId);
        if (ut == null || !ut.get("user").getAsString().equals(user)) return error(400, "任务不存在");
        if (ut.get("status").getAsInt() != TO_SUBMIT) return error(400, "该任务不能放弃");
        ut.addProperty("status", GIVEN_UP);
        take(findTask(ut.get("task_id").getAsString()), -1);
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

    /** The red dots of "my orders": whether a task was rejected, and how many of the user's appeals are open. */
    private JsonObject remind(String user) {
        boolean unpass = false;
        for (JsonObject ut : userTasks.values()) {
            if (ut.get("user").getAsString().equals(user) && ut.get("status").getAsInt() == REJECTED) unpass = true;
        }
        int open = 0;
        for (JsonObject appeal : appeals.values()) {
            if (appeal.get("status").getAsString().equals(APPEAL_OPEN) && ownTask(user, appeal.get("user_task_id").getAsString()) != null) open++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("unpass", unpass);
        data.addProperty("appeal", open);
        return ok(data);
    }

    private JsonObject asoList(int page, String keywords) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : tasks) {
            if (isAso(t) && (keywords.isEmpty() || t.get("title").getAsString().contains(keywords))) found.add(summary(t));
        }
        return ok(page(found, page));
    }

    /** A screenshot (multipart part "file"); the answer names the path it is kept under. */
    private JsonObject upload(byte[] raw) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("name=\"file\"");
        int start = name < 0 ? -1 : text.indexOf("\r\n\r\n", name);
        if (start < 0) return cpaError(400, "没有文件");
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int end = text.indexOf("\r\n" + boundary, start + 4);
        byte[] file = java.util.Arrays.copyOfRange(raw, start + 4, end);
        if (file.length == 0) return cpaError(400, "文件为空");
        String path = "/user/img/" + md5(text.substring(start + 4, end)) + ".jpg";
        uploads.put(path, file);
        JsonObject data = new JsonObject();
        data.addProperty("Path", path);
        JsonObject reply = cpaError(200, "ok");
        reply.add("Data", data);
        return reply;
    }

    /** Why a submitted task was rejected, and whether an appeal about it is open. */
    private JsonObject failReason(String user, String userTaskId) {
        JsonObject ut = ownTask(user, userTaskId);
        if (ut == null) return error(400, "任务不存在");
        JsonObject task = findTask(ut.get("task_id").getAsString());
        JsonObject appeal = appeals.get(userTaskId);
        boolean open = appeal != null && appeal.get("status").getAsString().equals(APPEAL_OPEN);
        JsonObject d = new JsonObject();
        d.addProperty("status", open ? 12 : appeal != null ? 10 : ut.get("status").getAsInt());
        d.addProperty("doing", open);
        d.addProperty("user_task_id", userTaskId);
        d.add("task_id", task.get("id"));
        d.add("task_title", task.get("title"));
        d.add("user_amount", task.get("price"));
        d.add("is_coin", task.get("is_coin"));
        d.add("employ_head_img", task.get("head_img"));
        d.addProperty("user_name", user.substring(user.indexOf(':') + 1));
        d.addProperty("user_head_img", "");
        d.addProperty("last_commit_time", ut.get("created_at").getAsString());
        d.addProperty("task_type_name", "");
        d.addProperty("task_app_name", "");
        d.addProperty("commit_count", ut.has("commit_count") ? ut.get("commit_count").getAsInt() : 0);
        JsonArray content = new JsonArray();
        if (ut.has("content")) {
            for (JsonElement e : ut.getAsJsonArray("content")) {
                JsonObject c = new JsonObject();
                String value = e.getAsJsonObject().get("content").getAsString();
                c.addProperty("id", value.contains("/user/img/") ? 1 : 2);
                c.addProperty("content", value);
                content.add(c);
            }
        }
        d.add("user_commit_content", content);
        JsonArray history = new JsonArray();
        if (ut.has("reject_reason")) {
            JsonObject rejection = message(0, "雇主", "审核未通过", ut.get("reject_reason").getAsString());
            rejection.add("created_at", ut.get("rejected_at"));
            history.add(rejection);
        }
        d.add("history", history);
        return ok(d);
    }

    /** The user's reason for a rejected task: opens its appeal, or adds to the open one. */
    private JsonObject addAppealReason(String user, String body) {
        JsonObject json;
        try {
            json = JsonParser.parseString(body).getAsJsonObject();
        } catch (Exception e) {
            return error(400, "参数错误");
        }
        String userTaskId = json.has("user_task_id") ? json.get("user_task_id").getAsString() : "";
        String reason = json.has("reason") ? json.get("reason").getAsString().trim() : "";
        JsonObject ut = ownTask(user, userTaskId);
        if (ut == null) return error(400, "任务不存在");
        if (ut.get("status").getAsInt() != REJECTED) return error(400, "只有未通过的任务可以申诉");
        if (reason.isEmpty()) return error(400, "请输入申诉理由");
        JsonObject appeal = appeals.get(userTaskId);
        if (appeal == null || !appeal.get("status").getAsString().equals(APPEAL_OPEN)) {
            appeal = new JsonObject();
            appeal.addProperty("id", String.valueOf(nextAppealId++));
            appeal.addProperty("user_task_id", userTaskId);
            appeal.addProperty("status", APPEAL_OPEN);
            appeal.addProperty("opened", System.currentTimeMillis());
            appeal.add("history", new JsonArray());
            appeals.put(userTaskId, appeal);
        }
        appeal.getAsJsonArray("history").add(message(1, user.substring(user.indexOf(':') + 1), "申诉中", reason));
        JsonObject data = new JsonObject();
        data.add("appeal_id", appeal.get("id"));
        return ok(data);
    }

    private JsonObject appealInfo(String user, String userTaskId) {
        JsonObject appeal = ownTask(user, userTaskId) == null ? null : appeals.get(userTaskId);
        if (appeal == null) return error(400, "申诉不存在");
        JsonObject d = new JsonObject();
        d.add("appeal_id", appeal.get("id"));
        d.add("status", appeal.get("status"));
        long left = EVIDENCE_SECONDS - (System.currentTimeMillis() - appeal.get("opened").getAsLong()) / 1000;
        d.addProperty("last_time", appeal.get("status").getAsString().equals(APPEAL_OPEN) ? Math.max(0, left) : 0);
        d.add("history", appeal.get("history").deepCopy());
        JsonObject task = findTask(userTasks.get(userTaskId).get("task_id").getAsString());
        JsonArray members = new JsonArray();
        members.add(member(user, user.substring(user.indexOf(':') + 1)));
        members.add(member(task.get("employer_id").getAsString(), "雇主"));
        members.add(member("platform", "平台客服"));
        d.add("chat_users", members);
        return ok(d);
    }

    private JsonObject cancelAppeal(String user, String appealId) {
        for (JsonObject appeal : appeals.values()) {
            if (!appeal.get("id").getAsString().equals(appealId) || ownTask(user, appeal.get("user_task_id").getAsString()) == null) continue;
            if (!appeal.get("status").getAsString().equals(APPEAL_OPEN)) return error(400, "申诉已结束");
            appeal.addProperty("status", APPEAL_CANCELLED);
            appeal.getAsJsonArray("history").add(message(1, user.substring(user.indexOf(':') + 1), "已撤销", "撤销申诉"));
            return ok(new JsonObject());
        }
        return error(400, "申诉不存在");
    }

    /** One row per appeal of the user: the task, the last message, the state. */
    private JsonObject appealList(String user) {
        JsonArray rows = new JsonArray();
        for (JsonObject appeal : appeals.values()) {
            JsonObject ut = ownTask(user, appeal.get("user_task_id").getAsString());
            if (ut == null) continue;
            JsonArray history = appeal.getAsJsonArray("history");
            JsonObject row = history.get(history.size() - 1).getAsJsonObject().deepCopy();
            row.add("name", findTask(ut.get("task_id").getAsString()).get("title"));
            row.addProperty("status_str", appeal.get("status").getAsString().equals(APPEAL_OPEN) ? "申诉中" : "已撤销");
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("data", rows);
        return ok(data);
    }

    /** The worker VIP page: a member once an order of the user's was paid (none is, here). */
    private JsonObject vipView(String user) {
        boolean member = false;
        for (JsonObject order : orders.values()) {
            if (order.get("user").getAsString().equals(user) && order.get("paid").getAsBoolean()) member = true;
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", user.substring(user.indexOf(':') + 1));
        d.addProperty("name", user.substring(user.indexOf(':') + 1));
        d.addProperty("head_img", "");
        d.addProperty("is_vip", member ? "1" : "0");
        d.addProperty("can_buy", true);
        d.add("vip_rule", vip.get("rule").deepCopy());
        JsonObject trial = new JsonObject();
        Long until = trialUntil.get(user);
        long left = until == null ? 0 : Math.max(0, (until - System.currentTimeMillis()) / 1000);
        trial.addProperty("type", until == null ? 0 : left > 0 ? 1 : 2);
        trial.addProperty("expire_time", left);
        d.add("try_vip", trial);
        JsonObject has = new JsonObject();
        has.addProperty("expire_time", "");
        d.add("has_vip_info", has);
        return ok(d);
    }

    /** A VIP order (type 3) for a plan at its price; it stays unpaid. */
    private JsonObject createOrder(String user, Map<String, String> p) {
        if (!"3".equals(p.get("type"))) return error(400, "订单类型错误");
        JsonObject rule = null;
        if (vip.getAsJsonObject("rule").get("id").getAsString().equals(p.get("vip_id"))) rule = vip.getAsJsonObject("rule");
        for (JsonElement e : vip.getAsJsonArray("employer_rules")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(p.get("vip_id"))) rule = e.getAsJsonObject();
        }
        if (rule == null) return error(400, "会员不存在");
        if (!rule.get("real_price").getAsString().equals(p.get("amount"))) return error(400, "金额错误");
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(nextOrderId++));
        order.addProperty("amount", p.get("amount"));
        order.addProperty("expire_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
        JsonObject kept = order.deepCopy();
        kept.addProperty("user", user);
        kept.addProperty("paid", false);
        orders.put(order.get("id").getAsString(), kept);
        return ok(order);
    }

    /** The shared-for trial: once per user, for the seed's seconds. */
    private JsonObject receiveTrial(String user) {
        if (trialUntil.containsKey(user)) return error(400, "已领取过试用会员");
        int seconds = vip.get("try_seconds").getAsInt();
        trialUntil.put(user, System.currentTimeMillis() + seconds * 1000L);
        JsonObject data = new JsonObject();
        data.addProperty("expire_time", seconds);
        return ok(data);
    }

    private static JsonObject message(int userType, String name, String state, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("user_type", userType);
        m.addProperty("name", name);
        m.addProperty("head_img", "");
        m.addProperty("content", content);
        m.addProperty("status_str", state);
        m.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        m.add("img", new JsonArray());
        return m;
    }

    private static JsonObject member(String id, String name) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("name", name);
        m.addProperty("head_img", "");
        return m;
    }

    private JsonObject ownTask(String user, String userTaskId) {
        JsonObject ut = userTasks.get(userTaskId);
        return ut == null || !ut.get("user").getAsString().equals(user) ? null : ut;
    }

    private static boolean isAso(JsonObject task) {
        return task.has("kind") && task.get("kind").getAsInt() == 2;
    }

    private JsonObject openUserTask(String user, String taskId) {
        JsonObject found = null;
        for (JsonObject ut : userTasks.values()) {
            if (ut.get("user").getAsString().equals(user) && ut.get("task_id").getAsString().equals(taskId)
                    && ut.get("status").getAsInt() != GIVEN_UP) found = ut;
        }
        return found;
    }

    /** Places left: the lobby counts the same places (a crowd task is the host's, see joinCrowdTasks). */
    private int remaining(JsonObject task) {
        synchronized (host) {
            return task.get("places").getAsInt() - task.get("taken").getAsInt();
        }
    }

    /** An application takes one of the task's places (n = 1); giving it up frees it (n = -1). */
    private void take(JsonObject task, int n) {
        synchronized (host) {
            task.addProperty("taken", task.get("taken").getAsInt() + n);
        }
    }

    /**
     * The crowd tasks are the host's one store (the lobby's tasks, their places and taken shared):
     * each gets its SDK details (by id), its category as its type, and the SDK's price fields from
     * the lobby's prices, in yuan as the lobby gives them.
     */
    private void joinCrowdTasks(JsonArray details, JsonArray categories) {
        synchronized (host) {
            for (JsonObject t : host.tasks) {
                for (JsonElement d : details) {
                    if (!d.getAsJsonObject().get("id").equals(t.get("id"))) continue;
                    for (Map.Entry<String, JsonElement> e : d.getAsJsonObject().entrySet()) t.add(e.getKey(), e.getValue().deepCopy());
                }
                for (JsonElement c : categories) {
                    if (!c.getAsJsonObject().get("id").equals(t.get("category_id"))) continue;
                    JsonObject type = new JsonObject();
                    type.add("name", c.getAsJsonObject().get("name"));
                    t.add("task_type_info", type);
                }
                t.add("price", t.get("no_vip_price"));
                t.addProperty("more_price", new java.math.BigDecimal(t.get("vip_price").getAsString())
                        .subtract(new java.math.BigDecimal(t.get("no_vip_price").getAsString())).toPlainString());
                t.addProperty("is_coin", 0);
                tasks.add(t);
            }
        }
    }

    private int secondsLeft(JsonObject ut) {
        long passed = (System.currentTimeMillis() - ut.get("apply_time").getAsLong()) / 1000;
        return (int) Math.max(0, validateSeconds - passed);
    }

    private JsonObject findTask(String id) {
        for (JsonObject t : tasks) if (t.get("id").getAsString().equals(id)) return t;
        return null;
    }

    /** The task after this one among tasks of its kind (ZB or ASO). */
    private JsonObject nextTask(String id) {
        JsonObject current = findTask(id);
        List<JsonObject> same = new ArrayList<>();
        for (JsonObject t : tasks) if (isAso(t) == (current != null && isAso(current))) same.add(t);
        return same.isEmpty() ? null : same.get((same.indexOf(current) + 1) % same.size());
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

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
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
