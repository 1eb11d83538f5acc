// Stand-in server (stubs/server): the little-video SDK's channel list.
package stubserver;

import java.io.IOException;
import java.util.Map;

/** The channels of data/littlevideo_channels.txt. */
final class LittleVideoChannelsEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        StringBuilder sb = new StringBuilder("[");
        for (String[] c : LittleVideoData.rows("littlevideo_channels.txt")) {
            sb.append(sb.length() > 1 ? "," : "").append("{\"id\":").append(Endpoint.quote(c[0]))
                    .append(",\"name\":").append(Endpoint.quote(c[1])).append('}');
        }
        return LittleVideoData.ok(sb.append(']').toString());
    }
}
