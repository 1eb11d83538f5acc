// Stand-in server (stubs/server): the video wallpaper ranking (home.service.example/video/rankList): most played first; free=1/0 keeps free or paid videos only.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;

final class MainVideoRankEndpoint extends ListEndpoint {

    MainVideoRankEndpoint() {
        super("main_videos.json");
    }

    @Override
    Comparator<JsonObject> order(Map<String, String> query) {
        return byDescending("playCount");
    }
}
