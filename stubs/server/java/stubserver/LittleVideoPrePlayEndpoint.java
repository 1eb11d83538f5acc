// Stand-in server (stubs/server): the little-video SDK's preload address (/video/preplay).
package stubserver;

import java.io.IOException;
import java.util.Map;

/** id: the video's play entry, as LittleVideoPlayEndpoint gives it. */
final class LittleVideoPrePlayEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        return new LittleVideoPlayEndpoint(true).answer(query, body);
    }
}
