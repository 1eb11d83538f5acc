// Stand-in server (stubs/server): the app's config values (home.service.example/config/value?key=).
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * Looks the key up in data/main_b_config_values.txt (key, tab, value a line) and answers
 * {"code":0,"value":..}, or {"code":1} for a key it doesn't hold.
 */
final class MainBConfigValueEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String key = query.get("key");
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("key missing");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        for (String line : StubServer.data("main_b_config_values.txt").split("\n")) {
            int tab = line.indexOf('\t');
            if (!line.startsWith("#") && tab > 0 && line.substring(0, tab).equals(key)) {
                answer.addProperty("code", 0);
                answer.addProperty("value", line.substring(tab + 1).trim());
            }
        }
        return answer.toString();
    }
}
