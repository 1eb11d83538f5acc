// Stand-in server (stubs/server): the hot-word service (api.example/hotword/list?source=baidu).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

/**
 * Answers {"Result":{"items":[..]}} with the words of data/main_baidu_hot_words.json from the asked
 * source, each numbered by its rank ("id", from 1).
 */
final class MainBaiduHotWordEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String source = Endpoint.required(query, "source");
        JsonArray items = new JsonArray();
        for (JsonElement element : new JsonParser().parse(StubServer.data("main_baidu_hot_words.json")).getAsJsonArray()) {
            JsonObject word = element.getAsJsonObject();
            if (source.equals(word.get("source").getAsString())) {
                JsonObject item = word.deepCopy();
                item.remove("source");
                item.addProperty("id", items.size() + 1);
                items.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        JsonObject answer = new JsonObject();
        answer.add("Result", result);
        return answer.toString();
    }
}
