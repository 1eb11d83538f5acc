// Stand-in server (stubs/server): the little-video SDK's media files on its play host (/media/<video_id>.mp4),
// which the play addresses name.
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * The clip of a video of data/littlevideo_videos.txt, or 404: the data file littlevideo_media.mp4 as it is
 * (a one-second H.264 clip of a few hundred bytes: no video can be encoded here).
 */
final class LittleVideoMediaEndpoint extends FileEndpoint {

    LittleVideoMediaEndpoint() {
        super("video/mp4");
    }

    @Override
    byte[] file(String path, String name, Map<String, String> query) throws IOException {
        boolean known = name.endsWith(".mp4") && LittleVideoData.video(name.substring(0, name.length() - 4)) != null;
        return known ? StubServer.bytes("littlevideo_media.mp4") : null;
    }
}
