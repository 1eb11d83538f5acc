// Stand-in server (stubs/server): the little-video SDK's videos of followed CPs.
package stubserver;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** user_hash, pg (from 0): the videos of the CPs that user follows (data/littlevideo_follows.txt), 20 a page. */
final class LittleVideoFollowEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String user = Endpoint.required(query, "user_hash");
        Set<String> cps = new HashSet<>();
        for (String[] f : LittleVideoData.rows("littlevideo_follows.txt")) {
            if (f[0].equals(user)) {
                cps.add(f[1]);
            }
        }
        List<String[]> videos = LittleVideoData.videos(3, cps);
        int page = LittleVideoData.number(query.get("pg"), 0);
        return LittleVideoData.mediaList(LittleVideoData.page(videos, page * 20, 20), query.get("yltoken"));
    }
}
