// Stand-in server (stubs/server): QQ/WeChat wallpapers by uploader (home.service.example/wallpaper/qqwechat/list?uid=).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;

final class MainBQQWechatWallpaperEndpoint extends MainBListEndpoint {

    MainBQQWechatWallpaperEndpoint() {
        super("main_b_qqwechat_wallpapers.json");
    }
}
