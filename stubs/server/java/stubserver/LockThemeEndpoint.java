// Stand-in server (stubs/server): the lock theme shop's categories and banners (api.lock
// locktheme 1001 and 1005).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 1001 (this class): {"CataList":[..]}: the categories of data/lock_themes.json of the body's
 * CataType (all of them without one).
 * 1005 ({@link Banners}): {"List":[..]}: the banners whose Begin..End (an empty end is open) holds
 * the present time.
 */
class LockThemeEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        int cataType = LockData.integer(LockData.body(body), "CataType", 0);
        JsonArray list = new JsonArray();
        for (JsonElement e : LockData.file("lock_themes.json").getAsJsonObject().getAsJsonArray("CataList")) {
            if (cataType <= 0 || LockData.integer(e.getAsJsonObject(), "cataType", 0) == cataType) {
                list.add(e);
            }
        }
        return "{\"CataList\":" + list + "}";
    }

    /** locktheme 1005. */
    static final class Banners implements Endpoint {

        @Override
        public String answer(Map<String, String> query, byte[] body) throws IOException {
            LockData.body(body);
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JsonArray list = new JsonArray();
            for (JsonElement e : LockData.file("lock_themes.json").getAsJsonObject().getAsJsonArray("Banners")) {
                JsonObject banner = e.getAsJsonObject();
                String end = LockData.string(banner, "End");
                if (LockData.string(banner, "Begin").compareTo(now) <= 0 && (end.isEmpty() || end.compareTo(now) > 0)) {
                    JsonObject item = banner.deepCopy();
                    item.remove("Begin");
                    item.remove("End");
                    list.add(item);
                }
            }
            return LockData.list(list).toString();
        }
    }
}
