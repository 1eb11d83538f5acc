// Stand-in server (stubs/server): wallpaper collections (home.service.example/config/collections?wallpaperType=1 static, 2 video, 3 QQ/WeChat).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;

final class MainBCollectionEndpoint extends MainBListEndpoint {

    MainBCollectionEndpoint() {
        super("main_b_collections.json");
    }
}
