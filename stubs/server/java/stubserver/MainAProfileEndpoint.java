// Stand-in server (stubs/server): the app's user-profile endpoint (read by account.api.ProfileLoader).
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * Looks the asked uid up in data/main-app-a_profiles.txt and answers {"code":0,"data":{profile}},
 * or {"code":1,..} for a user it doesn't hold.
 */
final class MainAProfileEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String uid = Endpoint.required(query, "uid");
        String[] fields = Endpoint.row("main-app-a_profiles.txt", uid, 5);
        if (fields == null) {
            return "{\"code\":1,\"msg\":" + Endpoint.quote("no user " + uid) + "}";
        }
        return "{\"code\":0,\"data\":{\"uid\":" + Long.parseLong(uid)
                + ",\"nickName\":" + Endpoint.quote(fields[1])
                + ",\"avatarUrl\":" + Endpoint.quote(fields[2])
                + ",\"signature\":" + Endpoint.quote(fields[3])
                + ",\"recommendEnabled\":" + Boolean.parseBoolean(fields[4]) + "}}";
    }
}
