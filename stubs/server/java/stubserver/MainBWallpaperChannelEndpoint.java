// Stand-in server (stubs/server): the wallpaper channel (home.service.example/wallpaper/channel): static, video and QQ/WeChat wallpapers mixed, in the channel's order.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;

final class MainBWallpaperChannelEndpoint extends MainBListEndpoint {

    MainBWallpaperChannelEndpoint() {
        super("main_b_channel.json");
    }
}
