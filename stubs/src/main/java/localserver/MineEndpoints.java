// Part of the local stand-in backend (see LocalBackend): the "my" pages' endpoints (module_mine),
// computed from the request and the server's state.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
        backend.route("user/bindWechat", m::bindWechat);
        backend.route("config/skin/home", m::skinHome);
        backend.route("skin/virtualTask", (body, user) -> LocalBackend.busData(field("task", m.mine.get("virtual_task"))));
        backend.route("zb/userInfo", m::zbUserInfo);
        backend.route("zb/updateHeadImg", m::updateHeadImg);
        backend.route("api/Article/fooddatabycategory", m::recipes);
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

    /** Binds the WeChat account sent to the user; "reload" (sign out) when its unionid is another user's. */
    private JsonObject bindWechat(JsonObject body, JsonObject user) {
        boolean taken = false;
        for (JsonObject u : backend.users.values()) taken |= u != user && new JsonPrimitive(text(body, "union_id")).equals(u.get("union_id"));
        if (!taken) {
            user.addProperty("open_id", text(body, "openid"));
            user.addProperty("union_id", text(body, "union_id"));
        }
        return LocalBackend.busData(field("reload", new JsonPrimitive(taken)));
    }

    /**
     * Signs the user in to the crowd-task platform: the request must be the signed-in user's and
     * carry MD5(user_id + app id + app id + that app id's key in seed "app_keys").
     */
    private JsonObject loginZb(JsonObject body, JsonObject user) {
        int userId = user.get("id").getAsInt();
        String appId = text(body, "app_id_zb");
        JsonElement key = mine.getAsJsonObject("app_keys").get(appId);
        String expected = key == null ? null : LocalBackend.md5(userId + appId + appId + key.getAsString());
        if (!text(body, "user_id").equals(String.valueOf(userId)) || !text(body, "sign").equalsIgnoreCase(expected)) {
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

    /** The seed's recipes of the category asked (none for another). */
    private JsonObject recipes(JsonObject body, JsonObject user) {
        JsonElement list = backend.seed.getAsJsonObject("recipes").get(text(body, "category"));
        return LocalBackend.busData(list != null ? list : new JsonArray());
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    /** A home page's tiles and steps, by the page's config id (the request's "id"). */
    private JsonObject skinHome(JsonObject body, JsonObject user) {
        JsonObject pages = mine.getAsJsonObject("skin_home");
        String id = text(body, "id");
        if (!pages.has(id)) return LocalBackend.error(400, "配置不存在");
        return LocalBackend.busData(pages.get(id));
    }

    /** The user's profile on the crowd-task platform: its id there, the app profile, and its wallet and task counts. */
    private JsonObject zbUserInfo(JsonObject body, JsonObject user) {
        int userId = user.get("id").getAsInt();
        int zbId = zbUserIds.computeIfAbsent(userId, id -> mine.get("zb_first_user_id").getAsInt() + zbUserIds.size());
        JsonObject info = new JsonObject();
        info.addProperty("id", String.valueOf(zbId));
        info.add("head_img", user.get("headimgurl"));
        info.add("name", user.get("nickname"));
        info.addProperty("phone", "");
        info.addProperty("real_name_auth", user.has("real_name") ? 1 : 0);
        info.addProperty("real_name", user.has("real_name") ? user.get("real_name").getAsString() : "");
        info.addProperty("id_card", "");
        for (String key : new String[] {"balance", "deposit", "frozen_balance", "frozen_deposit", "invite_balance"}) {
            info.addProperty(key, user.has("zb_" + key) ? user.get("zb_" + key).getAsString() : "0.00");
        }
        JsonObject counts = new JsonObject();
        for (String key : new String[] {"up_count", "suspend_count", "wait_auth_count", "wait_up_count"}) {
            counts.addProperty(key, user.has("zb_" + key) ? user.get("zb_" + key).getAsInt() : 0);
        }
        info.add("count_detail", counts);
        info.addProperty("fans_count", "0");
        info.addProperty("appeal_count", user.has("zb_appeal_count") ? user.get("zb_appeal_count").getAsString() : "0");
        info.addProperty("user_task_complete_count", "0");
        info.addProperty("task_publish_count", "0");
        info.addProperty("is_user_vip", false);
        info.addProperty("is_employer_vip", user.has("vip_name"));
        info.addProperty("employer_vip_name", user.has("vip_name") ? user.get("vip_name").getAsString() : "");
        info.addProperty("up_count_has_new_remind", false);
        info.addProperty("wait_up_count_has_new_remind", false);
        return LocalBackend.ok(info);
    }

    /** Keeps the picture address as the user's head image. */
    private JsonObject updateHeadImg(JsonObject body, JsonObject user) {
        if (text(body, "head_img").isEmpty()) return LocalBackend.error(400, "头像地址为空");
        user.addProperty("headimgurl", text(body, "head_img"));
        return LocalBackend.ok(new JsonObject());
    }

    private static JsonObject field(String key, JsonElement value) {
        JsonObject json = new JsonObject();
        json.add(key, value);
        return json;
    }
}
