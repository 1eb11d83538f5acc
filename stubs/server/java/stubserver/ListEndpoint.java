// Stand-in server (stubs/server): base of the list endpoints (a data file's items, filtered, ordered and paged).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Answers one page of a list read from a data file (a JSON array of objects):
 * {"code":0,"data":{"list":[..],"hasMore":bool,"total":n}}. Items are kept when {@link #keep} says so,
 * ordered by {@link #order} (null: file order), and paged by pi (from 1; below 1 counts as 1) and ps.
 */
abstract class ListEndpoint implements Endpoint {

    private final String dataFile;
    private final boolean paged;

    ListEndpoint(String dataFile) {
        this(dataFile, true);
    }

    /** paged false: every kept item, as {"code":0,"data":[..]}. */
    ListEndpoint(String dataFile, boolean paged) {
        this.dataFile = dataFile;
        this.paged = paged;
    }

    /** Whether the item answers the query; by default every query parameter named like a field must equal it. */
    boolean keep(JsonObject item, Map<String, String> query) {
        for (Map.Entry<String, String> entry : query.entrySet()) {
            JsonElement value = item.get(entry.getKey());
            if (value != null && !value.isJsonNull() && !value.getAsString().equals(entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    /** The items to choose from: by default the data file's. */
    List<JsonObject> items(Map<String, String> query) throws IOException {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : new JsonParser().parse(StubServer.data(dataFile)).getAsJsonArray()) {
            items.add(element.getAsJsonObject());
        }
        return items;
    }

    /** The order of the kept items, or null for the file's order. */
    Comparator<JsonObject> order(Map<String, String> query) {
        return null;
    }

    /** The kept items in their order. */
    List<JsonObject> kept(Map<String, String> query) throws IOException {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject item : items(query)) {
            if (keep(item, query)) {
                kept.add(item);
            }
        }
        Comparator<JsonObject> order = order(query);
        if (order != null) {
            kept.sort(order);
        }
        return kept;
    }

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        List<JsonObject> kept = kept(query);
        if (!paged) {
            JsonArray all = new JsonArray();
            kept.forEach(all::add);
            return Endpoint.ok(all);
        }
        int page = Math.max(1, number(query, "pi", 1));
        int size = number(query, "ps", 20);
        if (size <= 0) {
            throw new IllegalArgumentException("ps must be above 0");
        }
        JsonArray list = new JsonArray();
        int from = (page - 1) * size;
        for (int i = from; i < Math.min(kept.size(), from + size); i++) {
            list.add(kept.get(i));
        }
        return answer(list, from + size < kept.size(), kept.size());
    }

    /** {"code":0,"data":{"list":[..],"hasMore":..,"total":..}}. */
    static String answer(JsonArray list, boolean hasMore, int total) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("hasMore", hasMore);
        data.addProperty("total", total);
        return Endpoint.ok(data);
    }

    static int number(Map<String, String> query, String name, int fallback) {
        String value = query.get(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    /** Descending by a numeric field. */
    static Comparator<JsonObject> byDescending(final String field) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get(field).getAsLong(), a.get(field).getAsLong());
            }
        };
    }
}
