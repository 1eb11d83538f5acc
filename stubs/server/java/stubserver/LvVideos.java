// Stand-in server (stubs/server): the little-video SDK's video tables (data/little-video_*.txt) and its JSON.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reads the little-video data files and writes the SDK's answers ({"code":0,"msg":"ok","data":..}). */
final class LvVideos {

    private LvVideos() {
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
        return rows("little-video_videos.txt");
    }

    static String[] video(String id) throws IOException {
        for (String[] v : videos()) {
            if (v[0].equals(id)) {
                return v;
            }
        }
        return null;
    }

    static String[] cp(String id) throws IOException {
        for (String[] cp : rows("little-video_cps.txt")) {
            if (cp[0].equals(id)) {
                return cp;
            }
        }
        return null;
    }

    /** A video as the SDK's MediaInfo; likedBy says whether the asking user likes it. */
    static String mediaJson(String[] v, boolean liked) throws IOException {
        String[] cp = cp(v[3]);
        int likes = Integer.parseInt(v[6]) + LvLikeEndpoint.extraLikes(v[0]);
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
            sb.append(mediaJson(v, LvLikeEndpoint.likes(token, v[0])));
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
