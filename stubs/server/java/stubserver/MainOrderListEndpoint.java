// Stand-in server (stubs/server): a user's orders (home.service.example/order/list?uid=), newest first.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Comparator;
import java.util.Map;

/**
 * Answers the orders of data/main_orders.json whose uid is the asked one, each with the title and
 * thumbnail of the wallpaper or video it bought (from the static, QQ/WeChat and video data).
 */
final class MainOrderListEndpoint extends ListEndpoint {

    MainOrderListEndpoint() {
        super("main_orders.json");
    }

    @Override
    boolean keep(JsonObject order, Map<String, String> query) {
        if (!Endpoint.required(query, "uid").equals(order.get("uid").getAsString())) {
            return false;
        }
        int resType = order.get("resType").getAsInt();
        JsonObject resource = resType == 4 ? find("main_static_wallpapers.json", "id", order)
                : resType == 80026 || resType == 80027 ? find("main_qqwechat_wallpapers.json", "resId", order)
                : find("main_videos.json", "resId", order);
        if (resource != null) {
            order.add("title", resource.get("title"));
            order.add("thumbUrl", resource.get("thumbUrl"));
        }
        return true;
    }

    @Override
    Comparator<JsonObject> order(Map<String, String> query) {
        return byDescending("createTime");
    }

    private static JsonObject find(String dataFile, String idField, JsonObject order) {
        try {
            for (JsonElement element : new JsonParser().parse(StubServer.data(dataFile)).getAsJsonArray()) {
                if (order.get("resId").getAsString().equals(element.getAsJsonObject().get(idField).getAsString())) {
                    return element.getAsJsonObject();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }
}
