// Stand-in server (stubs/server): a tag's videos (home.service.example/tag/videos): the videos that the tags
// named by tagIds (comma-separated) list, only star tags' with starsOnly=1.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MainTagVideosEndpoint extends ListEndpoint {

    private static final String VIDEO_IDS = "videoIds";

    MainTagVideosEndpoint() {
        super("main_videos.json");
    }

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        List<String> tagIds = Arrays.asList(String.valueOf(query.get("tagIds")).split(","));
        boolean starsOnly = "1".equals(query.get("starsOnly"));
        Set<String> videoIds = new HashSet<>();
        for (JsonElement element : new JsonParser().parse(StubServer.data("main_tags.json")).getAsJsonArray()) {
            JsonObject tag = element.getAsJsonObject();
            boolean star = tag.has("star") && tag.get("star").getAsBoolean();
            if (tagIds.contains(tag.get("id").getAsString()) && (star || !starsOnly)) {
                for (JsonElement id : tag.getAsJsonArray("videos")) {
                    videoIds.add(id.getAsString());
                }
            }
        }
        Map<String, String> page = new HashMap<>();
        page.put("pi", query.get("pi"));
        page.put("ps", query.get("ps"));
        page.put(VIDEO_IDS, String.join(",", videoIds));
        return super.answer(page, body);
    }

    @Override
    boolean keep(JsonObject item, Map<String, String> query) {
        return Arrays.asList(query.get(VIDEO_IDS).split(",")).contains(item.get("resId").getAsString());
    }
}
