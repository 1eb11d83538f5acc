// Stand-in server (stubs/server): the lock screen's pushed news (api.lock h5/news and
// h5/cleannewslist).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * News of data/lock_adnews.json meant for the query's softpackagename (or for every app, "*").
 * h5/news: the next one to push after the one shown last (lastnewsdate, id): the oldest one newer
 * than it, or the newest when none was shown; nothing newer is a bad request.
 * h5/cleannewslist ({@link CleanList}): {"List":[..all of them..]}.
 */
class LockAdNewsEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        List<JsonObject> news = news(query);
        String lastDate = query.containsKey("lastnewsdate") ? query.get("lastnewsdate").trim() : "";
        String lastId = query.containsKey("id") ? query.get("id") : "";
        JsonObject next = null;
        for (JsonObject item : news) {
            String date = LockData.string(item, "date");
            if (lastDate.isEmpty()) {
                if (next == null || date.compareTo(LockData.string(next, "date")) > 0) {
                    next = item;
                }
            } else if (date.compareTo(lastDate) > 0 && !LockData.string(item, "id").equals(lastId)
                    && (next == null || date.compareTo(LockData.string(next, "date")) < 0)) {
                next = item;
            }
        }
        if (next == null) {
            throw new IllegalArgumentException("no news after " + lastDate);
        }
        return next.toString();
    }

    /** The news for the query's package, without the package lists. */
    static List<JsonObject> news(Map<String, String> query) throws IOException {
        String pkg = query.get("softpackagename");
        if (pkg == null || pkg.isEmpty()) {
            throw new IllegalArgumentException("softpackagename missing");
        }
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement e : LockData.file("lock_adnews.json").getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            if (LockData.forPackage(item, pkg)) {
                item.remove("packages");
                news.add(item);
            }
        }
        return news;
    }

    /** h5/cleannewslist. */
    static final class CleanList implements Endpoint {

        @Override
        public String answer(Map<String, String> query, byte[] body) throws IOException {
            JsonArray list = new JsonArray();
            for (JsonObject item : news(query)) {
                list.add(item);
            }
            return LockData.list(list).toString();
        }
    }
}
