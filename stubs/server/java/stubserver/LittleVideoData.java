// Stand-in server (stubs/server): the little-video SDK's video tables (data/littlevideo_*.txt) and its JSON.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reads the little-video data files and writes the SDK's answers ({"code":0,"msg":"ok","data":..}). */
final class LittleVideoData {

    /** Per feed (a device's, of a channel): how many videos it has handed out. */
    private static final Map<String, Integer> CURSORS = new HashMap<>();

    private LittleVideoData() {
    }

    /** The rows of a tab-separated data file, comments and blank lines left out. */
    static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : StubServer.data(file).split("\n")) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    /** Every video row: video_id, channel_id, ugc, cp_id, title, duration_s, like_num, comment_num. */
    static List<String[]> videos() throws IOException {
        return rows("littlevideo_videos.txt");
    }

    /** The videos whose field at column is one of the values. */
    static List<String[]> videos(int column, Collection<String> values) throws IOException {
        List<String[]> videos = new ArrayList<>();
        for (String[] v : videos()) {
            if (values.contains(v[column])) {
                videos.add(v);
            }
        }
        return videos;
    }

    static String[] video(String id) throws IOException {
        return Endpoint.row("littlevideo_videos.txt", id, 8);
    }

    static String[] cp(String id) throws IOException {
        return Endpoint.row("littlevideo_cps.txt", id, 3);
    }

    /** The feed's next count videos: from the start when load_type is 0 or the feed is new. */
    static List<String[]> next(String feed, List<String[]> videos, int count, Map<String, String> query) {
        synchronized (CURSORS) {
            Integer cursor = CURSORS.get(feed);
            int from = "0".equals(query.get("load_type")) || cursor == null ? 0 : cursor;
            List<String[]> page = page(videos, from, count);
            CURSORS.put(feed, from + page.size());
            return page;
        }
    }

    /** A video as the SDK's MediaInfo; likedBy says whether the asking user likes it. */
    static String mediaJson(String[] v, boolean liked) throws IOException {
        String[] cp = cp(v[3]);
        int likes = Integer.parseInt(v[6]) + LittleVideoLikeEndpoint.extraLikes(v[0]);
        return "{\"video_id\":" + Endpoint.quote(v[0]) + ",\"title\":" + Endpoint.quote(v[4])
                + ",\"image\":" + Endpoint.quote("https://static.videosdk.example/cover/" + v[0] + ".jpg")
                + ",\"duration\":" + v[5] + ",\"like_num\":" + likes + ",\"comment_num\":" + v[7]
                + ",\"is_like\":" + (liked ? 1 : 0)
                + ",\"provider\":" + (cp == null ? "null" : cpJson(cp)) + "}";
    }

    static String cpJson(String[] cp) {
        return "{\"id\":" + Endpoint.quote(cp[0]) + ",\"name\":" + Endpoint.quote(cp[1]) + ",\"avatar\":" + Endpoint.quote(cp[2]) + "}";
    }

    /** A list of videos as the data of a MediaList answer, with the asking user's likes. */
    static String mediaList(List<String[]> videos, String token) throws IOException {
        StringBuilder sb = new StringBuilder("[");
        for (String[] v : videos) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(mediaJson(v, LittleVideoLikeEndpoint.likes(token, v[0])));
        }
        return ok(sb.append(']').toString());
    }

    /** Items [from, from + count) of the list, fewer at its end. */
    static <T> List<T> page(List<T> list, int from, int count) {
        List<T> page = new ArrayList<>();
        for (int i = Math.max(from, 0); i < list.size() && page.size() < count; i++) {
            page.add(list.get(i));
        }
        return page;
    }

    static int number(String text, int def) {
        try {
            return text == null ? def : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String ok(String data) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    static String fail(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + Endpoint.quote(msg) + "}";
    }
}
