// Stand-in server (stubs/server): the ad server's position config (read by adSdk's AdRequest).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

/**
 * Looks the asked position (adid and form: one id may name a position of each form) up in
 * data/sdk_ad_positions.json and answers
 * {"code":0,"lt":..,"dt":..,"itemsList":[..]}, each own-network item holding at most "count" ads.
 * An unknown position answers {"code":1}, a position of another form (banner/native/...) {"code":2}.
 */
final class SdkAdConfigEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String adId = Endpoint.required(query, "adid");
        int form = Integer.parseInt(query.getOrDefault("form", "0"));
        int count = Math.max(1, Integer.parseInt(query.getOrDefault("count", "1")));
        boolean otherForm = false;
        JsonObject data = new JsonParser().parse(StubServer.data("sdk_ad_positions.json")).getAsJsonObject();
        for (JsonElement element : data.getAsJsonArray("positions")) {
            JsonObject position = element.getAsJsonObject();
            if (!adId.equals(position.get("adid").getAsString())) {
                continue;
            }
            if (position.get("form").getAsInt() != form) {
                otherForm = true;
                continue;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("lt", position.get("lt"));
            answer.add("dt", position.get("dt"));
            JsonArray items = new JsonArray();
            for (JsonElement item : position.getAsJsonArray("itemsList")) {
                JsonObject copy = item.getAsJsonObject().deepCopy();
                if (copy.has("ads")) {
                    JsonArray ads = new JsonArray();
                    for (JsonElement ad : copy.getAsJsonArray("ads")) {
                        if (ads.size() < count) {
                            ads.add(ad);
                        }
                    }
                    copy.add("ads", ads);
                }
                items.add(copy);
            }
            answer.add("itemsList", items);
            return answer.toString();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", otherForm ? 2 : 1);
        answer.addProperty("msg", otherForm ? "position " + adId + " is not of form " + form : "no ad position " + adId);
        return answer.toString();
    }
}
