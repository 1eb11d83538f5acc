// Stand-in server (stubs/server): the star ranking list (home.service.example/star/rankList): stars of the asked rankType, in rank order.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;

final class MainBStarRankEndpoint extends MainBListEndpoint {

    MainBStarRankEndpoint() {
        super("main_b_star_rank.json");
    }
}
