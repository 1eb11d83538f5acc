// Stand-in server (stubs/server): the lock screen's picture packs (api.lock locktheme 1501).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * Pictures of data/lock_pictures.json whose type is among the body's PoTypeIds (all types when
 * absent), leaving out those among LastPicIds (already on the phone): {"List":[{picid,picName,picUrl}]}.
 */
final class LockPictureEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        JsonObject request = LockData.body(body);
        Set<String> types = LockData.ids(LockData.string(request, "PoTypeIds"));
        Set<String> known = LockData.ids(LockData.string(request, "LastPicIds"));
        JsonArray list = new JsonArray();
        for (JsonElement e : LockData.file("lock_pictures.json").getAsJsonObject().getAsJsonArray("pictures")) {
            JsonObject pic = e.getAsJsonObject();
            if ((types.isEmpty() || types.contains(LockData.string(pic, "type")))
                    && !known.contains(LockData.string(pic, "picid"))) {
                JsonObject item = new JsonObject();
                item.add("picid", pic.get("picid"));
                item.add("picName", pic.get("picName"));
                item.add("picUrl", pic.get("picUrl"));
                list.add(item);
            }
        }
        return LockData.list(list).toString();
    }
}
