// Stand-in server (stubs/server): the little-video SDK's related videos and detail feed.
package stubserver;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * id: the other videos of the video's channel, 4 a page (pg, from 0; relate: the first page); code
 * 404 for an unknown id.
 */
final class LittleVideoRelateEndpoint extends LittleVideoByIdEndpoint {

    @Override
    String answer(String[] video, Map<String, String> query) throws IOException {
        List<String[]> related = LittleVideoData.videos(1, Collections.singleton(video[1]));
        related.removeIf(v -> v[0].equals(video[0]));
        int page = LittleVideoData.number(query.get("pg"), 0);
        return LittleVideoData.mediaList(LittleVideoData.page(related, page * 4, 4), query.get("yltoken"));
    }
}
