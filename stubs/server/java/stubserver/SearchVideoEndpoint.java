// Stand-in server (stubs/server): video wallpapers whose title holds the keyword (home.service.example/search/video?keyword=).
package stubserver;

final class SearchVideoEndpoint extends SearchKeywordEndpoint {

    SearchVideoEndpoint() {
        super("main_videos.json");
    }
}
