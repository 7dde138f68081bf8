package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The server's state, all in memory: one list of JSON records per kind ("tables"), seeded from
 * seed.json at start, plus session tokens, likes, view counters and notification read marks.
 * Records keep the app's own key names; media keys hold bare file names (turned into URLs when
 * answering). Callers synchronize on the store.
 */
final class Store {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** session token → CustomerId. A customer may hold several (registration, each login). */
    final Map<String, String> tokens = new HashMap<>();
    /** "ArticleId:21" / "CommentId:3" … → CustomerIds that like it. */
    final Map<String, Set<String>> likes = new HashMap<>();
    /** "ArticleId:21" … → view count. */
    final Map<String, Integer> views = new HashMap<>();
    /** "NotificationId|viewer" for every notification a viewer has read. */
    final Set<String> readNotifications = new HashSet<>();
    private long nextId = 10000;

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (e.getKey().equals("Tokens")) {
                    for (Map.Entry<String, JsonElement> t : e.getValue().getAsJsonObject().entrySet())
                        tokens.put(t.getKey(), t.getValue().getAsString());
                    continue;
                }
                if (!e.getValue().isJsonArray()) continue;   // e.g. a "_comment"
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
                tables.put(e.getKey(), rows);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The live list of a table (created empty when unknown). */
    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The record of a table whose idKey equals id, or null. */
    JsonObject find(String table, String idKey, String id) {
        if (id == null || id.isEmpty()) return null;
        for (JsonObject r : table(table)) if (id.equals(str(r, idKey))) return r;
        return null;
    }

    /** Adds a new record at the front of its table (lists show newest first) under a fresh id. */
    JsonObject insert(String table, String idKey, JsonObject record) {
        record.addProperty(idKey, newId());
        table(table).add(0, record);
        return record;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    String newToken(String customerId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, customerId);
        return token;
    }

    /** The customer a token belongs to, or null. */
    JsonObject customerByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find("customers", "CustomerId", id);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** A record's value as a string ("" when absent or null; arrays/objects as JSON text). */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
