// Stand-in server (stubs/server): the star ranking list (home.service.example/star/rankList): stars of the asked rankType, in rank order.
package stubserver;

final class MainStarRankEndpoint extends ListEndpoint {

    MainStarRankEndpoint() {
        super("main_star_rank.json");
    }
}
