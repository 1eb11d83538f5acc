// Stand-in server (stubs/server): the video wallpaper channel (home.service.example/video/channel): videos with
// the video collections between them.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The videos of data/main_videos.json as {"type":1,"video":{..}}, with one video collection of
 * data/main_collections.json (wallpaperType 2) as {"type":3,"album":{..}} after every two videos; each
 * with its cover's width and height. Paged as the other lists.
 */
final class MainVideoChannelEndpoint extends ListEndpoint {

    MainVideoChannelEndpoint() {
        super("main_videos.json");
    }

    @Override
    List<JsonObject> items(Map<String, String> query) throws IOException {
        List<JsonObject> albums = new ArrayList<>();
        for (JsonElement element : new JsonParser().parse(StubServer.data("main_collections.json")).getAsJsonArray()) {
            JsonObject collection = element.getAsJsonObject();
            if (collection.get("wallpaperType").getAsInt() == 2) {
                JsonObject album = new JsonObject();
                album.add("title", collection.get("title"));
                album.add("coverUrl", collection.get("thumbUrl"));
                album.add("tag", collection.get("tag"));
                albums.add(content(3, "album", album, collection));
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject source : super.items(query)) {
            JsonObject video = new JsonObject();
            video.add("id", source.get("resId"));
            video.add("title", source.get("title"));
            video.add("previewUrl", source.get("coverUrl"));
            video.addProperty("free", source.get("free").getAsInt() == 1);
            items.add(content(1, "video", video, source));
            if (items.size() % 3 == 2 && !albums.isEmpty()) {
                items.add(albums.remove(0));
            }
        }
        return items;
    }

    private static JsonObject content(int type, String name, JsonObject value, JsonObject source) {
        JsonObject content = new JsonObject();
        content.addProperty("type", type);
        content.add("width", source.get("width"));
        content.add("height", source.get("height"));
        content.add(name, value);
        return content;
    }
}
