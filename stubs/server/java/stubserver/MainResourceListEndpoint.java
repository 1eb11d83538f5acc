// Stand-in server (stubs/server): the DIY resource list (home.service.example/resource/list, config key 4024).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Filters data/main_templates.json by ResTypes (comma list) and, when Recommended is 1, by
 * "recommended", then answers page PageIndex (from 1) of PageSize as {"data":{"list":[..]}}.
 * Parameters come from the JSON body or the query.
 */
final class MainResourceListEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        JsonObject params = Endpoint.params(query, body, "ResTypes");
        List<String> types = Arrays.asList(params.get("ResTypes").getAsString().split(","));
        boolean recommended = params.has("Recommended") && params.get("Recommended").getAsInt() == 1;
        int pageIndex = params.has("PageIndex") ? params.get("PageIndex").getAsInt() : 1;
        int pageSize = params.has("PageSize") ? params.get("PageSize").getAsInt() : 10;
        JsonArray matched = new JsonArray();
        for (JsonElement item : new JsonParser().parse(StubServer.data("main_templates.json")).getAsJsonArray()) {
            JsonObject template = item.getAsJsonObject();
            if (types.contains(template.get("resType").getAsString())
                    && (!recommended || template.get("recommended").getAsInt() == 1)) {
                matched.add(template);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < matched.size() && i < pageIndex * pageSize; i++) {
            page.add(matched.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", page);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer.toString();
    }
}
