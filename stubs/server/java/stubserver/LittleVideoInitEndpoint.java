// Stand-in server (stubs/server): the little-video SDK's init endpoint (service domains).
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** platform: answers that platform's domains from data/littlevideo_domains.txt (code 404 for another). */
final class LittleVideoInitEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String platform = Endpoint.required(query, "platform");
        StringBuilder service = new StringBuilder();
        StringBuilder top = new StringBuilder();
        List<String> init = new ArrayList<>();
        for (String[] row : LittleVideoData.rows("littlevideo_domains.txt")) {
            if (!row[0].equals(platform)) {
                continue;
            }
            if (row[1].equals("init_domain")) {
                init.add(Endpoint.quote(row[2]));
            } else if (row[1].endsWith("_domain")) {
                top.append(',').append(Endpoint.quote(row[1])).append(':').append(Endpoint.quote(row[2]));
            } else {
                service.append(service.length() == 0 ? "" : ",").append(Endpoint.quote(row[1])).append(':').append(Endpoint.quote(row[2]));
            }
        }
        if (service.length() == 0 && top.length() == 0) {
            return LittleVideoData.fail(404, "no domains for " + platform);
        }
        return LittleVideoData.ok("{\"service_domain\":{" + service + "}" + top
                + ",\"init_domain\":" + init + "}");
    }
}
