// Stand-in server (stubs/server): the integral centre's finish-task and task-detail actions
// (lockapi commonaction 2 and 6).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Looks the body's TaskGuid up in data/lock_tasks.json. Finishing (mode "finish") adds a point
 * record of the task (its points, name and income kind) and answers
 * {"GetIntegrals":points,"TaskType":type}, at most CanFinishTotalTimes times (0: no limit); the detail
 * answers the task itself. An unknown guid, or a task finished as often as it can be, is a bad request.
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
                int times = LockData.integer(task, "CanFinishTotalTimes", 0);
                int everyday = LockData.integer(task, "CanFinishTimesEveryday", 0);
                long interval = LockData.integer(task, "TaskFinishIntervalSeconds", 0) * 1000L;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date now = new Date();
                String today = format.format(now).substring(0, 10);
                JsonObject record = new JsonObject();
                synchronized (LockIntegralEndpoint.FINISHED) {
                    int done = 0;
                    int doneToday = 0;
                    long last = 0;
                    for (JsonObject finished : LockIntegralEndpoint.FINISHED) {
                        if (LockData.string(finished, "TaskGuid").equals(guid)) {
                            String time = LockData.string(finished, "IntegralGetTime");
                            done++;
                            doneToday += time.startsWith(today) ? 1 : 0;
                            last = Math.max(last, format.parse(time, new ParsePosition(0)).getTime());
                        }
                    }
                    if (times > 0 && done >= times || everyday > 0 && doneToday >= everyday || now.getTime() - last < interval) {
                        throw new IllegalArgumentException("task " + guid + " finished " + done + " times, " + doneToday + " today");
                    }
                    record.addProperty("IntegralGetNumber", LockData.integer(task, "Integral", 0));
                    record.addProperty("IntegralGetTime", format.format(now));
                    record.addProperty("TaskFinishInfo", LockData.string(task, "TaskName"));
                    record.addProperty("Kind", LockData.string(task, "Kind"));
                    record.addProperty("TaskGuid", guid);
                    LockIntegralEndpoint.FINISHED.add(record);
                }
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
