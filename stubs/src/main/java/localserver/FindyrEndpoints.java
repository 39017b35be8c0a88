// Part of the local stand-in backend (see LocalBackend): the crowd-task lobby (zhongbao host) and
// the lucky bag (user.api host) of module_findyr, computed from the seed's tasks and categories
// and from what each user has done.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
    private final List<JsonObject> tasks = new ArrayList<>();
    /** The lucky-bag steps (rule ids) each user has handed in for the bag in hand. */
    private final Map<Integer, Set<Integer>> bagSteps = new HashMap<>();
    /** How many bags each user has opened. */
    private final Map<Integer, Integer> bagsOpened = new HashMap<>();
    /** How many recommendations each user has been given. */
    private final Map<Integer, Integer> recommended = new HashMap<>();

    private FindyrEndpoints() {
        seed = JsonParser.parseReader(new InputStreamReader(
                LocalBackend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("findyr");
        for (JsonElement t : seed.getAsJsonArray("tasks")) tasks.add(t.getAsJsonObject());
    }

    static void register(LocalBackend backend) {
        FindyrEndpoints f = new FindyrEndpoints();
        backend.route("user/bidding/tasks", f::bidding);
        backend.route("recommend/one/v2", f::recommendOne);
        backend.route("task/dating_up_list/v2", f::lobbyPage);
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

    /** One step of the bag handed in (its rule id, with the code the step asked for). */
    private JsonObject uploadStep(JsonObject body, JsonObject user) {
        if (!body.has("rule_id")) return LocalBackend.error(400, "缺少任务");
        steps(user).add(body.get("rule_id").getAsInt());
        return LocalBackend.ok(new JsonObject());
    }

    /** Opens a full bag: its amount goes to the balance; reload says whether another bag is left today. */
    private JsonObject completeBag(JsonObject body, JsonObject user) {
        if (!bagFull(user)) return LocalBackend.error(400, "福袋任务未完成");
        JsonObject bag = seed.getAsJsonObject("luck_bag");
        user.addProperty("balance", new BigDecimal(user.get("balance").getAsString())
                .add(new BigDecimal(bag.get("amount").getAsString())).setScale(2).toPlainString());
        steps(user).clear();
        int opened = bagsOpened.merge(user.get("id").getAsInt(), 1, Integer::sum);
        JsonObject out = new JsonObject();
        out.addProperty("reload", opened < bag.get("daily_bags").getAsInt());
        return LocalBackend.busData(out);
    }
}
