// Stand-in server (stubs/server): the wallpaper channel (home.service.example/wallpaper/channel): static, video and QQ/WeChat wallpapers mixed, in the channel's order.
package stubserver;

final class MainWallpaperChannelEndpoint extends ListEndpoint {

    MainWallpaperChannelEndpoint() {
        super("main_channel.json");
    }
}
