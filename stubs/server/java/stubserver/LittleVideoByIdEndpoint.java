// Stand-in server (stubs/server): base of the little-video SDK's endpoints about one video.
package stubserver;

import java.io.IOException;
import java.util.Map;

/** id: the answer about that video; code 404 for an unknown id. */
abstract class LittleVideoByIdEndpoint implements Endpoint {

    /** The answer about the video row. */
    abstract String answer(String[] video, Map<String, String> query) throws IOException;

    @Override
    public final String answer(Map<String, String> query, byte[] body) throws IOException {
        String id = Endpoint.required(query, "id");
        String[] video = LittleVideoData.video(id);
        if (video == null) {
            return LittleVideoData.fail(404, "no video " + id);
        }
        return answer(video, query);
    }
}
