package knxserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server replacement's data: named tables of JSON records (each API keeps what the app sends in
 * its own tables), id counters and uploaded files by URL path. The server handles one request at a
 * time while holding this object's lock; tests that read or seed data lock it too.
 */
public final class Store {
    private Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private Map<String, Long> counters = new LinkedHashMap<>();
    private Map<String, String> files = new LinkedHashMap<>();

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first record whose field equals value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject r : table(table)) {
            if (str(r, field).equals(value)) {
                return r;
            }
        }
        return null;
    }

    /** The next number of a counter, from 10001 up (skipping numbers holding "1148", which the app reads as an expired token). */
    public synchronized String newId(String counter) {
        long id = counters.getOrDefault(counter, 10000L);
        do {
            id++;
        } while (String.valueOf(id).contains("1148"));
        counters.put(counter, id);
        return String.valueOf(id);
    }

    public synchronized void putFile(String path, byte[] bytes) {
        files.put(path, Base64.getEncoder().encodeToString(bytes));
    }

    public synchronized byte[] file(String path) {
        String b = files.get(path);
        return b == null ? null : Base64.getDecoder().decode(b);
    }

    /** The field as text, "" when absent or null. */
    public static String str(JsonObject r, String field) {
        JsonElement e = r.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    synchronized void save(File file) throws IOException {
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("tables", tables);
        all.put("counters", counters);
        all.put("files", files);
        Files.write(file.toPath(), new Gson().toJson(all).getBytes(StandardCharsets.UTF_8));
    }

    synchronized void load(File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        JsonObject all = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        Gson gson = new Gson();
        tables = gson.fromJson(all.get("tables"), new TypeToken<LinkedHashMap<String, List<JsonObject>>>() {}.getType());
        counters = gson.fromJson(all.get("counters"), new TypeToken<LinkedHashMap<String, Long>>() {}.getType());
        files = gson.fromJson(all.get("files"), new TypeToken<LinkedHashMap<String, String>>() {}.getType());
    }
}
