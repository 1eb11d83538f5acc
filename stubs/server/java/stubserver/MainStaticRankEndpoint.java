// Stand-in server (stubs/server): the static wallpaper ranking (home.service.example/wallpaper/static/rank): free (free=1) or paid (free=0) wallpapers, most downloaded first.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;

final class MainStaticRankEndpoint extends ListEndpoint {

    MainStaticRankEndpoint() {
        super("main_static_wallpapers.json");
    }

    @Override
    boolean keep(JsonObject item, Map<String, String> query) {
        return !query.containsKey("free") || item.get("isFree").getAsBoolean() == "1".equals(query.get("free"));
    }

    @Override
    Comparator<JsonObject> order(Map<String, String> query) {
        return byDescending("downloadCount");
    }
}
