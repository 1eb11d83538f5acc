// Stand-in server (stubs/server): the little-video SDK's videos of followed CPs.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** user_hash, pg (from 0): the videos of the CPs that user follows (data/little-video_follows.txt), 20 a page. */
final class LvFollowEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String user = Endpoint.required(query, "user_hash");
        Set<String> cps = new HashSet<>();
        for (String[] f : LvVideos.rows("little-video_follows.txt")) {
            if (f[0].equals(user)) {
                cps.add(f[1]);
            }
        }
        List<String[]> videos = new ArrayList<>();
        for (String[] v : LvVideos.videos()) {
            if (cps.contains(v[3])) {
                videos.add(v);
            }
        }
        int page = LvVideos.number(query.get("pg"), 0);
        return LvVideos.mediaList(LvVideos.page(videos, page * 20, 20), query.get("yltoken"));
    }
}
