// Stand-in server (stubs/server): constellation news (home.service.example/news/constellation), newest first.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;

final class MainBConstellationNewsEndpoint extends MainBListEndpoint {

    MainBConstellationNewsEndpoint() {
        super("main_b_constellation_news.json");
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
