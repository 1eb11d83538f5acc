// Stand-in server (stubs/server): the push server's client report (push.service.example/client/report,
// PushReporter): which push client belongs to which app user and session.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A report (form clientId, appid, sessionId, flag) is kept as the client's latest and answered as
 * {"code":0,"data":report}; clientId alone asks for the client's latest report (data null if none).
 */
final class SdkPushReportEndpoint implements Endpoint {

    private static final Map<String, JsonObject> REPORTS = new ConcurrentHashMap<>();

    @Override
    public String answer(Map<String, String> query, byte[] body) {
        String clientId = Endpoint.required(query, "clientId");
        if (!query.containsKey("sessionId")) {
            return Endpoint.ok(REPORTS.get(clientId));
        }
        JsonObject report = new JsonObject();
        for (String key : new String[] {"clientId", "appid", "sessionId", "flag"}) {
            report.addProperty(key, Endpoint.required(query, key));
        }
        REPORTS.put(clientId, report);
        return Endpoint.ok(report);
    }
}
