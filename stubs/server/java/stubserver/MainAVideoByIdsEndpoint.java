// Stand-in server (stubs/server): videos asked by id (home.service.example/video/byIds, activity.request.VideoRequestFactory).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Answers the videos of data/main-app-a_videos.json whose id is in "ids" (comma-separated) and,
 * when "category" is given, of that category; in the asked ids' order (sort 0) or by play count
 * (sort 1).
 */
final class MainAVideoByIdsEndpoint extends MainBListEndpoint {

    MainAVideoByIdsEndpoint() {
        super("main-app-a_videos.json");
    }

    @Override
    boolean keep(JsonObject item, Map<String, String> query) {
        String category = query.get("category");
        return ids(query).contains(item.get("id").getAsString())
                && (category == null || category.equals(item.get("category").getAsString()));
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
                return ids.indexOf(a.get("id").getAsString()) - ids.indexOf(b.get("id").getAsString());
            }
        };
    }

    private static List<String> ids(Map<String, String> query) {
        String ids = query.get("ids");
        if (ids == null || ids.isEmpty()) {
            throw new IllegalArgumentException("ids missing");
        }
        return Arrays.asList(ids.split(","));
    }
}
