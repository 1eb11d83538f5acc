// Stand-in server (stubs/server): the little-video SDK's channel feed and its sub feed.
package stubserver;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The videos of channel_id. Feed (prid absent): per udid, load_type 0 starts over, each call the next
 * 4. Sub feed (prid 16): the items [type, num) of the channel.
 */
final class LittleVideoFeedEndpoint implements Endpoint {

    private static final int PAGE = 4;

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String channel = Endpoint.required(query, "channel_id");
        List<String[]> videos = LittleVideoData.videos(1, Collections.singleton(channel));
        if ("16".equals(query.get("prid"))) {
            int start = LittleVideoData.number(query.get("type"), 0);
            int end = LittleVideoData.number(query.get("num"), start);
            return LittleVideoData.mediaList(LittleVideoData.page(videos, start, end - start), query.get("yltoken"));
        }
        String feed = Endpoint.required(query, "udid") + "/" + channel;
        return LittleVideoData.mediaList(LittleVideoData.next(feed, videos, PAGE, query), query.get("yltoken"));
    }
}
