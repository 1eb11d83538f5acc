// Stand-in server (stubs/server): the little-video SDK's pictures on its static host: video covers
// (/cover/<video_id>.jpg), CP avatars and ad images (/avatar/*, /cover/*, as the data files name them).
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * A picture the stand-in's answers name: the cover of a video of data/littlevideo_videos.txt, or an
 * address that data/littlevideo_cps.txt (avatar) or data/littlevideo_ads.txt (image) holds; PicEndpoint's
 * picture of its path, as JPEG. Any other path is 404.
 */
final class LittleVideoPicEndpoint extends FileEndpoint {

    LittleVideoPicEndpoint() {
        super("image/jpeg");
    }

    @Override
    byte[] file(String path, String name, Map<String, String> query) throws IOException {
        String url = "https://static.videosdk.example" + path;
        boolean named = path.equals("/cover/" + name) && name.endsWith(".jpg")
                && LittleVideoData.video(name.substring(0, name.length() - 4)) != null;
        for (String[] cp : LittleVideoData.rows("littlevideo_cps.txt")) {
            named |= cp[2].equals(url);
        }
        for (String[] ad : LittleVideoData.rows("littlevideo_ads.txt")) {
            named |= ad[3].equals(url);
        }
        return named ? PicEndpoint.picture(path, "jpg") : null;
    }
}
