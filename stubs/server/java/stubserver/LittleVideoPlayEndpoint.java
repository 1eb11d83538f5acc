// Stand-in server (stubs/server): the little-video SDK's play addresses.
package stubserver;

import java.util.Map;

/**
 * id: the video's play address on the play host (/video/play: a list of one; /video/preplay: the
 * entry itself). Code 404 for an unknown id.
 */
final class LittleVideoPlayEndpoint extends LittleVideoByIdEndpoint {

    private final boolean single;

    LittleVideoPlayEndpoint() {
        this(false);
    }

    LittleVideoPlayEndpoint(boolean single) {
        this.single = single;
    }

    @Override
    String answer(String[] video, Map<String, String> query) {
        String play = "{\"uri\":" + Endpoint.quote("https://play.videosdk.example/media/" + video[0] + ".mp4")
                + ",\"showWater\":true}";
        return LittleVideoData.ok(single ? play : "[" + play + "]");
    }
}
