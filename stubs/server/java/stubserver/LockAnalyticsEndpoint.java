// Stand-in server (stubs/server): the lock screen's analytics servers (startup.analytics and
// report.analytics api2.ashx), counting what they receive.
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the reports it receives: a startup report, or a batch of buffered events (its "Events"),
 * and answers the totals since the server started: {"Startups":n,"Events":n}, the events only those
 * of the query's EventId (if given) whose Time is not before the query's Since (if given). An empty
 * body counts nothing.
 */
final class LockAnalyticsEndpoint implements Endpoint {

    private static final AtomicInteger STARTUPS = new AtomicInteger();
    private static final List<JsonObject> EVENTS = new ArrayList<>();

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        JsonObject report = LockData.body(body);
        if (report.has("Events")) {
            synchronized (EVENTS) {
                report.getAsJsonArray("Events").forEach(e -> EVENTS.add(e.getAsJsonObject()));
            }
        } else if (report.has("AppId")) {
            STARTUPS.incrementAndGet();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Startups", STARTUPS.get());
        int events = 0;
        synchronized (EVENTS) {
            for (JsonObject event : EVENTS) {
                if (query.getOrDefault("EventId", LockData.string(event, "EventId")).equals(LockData.string(event, "EventId"))
                        && event.get("Time").getAsLong() >= Long.parseLong(query.getOrDefault("Since", "0"))) {
                    events++;
                }
            }
        }
        answer.addProperty("Events", events);
        return answer.toString();
    }
}
