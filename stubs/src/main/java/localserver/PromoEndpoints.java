// Part of the local stand-in backend (see LocalBackend): a crowd-task owner's promotions of own
// tasks (module_mine skinsign dialogs): pin to top and recommend (paid per hour, now or on a
// schedule), refresh by hand or on a schedule (from bought or free refreshes), and refresh packs.
// Every purchase is priced here from the seed prices and refused beyond the owner's balance; the
// bounty credit ("invite_balance") is spent first when the request asks for it.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves each owner's promotion endpoints from one instance whose state lives in per-owner task
 * copies plus balance and refresh fields written onto the user object. Every handler reaches that
 * state through tasks(user), which creates it on the user's first call, so the endpoints may be
 * called in any order. Top and recommend purchases and refresh packs are charged through pay on
 * BigDecimal amounts kept as two-decimal strings. A hand refresh stamps the task with the next
 * value of a shared counter, which is what list sorts on.
 */
class PromoEndpoints {
    static final int TOP = 1, RECOMMEND = 2;
    private final JsonObject promo;
    /** Each owner's copies of the seed tasks, with their promotion state, by user id. */
    private final Map<Integer, List<JsonObject>> tasksByOwner = new HashMap<>();
    private long clock;

    private PromoEndpoints(LocalBackend backend) {
        promo = backend.seed.getAsJsonObject("promo");
    }

    static void register(LocalBackend backend) {
        PromoEndpoints p = new PromoEndpoints(backend);
        backend.route("ad_user/task/list", p::list);
        backend.route("ad_user/task/top_recommend_info", (b, u) -> LocalBackend.ok(p.topInfo(p.task(u, text(b, "task_id")), u, intOf(b, "type"))));
        backend.route("ad_user/task/save_top_recommend", p::saveTop);
        backend.route("ad_user/task/stop_top_recommend", p::stopTop);
        backend.route("ad_user/fresh/config", (b, u) -> LocalBackend.ok(p.config()));
        backend.route("ad_user/task/save_auto_fresh", p::saveAutoFresh);
        backend.route("ad_user/fresh/combos", p::combos);
        backend.route("ad_user/fresh/buy", p::buy);
        for (JsonElement t : p.promo.getAsJsonArray("tasks")) {
            String id = t.getAsJsonObject().get("id").getAsString();
            backend.route("ad_user/task/" + id + "/fresh_info", (b, u) -> LocalBackend.ok(p.freshInfo(p.task(u, id), u)));
            backend.route("ad_user/task/" + id + "/hand_fresh", (b, u) -> p.handFresh(id, u));
            backend.route("ad_user/task/" + id + "/stop_fresh", (b, u) -> p.stopFresh(id, u));
        }
    }

