// Stand-in server (stubs/server): the little-video SDK's video detail.
package stubserver;

import java.io.IOException;
import java.util.Map;

/** id: the video (code 404 for an unknown id). */
final class LvDetailEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String id = Endpoint.required(query, "id");
        String[] video = LvVideos.video(id);
        if (video == null) {
            return LvVideos.fail(404, "no video " + id);
        }
        return LvVideos.ok(LvVideos.mediaJson(video, LvLikeEndpoint.likes(query.get("yltoken"), id)));
    }
}
