// Part of the local stand-in backend (see LocalBackend): the "my" pages' endpoints (module_mine),
// computed from the request and the server's state.
package localserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

class MineEndpoints {
    /** The crowd-task platform's id for each app user it has signed in. */
    private final Map<Integer, Integer> zbUserIds = new HashMap<>();
    private final LocalBackend backend;
    private final JsonObject mine;

    private MineEndpoints(LocalBackend backend) {
        this.backend = backend;
        this.mine = backend.seed.getAsJsonObject("mine");
    }

    static void register(LocalBackend backend) {
        MineEndpoints m = new MineEndpoints(backend);
        backend.route("user/bindInviteCode", m::bindInviteCode);
        backend.route("zb/login", m::loginZb);
    }

    /**
     * Binds the inviter whose invite code (their user id) was typed, once per user and never to
     * oneself, and credits the invite reward to the user's balance.
     */
    private JsonObject bindInviteCode(JsonObject body, JsonObject user) {
        if (user.has("parent_id")) return LocalBackend.error(400, "已填写过邀请码");
        JsonObject inviter = null;
        String code = text(body, "invite_code");
        for (JsonObject u : backend.users.values()) {
            if (u.get("id").getAsString().equals(code)) inviter = u;
        }
        if (inviter == null || inviter == user) return LocalBackend.error(400, "邀请码无效");
        user.add("parent_id", inviter.get("id"));
        String amount = mine.get("invite_amount").getAsString();
        user.addProperty("balance", new BigDecimal(user.get("balance").getAsString()).add(new BigDecimal(amount)).toPlainString());
        JsonObject busData = new JsonObject();
        busData.addProperty("amount", amount);
        return LocalBackend.busData(busData);
    }

    /**
     * Signs the user in to the crowd-task platform: the request must be the signed-in user's and
     * carry MD5(user_id + app id + app id + the platform's app key).
     */
    private JsonObject loginZb(JsonObject body, JsonObject user) {
        int userId = user.get("id").getAsInt();
        String appId = text(body, "app_id_zb");
        String expected = LocalBackend.md5(userId + appId + appId + mine.get("zb_app_key").getAsString());
        if (!text(body, "user_id").equals(String.valueOf(userId)) || !expected.equalsIgnoreCase(text(body, "sign"))) {
            return LocalBackend.error(400, "登录失败");
        }
        int zbId = zbUserIds.computeIfAbsent(userId, id -> mine.get("zb_first_user_id").getAsInt() + zbUserIds.size());
        JsonObject info = new JsonObject();
        info.addProperty("id", zbId);
        JsonObject data = new JsonObject();
        data.addProperty("token", LocalBackend.md5("zb:" + userId + ":" + System.nanoTime()));
        backend.usersByToken.put(data.get("token").getAsString(), user);
        data.add("info", info);
        return LocalBackend.ok(data);
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }
}
