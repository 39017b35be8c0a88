package zalverio.library;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** A small ad server on the loopback address for the ad SDK's tests: answers every path with the body set for it and keeps the requests it saw. */
public class AdServerRule {
    public static HttpServer server;
    public static String base;
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    public static final java.util.Map<String, String> bodies = new java.util.concurrent.ConcurrentHashMap<>();
    public static final java.util.Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    /** A 1x1 PNG for the ads' pictures. */
    public static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** Starts once and points the ad SDK's hosts at it (read once, when AdUrls loads). */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String path = exchange.getRequestURI().getPath();
                requests.add(exchange.getRequestURI().toString());
                String body = bodies.get(path);
                byte[] bytes = body != null ? body.getBytes("UTF-8") : files.get(path);
                boolean found = bytes != null;
                if (bytes == null) {
                    bytes = new byte[0];
                }
                exchange.sendResponseHeaders(found ? 200 : 404, bytes.length == 0 ? -1 : bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        System.setProperty("zalverio.ad.ssp", base);
        System.setProperty("zalverio.ad.ax", base + "/ax");
        System.setProperty("zalverio.ad.tracking", base);
    }

    /** Runs the main looper until the condition holds (network answers arrive on the main thread). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static List<String> requestsTo(String path) {
        List<String> out = new java.util.ArrayList<>();
        for (String r : requests) {
            if (r.startsWith(path)) {
                out.add(r);
            }
        }
        return out;
    }
}
