// Stand-in server (stubs/server): the weekly hot videos (home.service.example/video/weeklyHot): most played this week first.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;

final class MainWeeklyHotEndpoint extends ListEndpoint {

    MainWeeklyHotEndpoint() {
        super("main_videos.json");
    }

    @Override
    boolean keep(JsonObject item, Map<String, String> query) {
        return item.get("weekPlayCount").getAsLong() > 0;
    }

    @Override
    Comparator<JsonObject> order(Map<String, String> query) {
        return byDescending("weekPlayCount");
    }
}
