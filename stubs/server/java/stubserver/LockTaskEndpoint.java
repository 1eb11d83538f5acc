// Stand-in server (stubs/server): the integral centre's finish-task and task-detail actions
// (lockapi commonaction 2 and 6).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * Looks the body's TaskGuid up in data/lock_tasks.json. Finishing (mode "finish") adds the task's
 * points to the balance and answers {"GetIntegrals":points,"TaskType":type}; the detail answers the
 * task itself. An unknown guid is a bad request.
 */
class LockTaskEndpoint implements Endpoint {

    private final boolean finish;

    LockTaskEndpoint() {
        this(false);
    }

    LockTaskEndpoint(boolean finish) {
        this.finish = finish;
    }

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String guid = LockData.string(LockData.body(body), "TaskGuid");
        for (JsonElement e : LockData.file("lock_tasks.json").getAsJsonArray()) {
            JsonObject task = e.getAsJsonObject();
            if (LockData.string(task, "TaskGuid").equals(guid)) {
                if (!finish) {
                    return task.toString();
                }
                LockIntegralEndpoint.FINISHED.addAndGet(LockData.integer(task, "Integral", 0));
                JsonObject answer = new JsonObject();
                answer.addProperty("GetIntegrals", LockData.integer(task, "Integral", 0));
                answer.addProperty("TaskType", LockData.integer(task, "TaskType", 0));
                return answer.toString();
            }
        }
        throw new IllegalArgumentException("no task " + guid);
    }

    /** commonaction 2. */
    static final class Finish extends LockTaskEndpoint {
        Finish() {
            super(true);
        }
    }
}
