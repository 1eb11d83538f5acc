// Stand-in server (stubs/server): UC channel news (home.service.example/news/ucChannelNews).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The articles of data/main_uc_news.json in the asked channel (cid), newest grab_time first. A
 * later page passes the grab_time of the last article it holds and gets the PAGE_SIZE older ones.
 * Answers {"data":{"items":[{"id":..,"map":"articles"}],"articles":{id: article}}}, the shape of the
 * news service; an unknown channel answers {"status":1,"message":..}.
 */
final class MainUcNewsEndpoint implements Endpoint {

    private static final int PAGE_SIZE = 4;

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String cid = query.get("cid");
        if (cid == null || cid.isEmpty()) {
            throw new IllegalArgumentException("cid missing");
        }
        long before = query.containsKey("grab_time") ? Long.parseLong(query.get("grab_time")) : Long.MAX_VALUE;
        List<JsonObject> found = new ArrayList<>();
        boolean channelKnown = false;
        for (JsonElement element : new JsonParser().parse(StubServer.data("main_uc_news.json")).getAsJsonArray()) {
            JsonObject article = element.getAsJsonObject();
            if (cid.equals(article.get("cid").getAsString())) {
                channelKnown = true;
                if (article.get("grab_time").getAsLong() < before) {
                    found.add(article);
                }
            }
        }
        if (!channelKnown) {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 1);
            answer.addProperty("message", "unknown channel " + cid);
            return answer.toString();
        }
        found.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("grab_time").getAsLong(), a.get("grab_time").getAsLong());
            }
        });
        JsonArray items = new JsonArray();
        JsonObject articles = new JsonObject();
        for (JsonObject article : found.subList(0, Math.min(PAGE_SIZE, found.size()))) {
            JsonObject copy = article.deepCopy();
            copy.remove("cid");
            copy.addProperty("recoid", "reco-" + article.get("grab_time").getAsLong());
            JsonObject ref = new JsonObject();
            ref.addProperty("id", article.get("id").getAsString());
            ref.addProperty("map", "articles");
            items.add(ref);
            articles.add(article.get("id").getAsString(), copy);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.add("articles", articles);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.add("data", data);
        return answer.toString();
    }
}
