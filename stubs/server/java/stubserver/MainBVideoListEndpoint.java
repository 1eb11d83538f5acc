// Stand-in server (stubs/server): video wallpapers (home.service.example/video/list): by collectionId, VIP-free (vipFree=1) or paid (free=0).
package stubserver;

final class MainBVideoListEndpoint extends MainBListEndpoint {

    MainBVideoListEndpoint() {
        super("main_videos.json");
    }
}
