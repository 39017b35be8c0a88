// Part of the local stand-in backend (see LocalBackend): the crowd-task lobby (zhongbao host) and
// the lucky bag (user.api host) of module_findyr, computed from the seed's tasks and categories
// and from what each user has done.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FindyrEndpoints {
    private final JsonObject seed;
    /** The whole seed (the task walls' lists are shared with module_task's endpoints). */
    private final JsonObject backendSeed;
    /** The crowd tasks: the backend's one store, which the task SDK answers from too. */
    private final List<JsonObject> tasks;
    /** The lucky-bag steps (rule ids) each user has handed in for the bag in hand. */
    private final Map<Integer, Set<Integer>> bagSteps = new HashMap<>();
    /** How many bags each user has opened. */
    private final Map<Integer, Integer> bagsOpened = new HashMap<>();
    /** How many recommendations each user has been given. */
    private final Map<Integer, Integer> recommended = new HashMap<>();
    /** The task each user has applied for and not handed in yet, with the time (ms) it must be handed in by. */
    private final Map<Integer, JsonObject> applied = new HashMap<>();
    private final Map<Integer, Long> appliedDeadline = new HashMap<>();

    private FindyrEndpoints(List<JsonObject> tasks) {
        this.tasks = tasks;
        backendSeed = JsonParser.parseReader(new InputStreamReader(
                LocalBackend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        seed = backendSeed.getAsJsonObject("findyr");
        for (JsonElement t : seed.getAsJsonArray("tasks")) tasks.add(t.getAsJsonObject());
        long now = System.currentTimeMillis();
        for (JsonElement a : seed.getAsJsonArray("applied")) {
            JsonObject o = a.getAsJsonObject();
            int user = o.get("user_id").getAsInt();
            applied.put(user, task(o.get("task_id").getAsString()));
            appliedDeadline.put(user, now + o.get("seconds_left").getAsLong() * 1000);
        }
    }

    private JsonObject task(String id) {
        for (JsonObject t : tasks) if (t.get("id").getAsString().equals(id)) return t;
        return null;
    }

    static void register(LocalBackend backend) {
        FindyrEndpoints f = new FindyrEndpoints(backend.tasks);
        backend.route("user/bidding/tasks", f::bidding);
        backend.route("recommend/one/v2", f::recommendOne);
        backend.route("task/dating_up_list/v2", f::lobbyPage);
        backend.route("task/up_list/v2", f::homePage);
        backend.route("task/apply_status_task", f::applyStatus);
        backend.route("task/aso_up_list/v2", f::asoPage);
        backend.route("cpaCpl/Order/mogu", (body, user) -> f.audits("mogu", body, user));
        backend.route("cpaCpl/Order/yuwan", (body, user) -> f.audits("yuwan", body, user));
        // The task walls (their own hosts and protocols: GET, no app sign).
        backend.raw("api/fast_earn", (ex, body) -> json(f.dyFastEarn()));
        backend.raw("adwall/api/quickEarnList", (ex, body) -> json(f.xwQuickEarn()));
        backend.raw("moku/taskList", (ex, body) -> json(f.mokuTasks(ex.getRequestURI().getRawQuery())));
        backend.route("task_types", (body, user) -> LocalBackend.ok(f.categories()));
        backend.route("fudai/show", f::showBag);
        backend.route("fudai/upload", f::uploadStep);
        backend.route("fudai/complete", f::completeBag);
    }

    /** The recommended tasks, at most "limit" of them. */
    private JsonObject bidding(JsonObject body, JsonObject user) {
        int limit = body.has("limit") ? body.get("limit").getAsInt() : 3;
        JsonArray out = new JsonArray();
        for (JsonObject t : tasks) {
            if (t.get("bidding").getAsBoolean() && out.size() < limit) out.add(item(t, user));
        }
        return LocalBackend.ok(out);
    }

    /** One task with places left, the next one each time the user asks again. */
    private JsonObject recommendOne(JsonObject body, JsonObject user) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject t : tasks) {
            if (t.get("places").getAsInt() > t.get("taken").getAsInt()) open.add(t);
        }
        if (open.isEmpty()) return LocalBackend.error(400, "暂无推荐任务");
        JsonObject t = open.get((recommended.merge(user.get("id").getAsInt(), 1, Integer::sum) - 1) % open.size());
        JsonObject task = item(t, user);
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("id").equals(t.get("category_id"))) task.add("type_name", c.getAsJsonObject().get("name"));
        }
        task.addProperty("task_kind", 1);
        task.addProperty("is_coin", 0);
        JsonObject data = new JsonObject();
        data.add("task", task);
        return LocalBackend.ok(data);
    }

    /** One page of the lobby: the tasks of the category asked for (all when none), in the tab's order. */
    private JsonObject lobbyPage(JsonObject body, JsonObject user) {
        int page = Math.max(1, body.has("page") ? body.get("page").getAsInt() : 1);
        int type = body.has("type") ? body.get("type").getAsInt() : 1;
        int category = body.has("category_id") ? body.get("category_id").getAsInt() : 0;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : tasks) {
            if (category == 0 || t.get("category_id").getAsInt() == category) list.add(t);
        }
        list.sort(order(type));
        return page(list, page, user);
    }

    private JsonObject page(List<JsonObject> list, int page, JsonObject user) {
        page = Math.max(1, page);
        int size = seed.get("page_size").getAsInt();
        int totalPage = (list.size() + size - 1) / size;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) data.add(item(list.get(i), user));
        JsonObject out = new JsonObject();
        out.addProperty("currentPage", page);
        out.addProperty("totalPage", totalPage);
        out.add("data", data);
        return LocalBackend.ok(out);
    }

    /** One page of the crowd-task home: every task, as listed. */
    private JsonObject homePage(JsonObject body, JsonObject user) {
        return page(new ArrayList<>(tasks), body.has("page") ? body.get("page").getAsInt() : 1, user);
    }

    /** The user's applied task while time is left to hand it in: its id, price and the seconds left. */
    private JsonObject applyStatus(JsonObject body, JsonObject user) {
        int id = user.get("id").getAsInt();
        long left = applied.containsKey(id) ? (appliedDeadline.get(id) - System.currentTimeMillis()) / 1000 : 0;
        JsonObject out = new JsonObject();
        out.addProperty("has", left > 0);
        out.addProperty("task_id", left > 0 ? applied.get(id).get("id").getAsString() : "");
        out.add("price", left > 0 ? item(applied.get(id), user).get("price") : new com.google.gson.JsonPrimitive("0"));
        out.addProperty("is_coin", 0);
        out.addProperty("count_down", Math.max(0, left));
        return LocalBackend.ok(out);
    }

    /** One page of the search (ASO) tasks, the price for the user's VIP state. */
    private JsonObject asoPage(JsonObject body, JsonObject user) {
        int page = Math.max(1, body.has("page") ? body.get("page").getAsInt() : 1);
        int size = seed.get("page_size").getAsInt();
        JsonArray all = seed.getAsJsonArray("aso_tasks");
        boolean vip = user.has("vip_name");
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject o = all.get(i).getAsJsonObject().deepCopy();
            o.addProperty("is_vip", vip);
            o.add("price", o.get(vip ? "vip_price" : "no_vip_price"));
            data.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("currentPage", page);
        out.addProperty("total", all.size());
        out.addProperty("totalPage", (all.size() + size - 1) / size);
        out.addProperty("perPage", size);
        out.add("data", data);
        return LocalBackend.ok(out);
    }

    /** The user's orders on a wall ("mogu", "yuwan") in the status asked for (0 in review, 1 passed, 2 not passed). */
    private JsonObject audits(String wall, JsonObject body, JsonObject user) {
        String status = body.has("status") ? body.get("status").getAsString() : "0";
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("audits")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user_id").getAsInt() == user.get("id").getAsInt() && o.get("wall").getAsString().equals(wall)
                    && o.get("status").getAsString().equals(status)) out.add(o);
        }
        return LocalBackend.busData(out);
    }

    /** DuoYou's fast-earn list: the wall's tasks (seed dy_tasks), priced for a fast earn. */
    private JsonObject dyFastEarn() {
        JsonArray data = new JsonArray();
        for (JsonElement e : backendSeed.getAsJsonArray("dy_tasks")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("fast_earn_price_desc", o.get("price").getAsBigDecimal().stripTrailingZeros().toPlainString());
            data.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("status_code", 200);
        out.addProperty("message", "ok");
        out.add("data", data);
        return out;
    }

    /** XianWan's quick-earn list: the wall's tasks (seed xw_tasks). */
    private JsonObject xwQuickEarn() {
        JsonObject out = new JsonObject();
        out.add("list", backendSeed.getAsJsonArray("xw_tasks"));
        return out;
    }

    /** One page (page, pageSize) of the Moku wall's tasks. */
    private JsonObject mokuTasks(String query) {
        int page = 1, size = 10;
        for (String kv : query == null ? new String[0] : query.split("&")) {
            String[] p = kv.split("=", 2);
            if (p.length == 2 && p[0].equals("page")) page = Math.max(1, Integer.parseInt(p[1]));
            if (p.length == 2 && p[0].equals("pageSize")) size = Math.max(1, Integer.parseInt(p[1]));
        }
        JsonArray all = seed.getAsJsonArray("moku_tasks");
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    private static LocalBackend.Reply json(JsonObject o) {
        return new LocalBackend.Reply("application/json; charset=utf-8", o.toString());
    }

    /** 1 as listed, 2 quickest first, 3 newest first, 4 dearest first, 5 most taken first. */
    private static Comparator<JsonObject> order(int type) {
        switch (type) {
            case 2: return Comparator.comparingInt(t -> t.get("minutes").getAsInt());
            case 3: return Comparator.comparingInt((JsonObject t) -> t.get("created").getAsInt()).reversed();
            case 4: return Comparator.comparing((JsonObject t) -> new BigDecimal(t.get("no_vip_price").getAsString())).reversed();
            case 5: return Comparator.comparingInt((JsonObject t) -> t.get("taken").getAsInt()).reversed();
            default: return Comparator.comparingInt(t -> 0);
        }
    }

    private static JsonObject item(JsonObject t, JsonObject user) {
        boolean vip = user.has("vip_name");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "head_img", "duration", "vip_price", "no_vip_price"}) o.add(k, t.get(k));
        o.addProperty("is_vip", vip);
        o.add("price", t.get(vip ? "vip_price" : "no_vip_price"));
        o.addProperty("balance_count", t.get("places").getAsInt() - t.get("taken").getAsInt());
        return o;
    }

    private JsonArray categories() {
        JsonArray out = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            JsonObject o = c.getAsJsonObject().deepCopy();
            o.addProperty("select", false);
            out.add(o);
        }
        return out;
    }

    private Set<Integer> steps(JsonObject user) {
        return bagSteps.computeIfAbsent(user.get("id").getAsInt(), k -> new HashSet<>());
    }

    private boolean bagFull(JsonObject user) {
        Set<Integer> done = steps(user);
        for (JsonElement r : seed.getAsJsonObject("luck_bag").getAsJsonArray("rules")) {
            if (!done.contains(r.getAsInt())) return false;
        }
        return true;
    }

    private JsonObject showBag(JsonObject body, JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("complete_all", bagFull(user) ? 1 : 0);
        out.add("amount", seed.getAsJsonObject("luck_bag").get("amount"));
        return LocalBackend.busData(out);
    }

    /** The codes the bag's steps ask for, by rule id (a rule not named here asks for none). */
    private static final Map<Integer, String> STEP_CODES = Map.of(21, "FD2026", 22, "HB2026");

    /** One step of the bag handed in (its rule id, with the code the step asked for). */
    private JsonObject uploadStep(JsonObject body, JsonObject user) {
        if (!body.has("rule_id")) return LocalBackend.error(400, "缺少任务");
        int rule = body.get("rule_id").getAsInt();
        if (!seed.getAsJsonObject("luck_bag").getAsJsonArray("rules").contains(new JsonPrimitive(rule))) return LocalBackend.error(400, "没有这个任务");
        if (!STEP_CODES.getOrDefault(rule, "").equals(body.has("code") ? body.get("code").getAsString() : "")) return LocalBackend.error(400, "福袋码不正确");
        steps(user).add(rule);
        return LocalBackend.ok(new JsonObject());
    }

    /** Opens a full bag: its amount goes to the balance; reload says whether another bag is left today. */
    private JsonObject completeBag(JsonObject body, JsonObject user) {
        if (!bagFull(user)) return LocalBackend.error(400, "福袋任务未完成");
        JsonObject bag = seed.getAsJsonObject("luck_bag");
        user.addProperty("balance", new BigDecimal(user.get("balance").getAsString())
                .add(new BigDecimal(bag.get("amount").getAsString())).setScale(2).toPlainString());
        steps(user).clear();
        user.addProperty("fudai_done", 1);
        int opened = bagsOpened.merge(user.get("id").getAsInt(), 1, Integer::sum);
        JsonObject out = new JsonObject();
        out.addProperty("reload", opened < bag.get("daily_bags").getAsInt());
        return LocalBackend.busData(out);
    }
}
