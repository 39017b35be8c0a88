// Part of the local stand-in backend (see LocalBackend): the invitation web pages (user.app-host)
// with their data, and the Aiyingli CPA task service (api.aibianxian.net, reached through the
// setting AYL_PROPERTY), computed from the requests and the state kept here.
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class CommonEndpoints {
    /** The Aiyingli API's base address, which AylTaskManager reads once. */
    static final String AYL_PROPERTY = "ayl.apiBaseUrl";
    private static final String AYL = "igame/api/v1.0/";
    private static final String JSON = "application/json; charset=utf-8";

    private final LocalBackend backend;
    private final JsonObject pages;
    private final Map<String, JsonObject> aylTasks = new HashMap<>();
    /** Each exchanged Aiyingli token's user: target_id and the order running for it. */
    final Map<String, JsonObject> aylUsers = new HashMap<>();

    private CommonEndpoints(LocalBackend backend) {
        this.backend = backend;
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                LocalBackend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement t : seed.getAsJsonArray("ayl_tasks")) {
            aylTasks.put(t.getAsJsonObject().get("orderId").getAsString(), t.getAsJsonObject());
        }
        pages = seed.getAsJsonObject("web_pages");
    }

    static void register(LocalBackend backend) {
        CommonEndpoints c = new CommonEndpoints(backend);
        backend.raw("invite", (ex, body) -> new LocalBackend.Reply("text/html; charset=utf-8", INVITE_PAGE));
        backend.raw("invite/data", c::inviteData);
        for (String name : c.pages.keySet()) {
            backend.raw(name, (ex, body) -> c.listPage(name));
        }
        backend.raw(AYL + "cpa/getLuaCInfo", (ex, body) -> json(ok(obj("token", UUID.randomUUID().toString()))));
        backend.raw(AYL + "cplApi/access", c::access);
        backend.raw(AYL + "cpa/getList", c::list);
        backend.raw(AYL + "cpa/robTask", c::robTask);
        backend.raw(AYL + "cpa/giveUpTask", c::giveUpTask);
    }

    /** The invitation data of the user whose app token is in the query (?token=). */
    private LocalBackend.Reply inviteData(HttpExchange ex, String body) {
        JsonObject user = backend.usersByToken.get(query(ex, "token"));
        if (user == null) return json(LocalBackend.error(401, "请重新登录"));
        int id = user.get("id").getAsInt();
        JsonObject parent = new JsonObject();
        JsonObject parentUser = user.has("parent_id") ? backend.users.get(user.get("parent_id").getAsInt()) : null;
        parent.addProperty("headimgurl", parentUser == null ? "" : parentUser.get("headimgurl").getAsString());
        parent.addProperty("nickname", parentUser == null ? "" : parentUser.get("nickname").getAsString());
        int children = 0;
        for (JsonObject u : backend.users.values()) {
            if (u.has("parent_id") && u.get("parent_id").getAsInt() == id) children++;
        }
        parent.addProperty("child_count", String.valueOf(children));
        parent.addProperty("profit", "0.00");
        JsonObject content = new JsonObject();
        content.add("logo", null);
        content.addProperty("title", "邀请好友");
        content.addProperty("remind", "好友填写你的邀请码后，双方都有奖励");
        content.addProperty("content", user.get("nickname").getAsString() + " 邀请你一起来赚");
        content.add("download_link", null);
        JsonObject busData = new JsonObject();
        busData.addProperty("my_code", inviteCode(id));
        busData.addProperty("has_parent", parentUser != null);
        busData.add("parent", parent);
        busData.add("invitation_content", content);
        return json(LocalBackend.busData(busData));
    }

    /** A user's invite code: the id, as the "my" pages show it and user/bindInviteCode takes it. */
    static String inviteCode(int userId) {
        return String.valueOf(userId);
    }

    private LocalBackend.Reply listPage(String name) {
        JsonObject page = pages.getAsJsonObject(name);
        StringBuilder items = new StringBuilder();
        for (JsonElement e : page.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            items.append("<li><a href=\"#\" onclick=\"jrcpsecret.jump('").append(item.get("url").getAsString())
                    .append("');return false;\">").append(item.get("title").getAsString()).append("</a></li>");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.get("title").getAsString()
                + "</title></head><body><h3>" + page.get("title").getAsString() + "</h3>"
                + (page.has("text") ? "<p>" + page.get("text").getAsString() + "</p>" : "") + "<ul>" + items
                + "</ul></body></html>";
        return new LocalBackend.Reply("text/html; charset=utf-8", html);
    }

    private static final String INVITE_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邀请</title></head><body>"
            + "<h3 id=\"title\"></h3><p id=\"content\"></p><p>我的邀请码：<b id=\"code\"></b></p>"
            + "<button onclick=\"jrcpsecret.copyCode('yqm' + document.getElementById('code').textContent)\">复制邀请码</button>"
            + "<p id=\"remind\"></p>"
            + "<script>"
            + "function initInvite() {"
            + " var token = jrcpsecret.getToken();"
            + " fetch('invite/data?token=' + encodeURIComponent(token)).then(function (r) { return r.json(); }).then(function (d) {"
            + "  var b = d.data.busData;"
            + "  document.getElementById('title').textContent = b.invitation_content.title;"
            + "  document.getElementById('content').textContent = b.invitation_content.content;"
            + "  document.getElementById('remind').textContent = b.invitation_content.remind;"
            + "  document.getElementById('code').textContent = b.my_code;"
            + " });"
            + "}"
            + "initInvite();"
            + "</script></body></html>";

    /** Exchanges the app key and device for a token (form body: app_key, device, device_info, target_id). */
    private LocalBackend.Reply access(HttpExchange ex, String body) {
        Map<String, String> form = form(body);
        if (form.getOrDefault("app_key", "").isEmpty()) return json(LocalBackend.error(400, "app_key 不能为空"));
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject user = new JsonObject();
        user.addProperty("target_id", form.getOrDefault("target_id", ""));
        aylUsers.put(token, user);
        return json(ok(obj("token", token)));
    }

    private LocalBackend.Reply list(HttpExchange ex, String body) {
        if (aylUser(ex) == null) return json(LocalBackend.error(401, "token 无效"));
        JsonArray tasks = new JsonArray();
        for (JsonObject t : aylTasks.values()) tasks.add(t);
        return json(ok(tasks));
    }

    /** Grabs an order; while another order is running the reply is 102 with that running task. */
    private LocalBackend.Reply robTask(HttpExchange ex, String body) {
        JsonObject user = aylUser(ex);
        if (user == null) return json(LocalBackend.error(401, "token 无效"));
        String orderId = params(body).get("orderId").getAsString();
        JsonObject task = aylTasks.get(orderId);
        JsonObject reply;
        if (task == null) {
            reply = LocalBackend.error(404, "任务不存在");
        } else if (user.has("running") && !user.get("running").getAsString().equals(orderId)) {
            reply = LocalBackend.error(102, "您有进行中的任务");
            reply.add("data", aylTasks.get(user.get("running").getAsString()));
        } else {
            user.addProperty("running", orderId);
            reply = ok(task);
        }
        return json(reply);
    }

    /** Gives up the running order named by its taskId. */
    private LocalBackend.Reply giveUpTask(HttpExchange ex, String body) {
        JsonObject user = aylUser(ex);
        if (user == null) return json(LocalBackend.error(401, "token 无效"));
        String taskId = params(body).get("taskId").getAsString();
        JsonObject running = user.has("running") ? aylTasks.get(user.get("running").getAsString()) : null;
        JsonObject reply;
        if (running == null || !running.get("taskId").getAsString().equals(taskId)) {
            reply = LocalBackend.error(101, "没有这个进行中的任务");
        } else {
            user.remove("running");
            reply = ok(new JsonObject());
        }
        return json(reply);
    }

    private JsonObject aylUser(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("token");
        return token == null ? null : aylUsers.get(token);
    }

    private static JsonObject params(String body) {
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("params");
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "success");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static LocalBackend.Reply json(JsonObject reply) {
        return new LocalBackend.Reply(JSON, new Gson().toJson(reply));
    }

    private static String query(HttpExchange ex, String key) {
        return form(ex.getRequestURI().getRawQuery()).get(key);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> out = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return out;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            try {
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }
}
