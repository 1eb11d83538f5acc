// Stand-in server (stubs/server): the little-video SDK's play addresses.
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * id: the video's play address on the play host (/video/play: a list of one; /video/preplay: the
 * entry itself). Code 404 for an unknown id.
 */
final class LvPlayEndpoint implements Endpoint {

    private final boolean single;

    LvPlayEndpoint() {
        this(false);
    }

    LvPlayEndpoint(boolean single) {
        this.single = single;
    }

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String id = Endpoint.required(query, "id");
        if (LvVideos.video(id) == null) {
            return LvVideos.fail(404, "no video " + id);
        }
        String play = "{\"uri\":" + Endpoint.quote("https://play.videosdk.example/media/" + id + ".mp4")
                + ",\"showWater\":true}";
        return LvVideos.ok(single ? play : "[" + play + "]");
    }
}
