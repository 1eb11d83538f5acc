// Stand-in server (stubs/server): the app's per-user wallpaper config endpoint (read by user.config.ConfigLoader).
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * Looks the asked uid up in data/main-app-a_user_configs.txt and answers {"code":0,"data":{config}}
 * with the profile, preference and privilege JSON texts as strings, or {"code":1,..} for a user it
 * doesn't hold.
 */
final class MainAUserConfigEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String uid = Endpoint.required(query, "uid");
        String[] fields = Endpoint.row("main-app-a_user_configs.txt", uid, 5);
        if (fields == null) {
            return "{\"code\":1,\"msg\":" + Endpoint.quote("no config for user " + uid) + "}";
        }
        return "{\"code\":0,\"data\":{\"profile\":" + Endpoint.quote(fields[1])
                + ",\"preference\":" + Endpoint.quote(fields[2])
                + ",\"privilege\":" + Endpoint.quote(fields[3])
                + ",\"recommendSwitch\":" + Boolean.parseBoolean(fields[4]) + "}}";
    }
}
