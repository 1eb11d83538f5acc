// Stand-in server (stubs/server): video wallpapers (home.service.example/video/list): by collectionId, VIP-free (vipFree=1) or paid (free=0).
package stubserver;

final class MainVideoListEndpoint extends ListEndpoint {

    MainVideoListEndpoint() {
        super("main_videos.json");
    }
}
