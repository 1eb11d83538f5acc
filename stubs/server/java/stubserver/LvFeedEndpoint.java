// Stand-in server (stubs/server): the little-video SDK's channel feed and its sub feed.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The videos of channel_id. Feed (prid absent): per udid, load_type 0 starts over, each call the next
 * 4. Sub feed (prid 16): the items [type, num) of the channel.
 */
final class LvFeedEndpoint implements Endpoint {

    private static final int PAGE = 4;
    private static final Map<String, Integer> CURSORS = new HashMap<>();

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String channel = Endpoint.required(query, "channel_id");
        List<String[]> videos = new ArrayList<>();
        for (String[] v : LvVideos.videos()) {
            if (v[1].equals(channel)) {
                videos.add(v);
            }
        }
        if ("16".equals(query.get("prid"))) {
            int start = LvVideos.number(query.get("type"), 0);
            int end = LvVideos.number(query.get("num"), start);
            return LvVideos.mediaList(LvVideos.page(videos, start, end - start), query.get("yltoken"));
        }
        String key = Endpoint.required(query, "udid") + "/" + channel;
        List<String[]> page;
        synchronized (CURSORS) {
            Integer cursor = CURSORS.get(key);
            int from = "0".equals(query.get("load_type")) || cursor == null ? 0 : cursor;
            page = LvVideos.page(videos, from, PAGE);
            CURSORS.put(key, from + page.size());
        }
        return LvVideos.mediaList(page, query.get("yltoken"));
    }
}
