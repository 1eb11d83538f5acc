// Stand-in server (stubs/server): the little-video SDK's video detail.
package stubserver;

import java.io.IOException;
import java.util.Map;

/** id: the video (code 404 for an unknown id). */
final class LittleVideoDetailEndpoint extends LittleVideoByIdEndpoint {

    @Override
    String answer(String[] video, Map<String, String> query) throws IOException {
        return LittleVideoData.ok(LittleVideoData.mediaJson(video, LittleVideoLikeEndpoint.likes(query.get("yltoken"), video[0])));
    }
}
