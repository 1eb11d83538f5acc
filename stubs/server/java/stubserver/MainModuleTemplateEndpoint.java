// Stand-in server (stubs/server): a module's DIY template (home.service.example/resource/moduleTemplate, config key 4023).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

/**
 * Answers {"data":{..}} with the first template of data/main_templates.json whose "module" is
 * ModuleId (and whose resId is TypeId, when given), or {} when none matches. Parameters come from
 * the JSON body or the query. A "vip" template comes without its downloadUrl: the request names no
 * user and the stand-in holds no current membership (data/main_vip.txt), so no one asking is VIP.
 */
final class MainModuleTemplateEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        JsonObject params = Endpoint.params(query, body, "ModuleId");
        String module = params.get("ModuleId").getAsString();
        String typeId = params.has("TypeId") ? params.get("TypeId").getAsString() : null;
        JsonObject answer = new JsonObject();
        for (JsonElement item : new JsonParser().parse(StubServer.data("main_templates.json")).getAsJsonArray()) {
            JsonObject template = item.getAsJsonObject();
            if (module.equals(template.get("module").getAsString())
                    && (typeId == null || typeId.equals(template.get("resId").getAsString()))) {
                if (template.has("vip") && template.get("vip").getAsBoolean()) {
                    template.remove("downloadUrl");
                }
                answer.add("data", template);
                break;
            }
        }
        return answer.toString();
    }
}
