// Part of the local stand-in backend (see LocalBackend): the task pages' endpoints. The task centre
// (its entries from the seed, the user's balances and pending coin claims from state), the coin
// claim (credits one pending claim to the user), and the DuoYou and XianWan fast-task lists (from
// the seed; DuoYou's filtered by the request's type, "" for all).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

class TaskEndpoints {
    private final JsonObject center;
    private final JsonArray dyTasks;
    private final JsonArray xwTasks;

    private TaskEndpoints() {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                LocalBackend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        center = seed.getAsJsonObject("task_center");
        dyTasks = seed.getAsJsonArray("dy_tasks");
        xwTasks = seed.getAsJsonArray("xw_tasks");
    }

    static void register(LocalBackend backend) {
        TaskEndpoints tasks = new TaskEndpoints();
        backend.route("taskCenter/info/new", tasks::info);
        backend.route("taskCenter/receiveCoins/new", tasks::receiveCoins);
        backend.route("task/dy/fastEarn", tasks::dyTasks);
        backend.route("task/xw/fastTasks", (body, user) -> {
            JsonObject data = new JsonObject();
            data.add("list", tasks.xwTasks);
            return LocalBackend.ok(data);
        });
    }

    /** The claims a user still has waiting: the seed's count until the user claims one. */
    private int waiting(JsonObject user) {
        if (!user.has("task_wait_count")) user.addProperty("task_wait_count", center.get("wait_count").getAsInt());
        return user.get("task_wait_count").getAsInt();
    }

    private JsonObject balances(JsonObject user) {
        JsonObject busData = new JsonObject();
        busData.add("coin_balance", user.get("coin_balance"));
        busData.add("balance", user.get("balance"));
        busData.addProperty("wait_count", waiting(user));
        busData.add("amount", center.get("amount"));
        return busData;
    }

    private JsonObject info(JsonObject body, JsonObject user) {
        JsonObject busData = balances(user);
        for (String key : new String[]{"banner", "coin_jumps", "fixed_jumps", "enter"}) busData.add(key, center.get(key));
        return LocalBackend.busData(busData);
    }

    /** Credits one waiting claim's amount in coins; with none waiting, the claim is refused. */
    private JsonObject receiveCoins(JsonObject body, JsonObject user) {
        int waiting = waiting(user);
        if (waiting <= 0) return LocalBackend.error(400, "暂无可领取的金币");
        int amount = center.get("amount").getAsInt();
        AppEndpoints.addCoins(user, amount);
        user.addProperty("task_wait_count", waiting - 1);
        JsonObject busData = balances(user);
        busData.addProperty("is_coin", 1);
        busData.addProperty("get_amount", String.valueOf(amount));
        return LocalBackend.busData(busData);
    }

    private JsonObject dyTasks(JsonObject body, JsonObject user) {
        String type = body.has("type") ? body.get("type").getAsString() : "";
        JsonArray list = new JsonArray();
        for (JsonElement task : dyTasks) {
            if (type.isEmpty() || type.equals(task.getAsJsonObject().get("type").getAsString())) list.add(task);
        }
        return LocalBackend.ok(list);
    }
}
