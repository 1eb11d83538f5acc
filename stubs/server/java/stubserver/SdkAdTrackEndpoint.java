// Stand-in server (stubs/server): the ad server's tracking pings (track/imp, track/click, as the ad
// data names them): each ping is recorded by its ad id.
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Records a ping for the ad id and answers {"code":0,"count":pings of that id so far}. */
final class SdkAdTrackEndpoint implements Endpoint {

    static final Map<String, Integer> PINGS = new ConcurrentHashMap<>();

    @Override
    public String answer(Map<String, String> query, byte[] body) {
        String id = query.get("id");
        if (id == null || id.isEmpty()) {
            throw new IllegalArgumentException("id missing");
        }
        return "{\"code\":0,\"count\":" + PINGS.merge(id, 1, Integer::sum) + "}";
    }
}
