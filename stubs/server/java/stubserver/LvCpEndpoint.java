// Stand-in server (stubs/server): the little-video SDK's CP info and CP videos.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * cp_id: with sz, that CP's videos, sz a page (pg from 0); without, the CP's info. Code 404 for an
 * unknown CP.
 */
final class LvCpEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String id = Endpoint.required(query, "cp_id");
        String[] cp = LvVideos.cp(id);
        if (cp == null) {
            return LvVideos.fail(404, "no cp " + id);
        }
        if (query.get("sz") == null) {
            return LvVideos.ok(LvVideos.cpJson(cp));
        }
        List<String[]> videos = new ArrayList<>();
        for (String[] v : LvVideos.videos()) {
            if (v[3].equals(id)) {
                videos.add(v);
            }
        }
        int size = Math.max(1, LvVideos.number(query.get("sz"), 20));
        int page = LvVideos.number(query.get("pg"), 0);
        return LvVideos.mediaList(LvVideos.page(videos, page * size, size), query.get("yltoken"));
    }
}
