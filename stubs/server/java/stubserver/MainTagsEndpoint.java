// Stand-in server (stubs/server): the recommended tags (home.service.example/tag/recommend), in the data file's order.
package stubserver;

final class MainTagsEndpoint extends ListEndpoint {

    MainTagsEndpoint() {
        super("main_tags.json");
    }
}
