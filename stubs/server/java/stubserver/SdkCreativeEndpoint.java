// Stand-in server (stubs/server): the ad server's creatives (ad.service.example/creative/...): the ads' pictures
// and the reward ad's video.
package stubserver;

import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.util.Map;

/**
 * A video (a name ending .mp4) is the data file "sdk_creative_" + its name, as it is (a one-second H.264 clip
 * of a few hundred bytes: no video can be encoded here), or 404; any other name is PicEndpoint's picture of its path.
 */
final class SdkCreativeEndpoint extends FileEndpoint {

    SdkCreativeEndpoint() {
        super("image/png");
    }

    @Override
    String type(String name) {
        return name.endsWith(".mp4") ? "video/mp4" : super.type(name);
    }

    @Override
    byte[] file(String path, String name, Map<String, String> query) throws IOException {
        if (!name.endsWith(".mp4")) {
            return PicEndpoint.picture(path, "png");
        }
        try {
            return StubServer.bytes("sdk_creative_" + name);
        } catch (NoSuchFileException e) {
            return null;
        }
    }
}
