// Stand-in server (stubs/server): QQ/WeChat wallpapers (home.service.example/wallpaper/qqwechat/list): by uploader uid, by collectionId, VIP-free (vipFree=1), or paid (free=0: priced).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

final class MainQQWechatWallpaperEndpoint extends ListEndpoint {

    MainQQWechatWallpaperEndpoint() {
        super("main_qqwechat_wallpapers.json");
    }

    @Override
    boolean keep(JsonObject item, Map<String, String> query) {
        return (!query.containsKey("free") || (item.get("price").getAsInt() == 0) == "1".equals(query.get("free")))
                && super.keep(item, query);
    }
}
