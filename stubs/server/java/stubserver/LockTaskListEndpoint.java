// Stand-in server (stubs/server): the integral centre's task list (lockapi commonaction 1).
package stubserver;

import com.google.gson.JsonArray;

import java.io.IOException;
import java.util.Map;

/** Answers {"List":"[..tasks..]"}: the task list from data/lock_tasks.json, as a JSON string. */
final class LockTaskListEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        LockData.body(body);
        JsonArray tasks = LockData.file("lock_tasks.json").getAsJsonArray();
        com.google.gson.JsonObject answer = new com.google.gson.JsonObject();
        answer.addProperty("List", tasks.toString());
        return answer.toString();
    }
}
