// Part of the local stand-in backend (see LocalBackend): what the reward pages fetch besides the
// app's own award endpoints (those are AppEndpoints'): the sleep-picture service's list
// (SleepApi, GET sleep/pictures), the pictures themselves, and the ringtone CDN's streams
// (ring/<name>.mp3). These are outside services with their own credentials, which are not
// checked here, so they take no sign header; each gets its own path on the server.
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

class RewardEndpoints {
    /** Pictures a page of the sleep-picture list holds. */
    static final int PAGE_SIZE = 3;
    private final LocalBackend backend;
    /** The seed's sleep pictures: {title, color}. */
    private final JsonArray sleepPictures;

    private RewardEndpoints(LocalBackend backend) {
        this.backend = backend;
        sleepPictures = JsonParser.parseReader(new InputStreamReader(
                LocalBackend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("sleep_pictures");
    }

    static void register(LocalBackend backend) {
        RewardEndpoints rewards = new RewardEndpoints(backend);
        backend.server.createContext("/sleep/pictures", rewards::pictures);
        backend.server.createContext("/sleep/picture/", rewards::picture);
        backend.server.createContext("/ring/", RewardEndpoints::ring);
    }

    /** {"items": [{url, title}]}: the page'th PAGE_SIZE pictures of the seed's list (page from 1). */
    private void pictures(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        JsonArray seed = sleepPictures;
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(seed.size(), page * PAGE_SIZE); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("url", backend.url() + "sleep/picture/" + i + ".png");
            item.add("title", seed.get(i).getAsJsonObject().get("title"));
            items.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** sleep/picture/<i>.png: a plain picture in the seed entry's colour. */
    private void picture(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/sleep/picture/".length());
        JsonArray seed = sleepPictures;
        int i = name.matches("\\d+\\.png") ? Integer.parseInt(name.substring(0, name.length() - 4)) : -1;
        if (i < 0 || i >= seed.size()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(seed.get(i).getAsJsonObject().get("color").getAsString()));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        send(exchange, 200, "image/png", out.toByteArray());
    }

    /** ring/<name>.mp3: one second of silence (8 kHz, 8-bit mono WAV) for any ringtone name. */
    private static void ring(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/ring/".length());
        if (!name.matches("[a-z0-9-]+\\.mp3")) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        int samples = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) wav.put((byte) 0x80);
        send(exchange, 200, "audio/wav", wav.array());
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
