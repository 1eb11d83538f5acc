// Stand-in server (stubs/server): the lock theme lists (api.lock locktheme 1003 by tags, 1007 by tag,
// 1008 search).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * Themes of data/lock_modules.json that carry one of the body's TagIds / its TagId, or whose name
 * holds its Key, paged by PageIndex (from 1) and PageSize:
 * {"RecordCount":matches,"ImgPre":..,"ModuleList":[..page..]}.
 */
final class LockModuleEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        JsonObject request = LockData.body(body);
        Set<String> tags = LockData.ids(LockData.string(request, "TagIds") + "," + LockData.string(request, "TagId"));
        String key = LockData.string(request, "Key");
        int pageIndex = Math.max(1, LockData.integer(request, "PageIndex", 1));
        int pageSize = LockData.integer(request, "PageSize", 10);
        if (pageSize <= 0) {
            throw new IllegalArgumentException("PageSize must be positive");
        }
        JsonObject data = LockData.file("lock_modules.json").getAsJsonObject();
        JsonArray matches = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("ModuleList")) {
            JsonObject module = e.getAsJsonObject();
            boolean tagged = tags.isEmpty();
            for (JsonElement tag : module.getAsJsonArray("TagIds")) {
                tagged |= tags.contains(tag.getAsString());
            }
            if (tagged && (key.isEmpty() || LockData.string(module, "Name").contains(key))) {
                matches.add(module);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(matches.size(), pageIndex * pageSize); i++) {
            page.add(matches.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("RecordCount", matches.size());
        answer.add("ImgPre", data.get("ImgPre"));
        answer.add("ModuleList", page);
        return answer.toString();
    }
}
