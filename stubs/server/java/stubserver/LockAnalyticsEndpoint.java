// Stand-in server (stubs/server): the lock screen's analytics servers (startup.analytics and
// report.analytics api2.ashx), counting what they receive.
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the reports it receives: a startup report, or a batch of buffered events (its "Events"),
 * and answers the totals since the server started: {"Startups":n,"Events":n}. An empty body counts
 * nothing.
 */
final class LockAnalyticsEndpoint implements Endpoint {

    private static final AtomicInteger STARTUPS = new AtomicInteger();
    private static final AtomicInteger EVENTS = new AtomicInteger();

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        JsonObject report = LockData.body(body);
        if (report.has("Events")) {
            EVENTS.addAndGet(report.getAsJsonArray("Events").size());
        } else if (report.has("AppId")) {
            STARTUPS.incrementAndGet();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Startups", STARTUPS.get());
        answer.addProperty("Events", EVENTS.get());
        return answer.toString();
    }
}
