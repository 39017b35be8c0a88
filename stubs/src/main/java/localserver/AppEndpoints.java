// Part of the local stand-in backend (see LocalBackend): the app's own endpoints, computed from
// the request and the server's state.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class AppEndpoints {
    /** The awards ("type:id") each user has claimed. */
    private final Map<Integer, Set<String>> claimed = new HashMap<>();
    private final LocalBackend backend;

    private AppEndpoints(LocalBackend backend) {
        this.backend = backend;
    }

    static void register(LocalBackend backend) {
        AppEndpoints app = new AppEndpoints(backend);
        backend.open("login", app::login);
        backend.open("login/wechat", app::login);
        backend.route("login/bindDevice", (body, user) -> LocalBackend.busData(field("id", user.get("id"))));
        backend.route("config/version", (body, user) -> app.version(false));
        backend.route("config/updateVersion", (body, user) -> app.version(true));
        backend.route("config/packages", (body, user) -> LocalBackend.busData(field("packages", backend.app.get("packages"))));
        backend.route("config/navigation", (body, user) -> LocalBackend.busData(backend.navigation));
        backend.route("user/newUserPackage", app::newUserPackage);
        backend.route("user/newUserPackageAgain", app::newUserPackage);
        backend.route("indexV3", (body, user) -> LocalBackend.busData(field("notice", backend.app.get("notice"))));
        backend.route("userVip/info", (body, user) -> app.vipInfo(user));
        backend.route("fudai/home", (body, user) -> LocalBackend.busData(field("complete_all", user.has("fudai_done") ? user.get("fudai_done") : new JsonPrimitive(0))));
        backend.route("user/baseInfo", (body, user) -> LocalBackend.busData(baseInfo(user)));
        backend.route("skin/canGetAward", app::canGetAward);
        backend.route("skin/getToken", app::getToken);
        backend.route("skin/getAward", app::getAward);
    }

    /** Signs in the device's (or WeChat account's) user, creating one on first login. */
    private JsonObject login(JsonObject body, JsonObject none) {
        String deviceId = text(body, "device_id");
        String openId = body.has("openid") ? text(body, "openid") : text(body, "open_id");
        JsonObject user = null;
        for (JsonObject u : backend.users.values()) {
            if ((!openId.isEmpty() && openId.equals(text(u, "open_id"))) || (!deviceId.isEmpty() && deviceId.equals(text(u, "device_id")))) user = u;
        }
        if (user == null) user = backend.newUser(deviceId, openId, text(body, "nickname"), text(body, "headimgurl"));
        JsonObject info = new JsonObject();
        info.add("id", user.get("id"));
        info.addProperty("app_id", Integer.parseInt(text(body, "app_id")));
        info.add("is_lock", user.get("is_lock"));
        info.add("nickname", user.get("nickname"));
        info.add("headimgurl", user.get("headimgurl"));
        JsonObject busData = new JsonObject();
        busData.addProperty("token", backend.issueToken(user));
        busData.add("info", info);
        return LocalBackend.busData(busData);
    }

    /** The current release; with its notes when asked for the update dialog. */
    private JsonObject version(boolean withNotes) {
        JsonObject busData = new JsonObject();
        busData.add("version", backend.app.get("version"));
        busData.add("url", backend.app.get("url"));
        if (withNotes) busData.add("content", backend.app.get("content"));
        return LocalBackend.busData(busData);
    }

    /** The new-user cash package and whether this user has had it. */
    private JsonObject newUserPackage(JsonObject body, JsonObject user) {
        JsonObject busData = field("amount", backend.app.get("new_user_package"));
        busData.addProperty("received", user.has("package_received") ? 1 : 0);
        return LocalBackend.busData(busData);
    }

    private JsonObject vipInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("is_vip", user.has("vip_name"));
        info.addProperty("vip_name", user.has("vip_name") ? user.get("vip_name").getAsString() : "");
        return LocalBackend.ok(info);
    }

    private static JsonObject field(String key, JsonElement value) {
        JsonObject json = new JsonObject();
        json.add(key, value);
        return json;
    }

    private static JsonObject baseInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("id", user.get("id").getAsString());
        info.add("nickname", user.get("nickname"));
        info.add("headimgurl", user.get("headimgurl"));
        info.add("openid", user.get("open_id"));
        info.addProperty("union_id", user.has("union_id") ? user.get("union_id").getAsString() : "");
        info.addProperty("auth", user.has("real_name") ? 1 : 0);
        info.add("balance", user.get("balance"));
        info.addProperty("coin_balance", user.get("coin_balance").getAsString());
        info.addProperty("can_invite_code", !user.has("parent_id"));
        info.addProperty("invite_code", user.get("id").getAsString());
        info.addProperty("total_coin", user.get("coin_balance").getAsString());
        info.addProperty("today_coin", String.valueOf(todayCoin(user)));
        return info;
    }

    /** Credits coins to the user's balance and to what today has credited. */
    static void addCoins(JsonObject user, int coin) {
        user.addProperty("today_coin", todayCoin(user) + coin);
        user.addProperty("coin_day", LocalDate.now().toString());
        user.addProperty("coin_balance", user.get("coin_balance").getAsInt() + coin);
    }

    /** The coins credited to the user today. */
    static int todayCoin(JsonObject user) {
        return LocalDate.now().toString().equals(text(user, "coin_day")) ? user.get("today_coin").getAsInt() : 0;
    }

    /** can 0: claimable (after rule.time seconds where a page counts down); can 2: already claimed. */
    private JsonObject canGetAward(JsonObject body, JsonObject user) {
        JsonObject rule = new JsonObject();
        rule.add("time", backend.award.get("wait_seconds"));
        JsonObject busData = new JsonObject();
        busData.addProperty("can", claims(user).contains(awardId(body)) ? 2 : 0);
        busData.add("rule", rule);
        return LocalBackend.busData(busData);
    }

    private JsonObject getToken(JsonObject body, JsonObject user) {
        String token = LocalBackend.md5(user.get("id") + ":" + System.nanoTime());
        backend.awardTokens.put(user.get("id").getAsInt(), token);
        JsonObject busData = new JsonObject();
        busData.addProperty("token", token);
        return LocalBackend.busData(busData);
    }

    /** Credits the award once, for the key derived from the user's last award token. */
    private JsonObject getAward(JsonObject body, JsonObject user) {
        String token = backend.awardTokens.remove(user.get("id").getAsInt());
        if (token == null || !text(body, "key").equals(awardKey(token))) return LocalBackend.error(400, "领取失败");
        if (!claims(user).add(awardId(body))) return LocalBackend.error(400, "今日已领完，请明日再来");
        int coin = backend.award.get("coin").getAsInt();
        addCoins(user, coin);
        JsonObject busData = new JsonObject();
        busData.addProperty("coin", String.valueOf(coin));
        return LocalBackend.busData(busData);
    }

    /** SHA256(SHA256(token)[10,40])[10,50], the proof the app derives from an award token. */
    static String awardKey(String token) {
        return LocalBackend.sha256(LocalBackend.sha256(token).substring(10, 40)).substring(10, 50);
    }

    private Set<String> claims(JsonObject user) {
        return claimed.computeIfAbsent(user.get("id").getAsInt(), id -> new HashSet<>());
    }

    private static String awardId(JsonObject body) {
        return text(body, "type") + ":" + text(body, "id");
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }
}
