// Stand-in server (stubs/server): the lock screen's remote configs (api.lock resource 2002).
package stubserver;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.Map;

/**
 * Looks the body's ConfigName (trimmed) up in data/lock_configs.json and answers that config's
 * JSON; a name it doesn't hold is a bad request.
 */
final class LockConfigEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String name = LockData.string(LockData.body(body), "ConfigName").trim();
        JsonElement config = LockData.file("lock_configs.json").getAsJsonObject().get(name);
        if (config == null) {
            throw new IllegalArgumentException("no config named " + name);
        }
        return config.toString();
    }
}
