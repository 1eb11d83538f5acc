// Stand-in server (stubs/server): wallpaper collections (home.service.example/config/collections?wallpaperType=1 static, 2 video, 3 QQ/WeChat).
package stubserver;

final class MainCollectionEndpoint extends ListEndpoint {

    MainCollectionEndpoint() {
        super("main_collections.json");
    }
}
