// Stand-in server (stubs/server): the little-video SDK's CP info and CP videos.
package stubserver;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * cp_id: with sz, that CP's videos, sz a page (pg from 0); without, the CP's info. Code 404 for an
 * unknown CP.
 */
final class LittleVideoCpEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String id = Endpoint.required(query, "cp_id");
        String[] cp = LittleVideoData.cp(id);
        if (cp == null) {
            return LittleVideoData.fail(404, "no cp " + id);
        }
        if (query.get("sz") == null) {
            return LittleVideoData.ok(LittleVideoData.cpJson(cp));
        }
        List<String[]> videos = LittleVideoData.videos(3, Collections.singleton(id));
        int size = Math.max(1, LittleVideoData.number(query.get("sz"), 20));
        int page = LittleVideoData.number(query.get("pg"), 0);
        return LittleVideoData.mediaList(LittleVideoData.page(videos, page * size, size), query.get("yltoken"));
    }
}
