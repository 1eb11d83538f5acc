// Stand-in server (stubs/server): a user's new-message count (home.service.example/message/count?uid=&type=&since=).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

/**
 * Counts the messages of data/main_messages.json to the user of the asked type newer than since, and answers
 * one item holding the count in the field of that type: followerCount (1), commentCount (4), noticeCount (other).
 */
final class MainMessageCountEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String uid = query.get("uid");
        int type = Integer.parseInt(query.get("type"));
        long since = query.get("since") == null ? 0 : Long.parseLong(query.get("since"));
        int count = 0;
        for (JsonElement element : new JsonParser().parse(StubServer.data("main_messages.json")).getAsJsonArray()) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("uid").getAsString().equals(uid) && message.get("type").getAsInt() == type
                    && message.get("time").getAsLong() > since) {
                count++;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty(type == 1 ? "followerCount" : type == 4 ? "commentCount" : "noticeCount", count);
        JsonArray list = new JsonArray();
        list.add(item);
        return ListEndpoint.answer(list, false, 1);
    }
}
