// Stand-in server (stubs/server): the lock screen's push list (api.lock common 9005).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * Pushes of data/lock_pushes.json meant for the body's SoftPackageName (or for every app, "*"):
 * {"PushInfos":[{pushId,pushPos,title,content,icon,action}]}, each action as JSON text, the way
 * the client reads it.
 */
final class LockPushEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String pkg = LockData.string(LockData.body(body), "SoftPackageName");
        if (pkg.isEmpty()) {
            throw new IllegalArgumentException("SoftPackageName missing");
        }
        JsonArray pushes = new JsonArray();
        for (JsonElement e : LockData.file("lock_pushes.json").getAsJsonArray()) {
            JsonObject push = e.getAsJsonObject();
            if (LockData.forPackage(push, pkg)) {
                JsonObject item = new JsonObject();
                for (String key : new String[] {"pushId", "pushPos", "title", "content", "icon"}) {
                    item.add(key, push.get(key));
                }
                item.addProperty("action", push.get("action").toString());
                pushes.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("PushInfos", pushes);
        return answer.toString();
    }
}
