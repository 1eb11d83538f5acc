// Stand-in server (stubs/server): the little-video SDK's own ad server (/s).
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * pid: that slot's creative from data/littlevideo_ads.txt as a ctype-4 answer; a slot without one
 * gets no fill (ctype 0, no materials).
 */
final class LittleVideoAdEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String pid = Endpoint.required(query, "pid");
        long id = LittleVideoData.number(pid, 0);
        for (String[] ad : LittleVideoData.rows("littlevideo_ads.txt")) {
            if (ad[0].equals(pid)) {
                return "{\"pid\":" + id + ",\"ctype\":4,\"tview\":null,\"mtls\":[{\"p0\":" + Endpoint.quote(ad[1])
                        + ",\"p1\":" + Endpoint.quote(ad[2]) + ",\"p6\":" + Endpoint.quote(ad[3])
                        + ",\"p9\":" + Endpoint.quote(ad[4]) + "}]}";
            }
        }
        return "{\"pid\":" + id + ",\"ctype\":0,\"mtls\":[]}";
    }
}
