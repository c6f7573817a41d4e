/*
 * Stand-in server's store: named collections of JSON records kept in memory, loaded from the data file
 * that a run or test names. Every record gets a numeric "id" when it is inserted without one.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Db {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private int nextId = 1000;

    static Db parse(List<String> jsonTexts) {
        Db db = new Db();
        for (String json : jsonTexts) {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    db.insert(e.getKey(), row.getAsJsonObject());
                }
            }
        }
        return db;
    }

    public synchronized List<JsonObject> all(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : all(table)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized JsonObject find(String table, String field, Object value) {
        for (JsonObject row : all(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", nextId++);
        } else if (row.get("id").getAsJsonPrimitive().isNumber()) {
            nextId = Math.max(nextId, row.get("id").getAsInt() + 1);
        }
        all(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, JsonObject row) {
        return all(table).remove(row);
    }

    public synchronized int newId() {
        return nextId++;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(row);
        }
        return out;
    }
}
