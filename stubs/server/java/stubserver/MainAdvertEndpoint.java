// Stand-in server (stubs/server): the app's own advert list (home.service.example/advert/getAdverts, corelib.ad.AdvertLoader).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Answers {"code":0,"data":[..]} with the adverts of data/main_adverts.json placed at the asked
 * position (posId), in file order; an unknown or empty position gets an empty list.
 */
final class MainAdvertEndpoint extends ListEndpoint {

    MainAdvertEndpoint() {
        super("main_adverts.json", false);
    }

    @Override
    boolean keep(JsonObject advert, Map<String, String> query) {
        return advert.get("posId").getAsString().equals(query.get("posId"));
    }
}
