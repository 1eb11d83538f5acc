// Stand-in server (stubs/server): the QQ/WeChat wallpaper ranking (home.service.example/wallpaper/qqwechat/rank): free (free=1) or paid (free=0), most downloaded first.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;

final class MainQQWechatRankEndpoint extends ListEndpoint {

    MainQQWechatRankEndpoint() {
        super("main_qqwechat_wallpapers.json");
    }

    @Override
    boolean keep(JsonObject item, Map<String, String> query) {
        return !query.containsKey("free") || (item.get("price").getAsInt() == 0) == "1".equals(query.get("free"));
    }

    @Override
    Comparator<JsonObject> order(Map<String, String> query) {
        return byDescending("downloadCount");
    }
}
