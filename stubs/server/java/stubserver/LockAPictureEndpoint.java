// Stand-in server (stubs/server): the lock screen's picture packs (api.lock locktheme 1501).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * Pictures of data/lock-a_pictures.json whose type is among the body's PoTypeIds (all types when
 * absent), leaving out those among LastPicIds (already on the phone): {"List":[{picid,picName,picUrl}]}.
 */
final class LockAPictureEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        JsonObject request = LockAData.body(body);
        Set<String> types = LockAData.ids(LockAData.string(request, "PoTypeIds"));
        Set<String> known = LockAData.ids(LockAData.string(request, "LastPicIds"));
        JsonArray list = new JsonArray();
        for (JsonElement e : LockAData.file("lock-a_pictures.json").getAsJsonObject().getAsJsonArray("pictures")) {
            JsonObject pic = e.getAsJsonObject();
            if ((types.isEmpty() || types.contains(LockAData.string(pic, "type")))
                    && !known.contains(LockAData.string(pic, "picid"))) {
                JsonObject item = new JsonObject();
                item.add("picid", pic.get("picid"));
                item.add("picName", pic.get("picName"));
                item.add("picUrl", pic.get("picUrl"));
                list.add(item);
            }
        }
        return LockAData.list(list).toString();
    }
}
