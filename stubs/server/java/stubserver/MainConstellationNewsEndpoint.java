// Stand-in server (stubs/server): constellation news (home.service.example/news/constellation), newest first.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;

final class MainConstellationNewsEndpoint extends ListEndpoint {

    MainConstellationNewsEndpoint() {
        super("main_constellation_news.json");
    }

    @Override
    Comparator<JsonObject> order(Map<String, String> query) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("date").getAsString().compareTo(a.get("date").getAsString());
            }
        };
    }
}
