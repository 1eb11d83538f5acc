// Stand-in server (stubs/server): recommended users (home.service.example/user/superUsers?uid=&mcodes=&pi=&ps=).
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The users of data/main_super_users.json whose mcode is one of the asked mcodes, less the asking
 * user (uid), with followed telling whether that user follows them and fansCount counting this run's
 * followers too (MainFollowEndpoint).
 */
final class MainSuperUserEndpoint extends ListEndpoint {

    MainSuperUserEndpoint() {
        super("main_super_users.json");
    }

    @Override
    List<JsonObject> items(Map<String, String> query) throws IOException {
        List<JsonObject> items = super.items(query);
        for (JsonObject item : items) {
            String userId = item.get("userId").getAsString();
            item.addProperty("followed", MainFollowEndpoint.follows(query.get("uid"), userId));
            item.addProperty("fansCount", item.get("fansCount").getAsInt() + MainFollowEndpoint.followers(userId));
        }
        return items;
    }

    @Override
    boolean keep(JsonObject item, Map<String, String> query) {
        String mcodes = query.get("mcodes");
        return mcodes != null && Arrays.asList(mcodes.split(",")).contains(item.get("mcode").getAsString())
                && !item.get("userId").getAsString().equals(query.get("uid"));
    }
}
