// Stand-in server (stubs/server): the little-video SDK's related videos and detail feed.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * id: the other videos of the video's channel, 4 a page (pg, from 0; relate: the first page); code
 * 404 for an unknown id.
 */
final class LvRelateEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String id = Endpoint.required(query, "id");
        String[] video = LvVideos.video(id);
        if (video == null) {
            return LvVideos.fail(404, "no video " + id);
        }
        List<String[]> related = new ArrayList<>();
        for (String[] v : LvVideos.videos()) {
            if (v[1].equals(video[1]) && !v[0].equals(id)) {
                related.add(v);
            }
        }
        int page = LvVideos.number(query.get("pg"), 0);
        return LvVideos.mediaList(LvVideos.page(related, page * 4, 4), query.get("yltoken"));
    }
}
