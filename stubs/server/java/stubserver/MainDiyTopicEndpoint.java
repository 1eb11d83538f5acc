// Stand-in server (stubs/server): the DIY topics (home.service.example/diy/topics), each with its templates.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

/**
 * A page of data/main_diy_topics.json, each topic's "templateIds" replaced by "templates": the
 * templates of data/main_templates.json with those resIds, in the topic's order.
 */
final class MainDiyTopicEndpoint extends ListEndpoint {

    MainDiyTopicEndpoint() {
        super("main_diy_topics.json");
    }

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        JsonObject answer = new JsonParser().parse(super.answer(query, body)).getAsJsonObject();
        JsonArray templates = new JsonParser().parse(StubServer.data("main_templates.json")).getAsJsonArray();
        for (JsonElement element : answer.getAsJsonObject("data").getAsJsonArray("list")) {
            JsonObject topic = element.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement id : topic.remove("templateIds").getAsJsonArray()) {
                for (JsonElement template : templates) {
                    if (template.getAsJsonObject().get("resId").getAsString().equals(id.getAsString())) {
                        list.add(template);
                    }
                }
            }
            topic.add("templates", list);
        }
        return answer.toString();
    }
}