    /** The owner's tasks, made from the seed on first use, with a fresh owner's balance and refreshes. */
    private List<JsonObject> tasks(JsonObject user) {
        return tasksByOwner.computeIfAbsent(user.get("id").getAsInt(), id -> {
            if (!user.has("zb_balance")) user.addProperty("zb_balance", promo.get("balance").getAsString());
            if (!user.has("zb_invite_balance")) user.addProperty("zb_invite_balance", promo.get("invite_balance").getAsString());
            user.addProperty("fresh_times", promo.get("fresh_times").getAsInt());
            user.addProperty("free_fresh_times", promo.get("free_fresh_times").getAsInt());
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : promo.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("top_hours", 0);
                t.addProperty("recommend_hours", 0);
                t.addProperty("total_fresh_count", 0);
                t.addProperty("today_fresh_count", 0);
                t.addProperty("fresh_at", 0L);
                list.add(t);
            }
            return list;
        });
    }

    private JsonObject task(JsonObject user, String id) {
        for (JsonObject t : tasks(user)) if (t.get("id").getAsString().equals(id)) return t;
        return null;
    }

    /** One page of the owner's tasks (status 0 = all), the last refreshed first. */
    private JsonObject list(JsonObject body, JsonObject user) {
        int status = intOf(body, "status");
        List<JsonObject> all = new ArrayList<>(tasks(user));
        all.sort((a, b) -> Long.compare(b.get("fresh_at").getAsLong(), a.get("fresh_at").getAsLong()));
        JsonArray data = new JsonArray();
        for (JsonObject t : all) {
            if (status != 0 && t.get("status").getAsInt() != status) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"id", "title", "price", "task_no", "task_type", "status", "status_str"}) row.add(k, t.get(k));
            row.addProperty("doing_count", 0);
            row.addProperty("balance_count", 0);
            row.addProperty("wait_auth_count", 0);
            row.addProperty("is_top", t.get("top_hours").getAsInt() > 0 ? 1 : 0);
            row.addProperty("top_end_time", "");
            row.addProperty("is_recommend", t.get("recommend_hours").getAsInt() > 0 ? 1 : 0);
            row.addProperty("recommend_end_time", "");
            row.addProperty("is_fresh", t.has("fresh_info") && t.getAsJsonObject("fresh_info").get("status").getAsInt() == 1 ? 1 : 0);
            row.addProperty("fail_reason", "");
            row.addProperty("fail_type", 0);
            row.addProperty("update_status", 0);
            row.addProperty("down_time", "");
            data.add(row);
        }
        JsonObject page = new JsonObject();
        page.addProperty("currentPage", 1);
        page.addProperty("totalPage", 1);
        page.addProperty("total", data.size());
        page.addProperty("perPage", 20);
        page.add("data", data);
        return LocalBackend.ok(page);
    }

    private String price(int type) {
        return promo.get(type == TOP ? "top_price" : "recommend_price").getAsString();
    }

    private JsonObject topInfo(JsonObject task, JsonObject user, int type) {
        if (task == null) return null;
        String key = type == TOP ? "top_timing" : "recommend_timing";
        JsonObject info = task.has(key) ? task.getAsJsonObject(key) : null;
        JsonObject data = new JsonObject();
        data.add("task_id", task.get("id"));
        data.addProperty("type", type);
        data.addProperty("price", price(type));
        data.add("balance", user.get("zb_balance"));
        data.add("invite_balance", user.get("zb_invite_balance"));
        data.addProperty("has", info != null);
        if (info == null) {
            info = new JsonObject();
            info.addProperty("status", 0);
            info.addProperty("repeat", 0);
            info.addProperty("start_time", "");
            info.addProperty("hour", 0);
        }
        data.add("info", info);
        return data;
    }

    /**
     * Pays for the period now (periodic 1: hours x the hourly price, bounty credit first when asked)
     * or saves a schedule (2 once, 3 daily) that is paid when it starts.
     */
    private JsonObject saveTop(JsonObject body, JsonObject user) {
        JsonObject task = task(user, text(body, "task_id"));
        int type = intOf(body, "type"), hours = intOf(body, "hour"), periodic = intOf(body, "periodic");
        if (task == null || (type != TOP && type != RECOMMEND) || hours <= 0) return LocalBackend.error(400, "参数错误");
        if (periodic == 1) {
            JsonObject refused = pay(user, new BigDecimal(price(type)).multiply(BigDecimal.valueOf(hours)), intOf(body, "invite_balance") == 1);
            if (refused != null) return refused;
            String key = type == TOP ? "top_hours" : "recommend_hours";
            task.addProperty(key, task.get(key).getAsInt() + hours);
        } else if (periodic == 2 || periodic == 3) {
            if (text(body, "start_time").isEmpty()) return LocalBackend.error(400, "请选择开始时间");
            JsonObject info = new JsonObject();
            info.addProperty("status", 0);
            info.addProperty("repeat", periodic == 3 ? 1 : 0);
            info.addProperty("start_time", text(body, "start_time"));
            info.addProperty("hour", hours);
            task.add(type == TOP ? "top_timing" : "recommend_timing", info);
        } else {
            return LocalBackend.error(400, "参数错误");
        }
        return LocalBackend.ok(new JsonObject());
    }

    private JsonObject stopTop(JsonObject body, JsonObject user) {
        JsonObject task = task(user, text(body, "task_id"));
        int type = intOf(body, "type");
        if (task == null) return LocalBackend.error(400, "参数错误");
        String key = type == TOP ? "top_timing" : "recommend_timing";
        if (task.has(key)) task.getAsJsonObject(key).addProperty("status", 0);
        return LocalBackend.ok(topInfo(task, user, type));
    }

    /** Takes the cost from the bounty credit (when asked) and then the balance, or refuses it all. */
    private static JsonObject pay(JsonObject user, BigDecimal cost, boolean useInvite) {
        BigDecimal balance = new BigDecimal(user.get("zb_balance").getAsString());
        BigDecimal invite = new BigDecimal(user.get("zb_invite_balance").getAsString());
        BigDecimal fromInvite = useInvite ? invite.min(cost) : BigDecimal.ZERO;
        BigDecimal fromBalance = cost.subtract(fromInvite);
        if (fromBalance.compareTo(balance) > 0) return LocalBackend.error(400, "账户余额不足");
        user.addProperty("zb_balance", money(balance.subtract(fromBalance)));
        user.addProperty("zb_invite_balance", money(invite.subtract(fromInvite)));
        return null;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private JsonObject config() {
        JsonObject data = new JsonObject();
        data.add("duration", promo.get("durations"));
        return data;
    }

    private JsonObject freshInfo(JsonObject task, JsonObject user) {
        if (task == null) return null;
        JsonObject data = new JsonObject();
        data.add("id", task.get("id"));
        data.add("fresh_times", user.get("fresh_times"));
        data.add("free_fresh_times", user.get("free_fresh_times"));
        data.add("total_fresh_count", task.get("total_fresh_count"));
        data.add("today_fresh_count", task.get("today_fresh_count"));
        data.addProperty("has_fresh", task.has("fresh_info"));
        JsonObject info = task.has("fresh_info") ? task.getAsJsonObject("fresh_info") : null;
        if (info == null) {
            info = new JsonObject();
            info.addProperty("status", 0);
            info.addProperty("repeat", 0);
            info.addProperty("start_time", "");
            info.addProperty("end_time", "");
            info.addProperty("interval", 0);
            info.addProperty("interval_str", "");
        }
        data.add("fresh_info", info);
        return data;
    }

    /** One refresh now, from the free refreshes first: the task goes to the top of the list. */
    private JsonObject handFresh(String id, JsonObject user) {
        JsonObject task = task(user, id);
        String from = user.get("free_fresh_times").getAsInt() > 0 ? "free_fresh_times"
                : user.get("fresh_times").getAsInt() > 0 ? "fresh_times" : null;
        if (from == null) return LocalBackend.error(400, "刷新次数不足");
        user.addProperty(from, user.get(from).getAsInt() - 1);
        task.addProperty("total_fresh_count", task.get("total_fresh_count").getAsInt() + 1);
        task.addProperty("today_fresh_count", task.get("today_fresh_count").getAsInt() + 1);
        task.addProperty("fresh_at", ++clock);
        return LocalBackend.ok(new JsonObject());
    }

    /** Starts a scheduled refresh at one of the offered intervals; it needs bought refreshes. */
    private JsonObject saveAutoFresh(JsonObject body, JsonObject user) {
        JsonObject task = task(user, text(body, "id"));
        if (task == null) return LocalBackend.error(400, "参数错误");
        if (user.get("fresh_times").getAsInt() <= 0) return LocalBackend.error(400, "刷新次数不足");
        int interval = intOf(body, "interval");
        String name = null;
        for (JsonElement d : promo.getAsJsonArray("durations")) {
            if (d.getAsJsonObject().get("value").getAsInt() == interval) name = d.getAsJsonObject().get("name").getAsString();
        }
        if (name == null || text(body, "start_time").isEmpty() || text(body, "end_time").isEmpty()) {
            return LocalBackend.error(400, "参数错误");
        }
        JsonObject info = new JsonObject();
        info.addProperty("status", 1);
        info.addProperty("repeat", intOf(body, "repeat"));
        info.addProperty("start_time", text(body, "start_time"));
        info.addProperty("end_time", text(body, "end_time"));
        info.addProperty("interval", interval);
        info.addProperty("interval_str", name);
        task.add("fresh_info", info);
        return LocalBackend.ok(new JsonObject());
    }

    private JsonObject stopFresh(String id, JsonObject user) {
        JsonObject task = task(user, id);
        if (task.has("fresh_info")) task.getAsJsonObject("fresh_info").addProperty("status", 0);
        return LocalBackend.ok(freshInfo(task, user));
    }

    private JsonObject combos(JsonObject body, JsonObject user) {
        tasks(user);
        JsonObject data = new JsonObject();
        data.add("balance", user.get("zb_balance"));
        data.add("invite_balance", user.get("zb_invite_balance"));
        data.add("list", promo.get("combos"));
        return LocalBackend.ok(data);
    }

    /** Buys a refresh pack at its price, bounty credit first when asked; refused beyond the balance. */
    private JsonObject buy(JsonObject body, JsonObject user) {
        tasks(user);
        for (JsonElement c : promo.getAsJsonArray("combos")) {
            JsonObject combo = c.getAsJsonObject();
            if (!combo.get("id").getAsString().equals(text(body, "id"))) continue;
            JsonObject refused = pay(user, new BigDecimal(combo.get("price").getAsString()), intOf(body, "invite_balance") == 1);
            if (refused != null) return refused;
            user.addProperty("fresh_times", user.get("fresh_times").getAsInt() + combo.get("num").getAsInt());
            return LocalBackend.ok(new JsonObject());
        }
        return LocalBackend.error(400, "参数错误");
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static int intOf(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsInt() : 0;
    }
}
