// Stand-in server (stubs/server): the little-video SDK's comments (list and add).
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * video_id (+ timestamp and sign, as the SDK signs them): the video's comments, from
 * data/littlevideo_comments.txt and those added here. With content: adds one, which needs a user
 * token (yltoken; code 401 without).
 */
final class LittleVideoCommentEndpoint implements Endpoint {

    private static final List<String[]> ADDED = new ArrayList<>();

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String videoId = Endpoint.required(query, "video_id");
        Endpoint.required(query, "timestamp");
        Endpoint.required(query, "sign");
        String content = query.get("content");
        if (content != null) {
            String token = query.get("yltoken");
            if (token == null || token.isEmpty()) {
                return LittleVideoData.fail(401, "login required");
            }
            if (content.trim().isEmpty()) {
                return LittleVideoData.fail(400, "empty comment");
            }
            synchronized (ADDED) {
                ADDED.add(new String[]{videoId, "user_" + token.substring(0, Math.min(4, token.length())), content.trim()});
            }
            return "{\"code\":0,\"msg\":\"ok\"}";
        }
        List<String[]> all = new ArrayList<>(LittleVideoData.rows("littlevideo_comments.txt"));
        synchronized (ADDED) {
            all.addAll(ADDED);
        }
        StringBuilder sb = new StringBuilder("[");
        for (String[] c : all) {
            if (c[0].equals(videoId)) {
                sb.append(sb.length() > 1 ? "," : "").append("{\"nickname\":").append(Endpoint.quote(c[1]))
                        .append(",\"content\":").append(Endpoint.quote(c[2])).append('}');
            }
        }
        return LittleVideoData.ok(sb.append(']').toString());
    }
}
