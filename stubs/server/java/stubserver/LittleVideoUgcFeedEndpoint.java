// Stand-in server (stubs/server): the little-video SDK's little-video (UGC) feed.
package stubserver;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * udid, load_type (0 first load: from the start), sz (page size): the next sz little videos for that
 * device; an empty list once all are handed out.
 */
final class LittleVideoUgcFeedEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String udid = Endpoint.required(query, "udid");
        int size = LittleVideoData.number(query.get("sz"), 0);
        if (size <= 0) {
            size = 6;
        }
        List<String[]> ugc = LittleVideoData.videos(2, Collections.singleton("1"));
        return LittleVideoData.mediaList(LittleVideoData.next(udid, ugc, size, query), query.get("yltoken"));
    }
}
