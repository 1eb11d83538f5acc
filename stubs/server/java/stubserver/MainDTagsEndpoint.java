// Stand-in server (stubs/server): the recommended tags (home.service.example/tag/recommend), in the data file's order.
package stubserver;

final class MainDTagsEndpoint extends MainBListEndpoint {

    MainDTagsEndpoint() {
        super("main_d_tags.json");
    }
}
