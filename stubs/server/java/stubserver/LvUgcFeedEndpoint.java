// Stand-in server (stubs/server): the little-video SDK's little-video (UGC) feed.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * udid, load_type (0 first load: from the start), sz (page size): the next sz little videos for that
 * device; an empty list once all are handed out.
 */
final class LvUgcFeedEndpoint implements Endpoint {

    private static final Map<String, Integer> CURSORS = new HashMap<>();

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String udid = Endpoint.required(query, "udid");
        int size = LvVideos.number(query.get("sz"), 0);
        if (size <= 0) {
            size = 6;
        }
        List<String[]> ugc = new ArrayList<>();
        for (String[] v : LvVideos.videos()) {
            if (v[2].equals("1")) {
                ugc.add(v);
            }
        }
        List<String[]> page;
        synchronized (CURSORS) {
            Integer cursor = CURSORS.get(udid);
            int from = "0".equals(query.get("load_type")) || cursor == null ? 0 : cursor;
            page = LvVideos.page(ugc, from, size);
            CURSORS.put(udid, from + page.size());
        }
        return LvVideos.mediaList(page, query.get("yltoken"));
    }
}
