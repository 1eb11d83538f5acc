// Stand-in server (stubs/server): the little-video SDK's like endpoint (like / unlike a video).
package stubserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * id, yltoken, like (1 like, 0 unlike): records the user's like and answers the video with its new
 * count and state; a request without a user token is refused (code 401).
 */
final class LittleVideoLikeEndpoint implements Endpoint {

    private static final Map<String, Set<String>> LIKES = new HashMap<>();

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String id = Endpoint.required(query, "id");
        String token = query.get("yltoken");
        if (token == null || token.isEmpty()) {
            return LittleVideoData.fail(401, "login required");
        }
        String[] video = LittleVideoData.video(id);
        if (video == null) {
            return LittleVideoData.fail(404, "no video " + id);
        }
        synchronized (LIKES) {
            Set<String> liked = LIKES.get(token);
            if (liked == null) {
                liked = new HashSet<>();
                LIKES.put(token, liked);
            }
            if ("1".equals(query.get("like"))) {
                liked.add(id);
            } else {
                liked.remove(id);
            }
        }
        return LittleVideoData.ok(LittleVideoData.mediaJson(video, likes(token, id)));
    }

    static boolean likes(String token, String id) {
        synchronized (LIKES) {
            Set<String> liked = token == null ? null : LIKES.get(token);
            return liked != null && liked.contains(id);
        }
    }

    /** How many users liked the video here. */
    static int extraLikes(String id) {
        int n = 0;
        synchronized (LIKES) {
            for (Set<String> liked : LIKES.values()) {
                if (liked.contains(id)) {
                    n++;
                }
            }
        }
        return n;
    }
}
