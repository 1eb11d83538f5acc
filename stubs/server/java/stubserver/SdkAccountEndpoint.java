// Stand-in server (stubs/server): the account server (read by the account SDK's AccountBinder):
// login by name and password, and users' public profiles.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts come from data/sdk_accounts.json. /user/login (name, password) answers the account
 * with a new session valid for a day ({"code":0,"userId":..,"sessionId":..,"expire":86400,..}),
 * or {"code":2} for a wrong name or password. /user/info (uid) answers the public profile
 * ({"code":0,"userId":..,"nickname":..,"avatarUrl":..}), or {"code":1} for an unknown user.
 */
class SdkAccountEndpoint implements Endpoint {
    static final long SESSION_SECONDS = 24 * 3600;

    private final boolean login;

    SdkAccountEndpoint() {
        this(true);
    }

    SdkAccountEndpoint(boolean login) {
        this.login = login;
    }

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        JsonObject data = new JsonParser().parse(StubServer.data("sdk_accounts.json")).getAsJsonObject();
        JsonObject answer = new JsonObject();
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (login && account.get("userName").getAsString().equals(query.get("name"))
                    && account.get("password").getAsString().equals(query.get("password"))) {
                answer.addProperty("code", 0);
                for (String key : new String[]{"userId", "userName", "nickname", "avatarUrl", "phone", "qq"}) {
                    answer.add(key, account.get(key));
                }
                answer.addProperty("sessionId", UUID.randomUUID().toString().replace("-", ""));
                answer.addProperty("expire", SESSION_SECONDS);
                return answer.toString();
            }
            if (!login && account.get("userId").getAsString().equals(query.get("uid"))) {
                answer.addProperty("code", 0);
                for (String key : new String[]{"userId", "nickname", "avatarUrl"}) {
                    answer.add(key, account.get(key));
                }
                return answer.toString();
            }
        }
        answer.addProperty("code", login ? 2 : 1);
        answer.addProperty("msg", login ? "wrong name or password" : "no user " + query.get("uid"));
        return answer.toString();
    }
}
