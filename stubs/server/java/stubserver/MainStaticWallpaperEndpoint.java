// Stand-in server (stubs/server): static wallpapers (home.service.example/wallpaper/static/list): by uploader uid, by collectionId, VIP-free (vipFree=1), paid (free=0), or whose title holds the keyword.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class MainStaticWallpaperEndpoint extends ListEndpoint {

    MainStaticWallpaperEndpoint() {
        super("main_static_wallpapers.json");
    }

    @Override
    boolean keep(JsonObject item, Map<String, String> query) {
        String keyword = query.get("keyword");
        if (keyword != null && !item.get("title").getAsString().contains(keyword)) {
            return false;
        }
        if (query.containsKey("free") && item.get("isFree").getAsBoolean() != "1".equals(query.get("free"))) {
            return false;
        }
        return super.keep(item, query);
    }
}
