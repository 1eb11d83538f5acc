// Stand-in server (stubs/server): the little-video SDK's event reports.
package stubserver;

import java.util.HashMap;
import java.util.Map;

/** event (+ its fields): counts the event and answers how many of that event arrived so far. */
final class LittleVideoReportEndpoint implements Endpoint {

    private static final Map<String, Integer> COUNTS = new HashMap<>();

    @Override
    public String answer(Map<String, String> query, byte[] body) {
        String event = Endpoint.required(query, "event");
        int count;
        synchronized (COUNTS) {
            Integer old = COUNTS.get(event);
            count = old == null ? 1 : old + 1;
            COUNTS.put(event, count);
        }
        return LittleVideoData.ok("{\"event\":" + Endpoint.quote(event) + ",\"count\":" + count + "}");
    }
}
