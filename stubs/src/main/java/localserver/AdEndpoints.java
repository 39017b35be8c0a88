// Part of the local stand-in backend (see LocalBackend): the ad SDK's ad server (zalverio.library's
// AdUrls: the signed SSP requests, the plain-GET host under ax/, the tracking pings; the GDT
// stand-in's ad/gdt?json=) and the task
// cards' task-wall server (ddfun's task/claim), outside services that can't be had. A plain ad
// stand-in: an ad request gets the ads the state holds for its position (posid), seeded from
// seed.json's ad_server; a position without ads gets an empty answer, the SDK's "no ad".
// "{host}" in a seeded ad is this server's address. ad/track?adid=&event= pings are counted and
// ad/report?adid= lists the counts; ad/img/<rrggbb>.png is a plain picture of that colour; the
// landing-page reports are accepted. task/claim (form id) takes one share of a seeded task.
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

class AdEndpoints {
    private static final String JSON = "application/json; charset=utf-8";
    private final LocalBackend backend;
    /** Each position's ads, in the SDK's answer format. */
    final Map<String, JsonArray> positions = new HashMap<>();
    /** The task wall's tasks by id: {id, shares}. */
    final Map<String, JsonObject> tasks = new HashMap<>();
    /** Each ad's tracking pings by event. */
    private final Map<String, JsonObject> reports = new HashMap<>();

    private AdEndpoints(LocalBackend backend) {
        this.backend = backend;
        JsonObject seed = backend.seed.getAsJsonObject("ad_server");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("positions").entrySet()) {
            positions.put(e.getKey(), e.getValue().getAsJsonArray());
        }
        for (JsonElement t : seed.getAsJsonArray("tasks")) tasks.put(t.getAsJsonObject().get("id").getAsString(), t.getAsJsonObject());
    }

    static void register(LocalBackend backend) {
        AdEndpoints ads = new AdEndpoints(backend);
        backend.server.createContext("/ad/", ads::serve);
        backend.server.createContext("/ax/", ads::serve);
        backend.server.createContext("/task/claim", ads::claim);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = RewardEndpoints.query(ex.getRequestURI().getRawQuery());
        if (path.equals("/ad/track")) {
            JsonObject report = reports.computeIfAbsent(query.getOrDefault("adid", ""), k -> new JsonObject());
            String event = query.getOrDefault("event", "");
            report.addProperty(event, (report.has(event) ? report.get(event).getAsInt() : 0) + 1);
            RewardEndpoints.send(ex, 200, "text/plain", new byte[0]);
        } else if (path.equals("/ad/report")) {
            JsonObject report = reports.getOrDefault(query.getOrDefault("adid", ""), new JsonObject());
            RewardEndpoints.send(ex, 200, JSON, new Gson().toJson(report).getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("/ad/img/[0-9a-fA-F]{6}\\.png")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(Color.decode("#" + path.substring(8, 14)));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            RewardEndpoints.send(ex, 200, "image/png", out.toByteArray());
        } else if (path.startsWith("/ad/landpage/")) {
            RewardEndpoints.send(ex, 200, "text/plain", new byte[0]);
        } else {
            JsonArray ads = positions.get(position(query));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("data", ads);
            String text = ads == null || ads.size() == 0 ? "" : new Gson().toJson(answer).replace("{host}", backend.url());
            RewardEndpoints.send(ex, 200, JSON, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The request's posid: in the SSP's Base64 JSON (json), or in the plain-GET host's AES-encrypted apiInfo under the key in apiSecret. */
    private static String position(Map<String, String> query) {
        try {
            byte[] json;
            if (query.containsKey("json")) {
                json = Base64.getDecoder().decode(query.get("json"));
            } else {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(query.get("apiSecret")), "AES"));
                json = cipher.doFinal(Base64.getDecoder().decode(query.get("apiInfo")));
            }
            JsonObject params = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
            return params.has("posid") ? params.get("posid").getAsString() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** {"ISSUCCESS": "200"} and one share less; "402" when no share is left; "404" for an unknown task. */
    private synchronized void claim(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject task = tasks.get(RewardEndpoints.query(body).getOrDefault("id", ""));
        JsonObject reply = new JsonObject();
        if (task == null) {
            reply.addProperty("ISSUCCESS", "404");
            reply.addProperty("MSG", "任务不存在");
        } else if (task.get("shares").getAsInt() <= 0) {
            reply.addProperty("ISSUCCESS", "402");
        } else {
            task.addProperty("shares", task.get("shares").getAsInt() - 1);
            reply.addProperty("ISSUCCESS", "200");
        }
        RewardEndpoints.send(ex, 200, JSON, new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }
}
