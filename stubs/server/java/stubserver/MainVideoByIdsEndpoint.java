// Stand-in server (stubs/server): videos asked by id (home.service.example/video/byIds, activity.request.VideoRequestFactory).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Answers the videos of data/main_videos.json whose id is in "ids" (comma-separated) and,
 * when "category" is given, of that category; in the asked ids' order (sort 0) or by play count
 * (sort 1).
 */
final class MainVideoByIdsEndpoint extends ListEndpoint {

    MainVideoByIdsEndpoint() {
        super("main_videos.json");
    }

    @Override
    boolean keep(JsonObject item, Map<String, String> query) {
        return ids(query).contains(item.get("resId").getAsString()) && super.keep(item, query);
    }

    @Override
    Comparator<JsonObject> order(final Map<String, String> query) {
        if (number(query, "sort", 0) == 1) {
            return byDescending("playCount");
        }
        final List<String> ids = ids(query);
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return ids.indexOf(a.get("resId").getAsString()) - ids.indexOf(b.get("resId").getAsString());
            }
        };
    }

    private static List<String> ids(Map<String, String> query) {
        return Arrays.asList(Endpoint.required(query, "ids").split(","));
    }
}
