/*
 * Stand-in for the app's backend (the one PHP endpoint BASE_URLC, the membership-card service
 * BASE_URLK and the media files they point at), which cannot be had. It is the replacement used by
 * the tests and by the start command. It answers every request the app's own callers send, with the
 * keys they read, plus the acts of the screens added to the app (see the README).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1:
 * <ul>
 *   <li>POST /app/iResponse.php (also /app_dev/iResponse.php): the field {@code act} picks the action
 *       ({@link Acts}); the answer is always HTTP 200 with a JSON object;</li>
 *   <li>POST /card/&lt;path&gt;: the membership-card service ({@link CardService});</li>
 *   <li>GET /files/&lt;name&gt;: media, uploaded or generated ({@link Media}).</li>
 * </ul>
 * State lives in memory ({@link Store}), seeded from seed.json at start.
 */
public final class BackendServer {

    /** Keys whose values are media file names, answered as http://host:port/files/&lt;name&gt;. */
    private static final Set<String> MEDIA_KEYS = Set.of("FileName", "ThumbFileName", "OriginalThumbFileName", "BannerFileName",
            "PhotoThumbFileName", "Photo", "IconFileName", "DefaultPhoto", "AppSupportPhoto", "CustomerPhoto",
            "CustomerPhotoThumbFileName", "ProfileFileName", "ProfileThumbFileName", "NotificationThumb", "URL", "file_path");
    /** The only top-level keys sent as JSON booleans; every other scalar is sent as a string. */
    private static final Set<String> BOOLEAN_KEYS = Set.of("Status", "LikedByYou");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Media media = new Media();
    private final Store store = new Store();
    private final Acts acts = new Acts(store, media);
    private final CardService cards = new CardService(store, media);

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/app/", this::api);
        http.createContext("/app_dev/", this::api);
        http.createContext("/card/", this::card);
        http.createContext("/files/", this::file);
        http.setExecutor(pool);
    }

    /** Starts a server on the port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/app/iResponse.php";
    }

    public String cardBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/card/";
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API:  " + s.baseUrl());
        System.out.println("Card: " + s.cardBaseUrl());
        System.out.flush();
    }

    private void api(HttpExchange ex) throws IOException {
        Form f = null;
        JsonObject answer;
        try {
            f = Form.read(ex, getPort());
            answer = acts.handle(f);
        } catch (RuntimeException e) {
            answer = Acts.fail("Server error: " + e);
        }
        sendJson(ex, answer, f);
    }

    private void card(HttpExchange ex) throws IOException {
        Form f = null;
        JsonObject answer;
        try {
            f = Form.read(ex, getPort());
            answer = cards.handle(ex.getRequestURI().getPath().substring("/card/".length()), f);
        } catch (RuntimeException e) {
            answer = Acts.fail("Server error: " + e);
        }
        sendJson(ex, answer, f);
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] body = media.get(name);
        if (body == null) {
            byte[] msg = ("No such file: " + name).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(404, msg.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(msg);
            }
            return;
        }
        ex.getResponseHeaders().set("Content-Type", Media.contentType(name));
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(200, head ? -1 : body.length);   // Content-Length: the app's download bars need it
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    private void sendJson(HttpExchange ex, JsonObject answer, Form f) throws IOException {
        String base = f != null ? f.filesBase : "http://127.0.0.1:" + getPort() + "/files/";
        finish(answer, base, true);
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The app reads every value with org.json getString: scalars become strings (null → ""), media
     * file names become URLs on this server, and only the top-level Status/LikedByYou stay booleans.
     */
    private static void finish(JsonObject o, String filesBase, boolean topLevel) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject()) {
                finish(v.getAsJsonObject(), filesBase, false);
            } else if (v.isJsonArray()) {
                for (JsonElement item : v.getAsJsonArray()) if (item.isJsonObject()) finish(item.getAsJsonObject(), filesBase, false);
            } else if (!(topLevel && BOOLEAN_KEYS.contains(e.getKey()))) {
                String s = v instanceof JsonNull ? "" : v.getAsString();
                if (MEDIA_KEYS.contains(e.getKey()) && !s.isEmpty() && !s.contains("://")) s = filesBase + s;
                e.setValue(new JsonPrimitive(s));
            }
        }
    }
}
