// Stand-in server (stubs/server): video wallpapers (home.service.example/video/list): by collectionId or VIP-free (vipFree=1).
package stubserver;

final class MainBVideoListEndpoint extends MainBListEndpoint {

    MainBVideoListEndpoint() {
        super("main_b_videos.json");
    }
}
