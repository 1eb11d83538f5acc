// Stand-in server (stubs/server): the app's update check (home.service.example/app/checkUpdate?version=).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

/**
 * Answers {"code":0,"data":{versionName,content,downloadUrl,forceUpdate}} from data/main_update.json when
 * its version is newer than the asked one (dotted numbers compared part by part; an empty version is older
 * than any), else {"code":1}. The update is forced when the asked version is below its minVersion.
 */
final class MainUpdateEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String version = query.get("version") == null ? "" : query.get("version");
        JsonObject latest = new JsonParser().parse(StubServer.data("main_update.json")).getAsJsonObject();
        JsonObject answer = new JsonObject();
        if (compare(latest.get("versionName").getAsString(), version) <= 0) {
            answer.addProperty("code", 1);
            return answer.toString();
        }
        JsonObject data = new JsonObject();
        data.addProperty("versionName", latest.get("versionName").getAsString());
        data.addProperty("content", latest.get("content").getAsString());
        data.addProperty("downloadUrl", latest.get("downloadUrl").getAsString());
        data.addProperty("forceUpdate", compare(latest.get("minVersion").getAsString(), version) > 0);
        return Endpoint.ok(data);
    }

    static int compare(String a, String b) {
        String[] x = a.isEmpty() ? new String[0] : a.split("\\.");
        String[] y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : -1;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : -1;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
