// Part of the local stand-in backend (see LocalBackend): module_mine's skin pages (walk-to-earn,
// sign-in, rankings, the home pages' tile menus), computed from the request and the server's state.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToIntFunction;

class SkinEndpoints {
    /** Walk rewards ("walk:id") and sign-ins ("sign:id") each user has claimed. */
    private final Map<Integer, Set<String>> claimed = new HashMap<>();
    private final LocalBackend backend;
    private final JsonObject skin;

    private SkinEndpoints(LocalBackend backend) {
        this.backend = backend;
        this.skin = backend.seed.getAsJsonObject("skin");
    }

    static void register(LocalBackend backend) {
        SkinEndpoints s = new SkinEndpoints(backend);
        backend.route("skin/walkInfo", s::walkInfo);
        backend.route("skin/walkGetAward", s::walkGetAward);
        backend.route("skin/sign", s::sign);
        backend.route("skin/rank", s::rank);
    }

    /** The walk rewards, each claimable (can 1) until the user claims it (can 2). */
    private JsonObject walkInfo(JsonObject body, JsonObject user) {
        JsonArray rules = new JsonArray();
        for (JsonElement e : skin.getAsJsonArray("walk_rules")) {
            JsonObject rule = e.getAsJsonObject().deepCopy();
            rule.addProperty("can", claims(user).contains("walk:" + rule.get("id").getAsString()) ? 2 : 1);
            rules.add(rule);
        }
        JsonObject busData = new JsonObject();
        busData.add("rules", rules);
        return LocalBackend.busData(busData);
    }

    /** Credits one walk reward once, for the key derived from the user's last award token. */
    private JsonObject walkGetAward(JsonObject body, JsonObject user) {
        if (!spendToken(body, user)) return LocalBackend.error(400, "领取失败");
        String id = text(body, "id");
        JsonObject rule = null;
        for (JsonElement e : skin.getAsJsonArray("walk_rules")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) rule = e.getAsJsonObject();
        }
        if (rule == null) return LocalBackend.error(400, "没有这个奖励");
        if (!claims(user).add("walk:" + id)) return LocalBackend.error(400, "已经领取过了");
        return credit(user, rule.get("coin").getAsInt());
    }

    /** Sign-in [id]: once per user, for the key derived from the user's last award token. */
    private JsonObject sign(JsonObject body, JsonObject user) {
        if (!spendToken(body, user)) return LocalBackend.error(400, "签到失败");
        if (!claims(user).add("sign:" + text(body, "id"))) return LocalBackend.error(400, "今日已签到");
        JsonObject reply = credit(user, skin.get("sign_coin").getAsInt());
        JsonObject busData = reply.getAsJsonObject("data").getAsJsonObject("busData");
        busData.addProperty("id", Integer.parseInt(text(body, "id")));
        busData.addProperty("can", 2);
        return reply;
    }

    /**
     * Board "id", at most ten users, most coins first: "1" by the coins credited today, "2" by all
     * coins, "3" the asker and the users they invited, by all coins.
     */
    private JsonObject rank(JsonObject body, JsonObject user) {
        String id = text(body, "id");
        if (!id.matches("[123]")) return LocalBackend.error(400, "没有这个排行榜");
        ToIntFunction<JsonObject> coins = id.equals("1") ? AppEndpoints::todayCoin : u -> u.get("coin_balance").getAsInt();
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : backend.users.values()) {
            if (!id.equals("3") || u == user || (u.has("parent_id") && u.get("parent_id").getAsInt() == user.get("id").getAsInt())) users.add(u);
        }
        users.sort((a, b) -> Integer.compare(coins.applyAsInt(b), coins.applyAsInt(a)));
        JsonArray board = new JsonArray();
        for (JsonObject u : users.subList(0, Math.min(10, users.size()))) {
            JsonObject item = new JsonObject();
            item.add("nickname", u.get("nickname"));
            item.addProperty("coin", String.valueOf(coins.applyAsInt(u)));
            board.add(item);
        }
        return LocalBackend.busData(board);
    }

    private boolean spendToken(JsonObject body, JsonObject user) {
        String token = backend.awardTokens.remove(user.get("id").getAsInt());
        return token != null && text(body, "key").equals(AppEndpoints.awardKey(token));
    }

    private static JsonObject credit(JsonObject user, int coin) {
        AppEndpoints.addCoins(user, coin);
        JsonObject busData = new JsonObject();
        busData.addProperty("coin", String.valueOf(coin));
        return LocalBackend.busData(busData);
    }

    private Set<String> claims(JsonObject user) {
        return claimed.computeIfAbsent(user.get("id").getAsInt(), id -> new HashSet<>());
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }
}
