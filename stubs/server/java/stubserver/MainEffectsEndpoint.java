// Stand-in server (stubs/server): the effects server (home.service.example/effects/list, config key 4022).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Answers {"data":[..]} with every effect of data/main_effects.json, or, when the JSON body (or the
 * query) names an "id", {"data":{..}} with that effect ({} without data when there is none).
 */
final class MainEffectsEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String id = query.get("id");
        if (id == null && body != null && body.length > 0) {
            JsonObject params = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            if (params.has("id")) {
                id = params.get("id").getAsString();
            }
        }
        JsonArray effects = new JsonParser().parse(StubServer.data("main_effects.json")).getAsJsonArray();
        JsonObject answer = new JsonObject();
        if (id == null) {
            answer.add("data", effects);
            return answer.toString();
        }
        for (JsonElement effect : effects) {
            if (id.equals(effect.getAsJsonObject().get("id").getAsString())) {
                answer.add("data", effect);
            }
        }
        return answer.toString();
    }
}
