// Stand-in server (stubs/server): the app's configured hot words (home.service.example/config/hotWords?count=n): the n of highest weight.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;

final class MainHotWordsEndpoint extends ListEndpoint {

    MainHotWordsEndpoint() {
        super("main_hot_words.json");
    }

    @Override
    boolean keep(JsonObject item, Map<String, String> query) {
        return true;
    }

    @Override
    Comparator<JsonObject> order(Map<String, String> query) {
        return byDescending("weight");
    }

    @Override
    public String answer(Map<String, String> query, byte[] body) throws java.io.IOException {
        query.put("ps", query.get("count"));
        query.put("pi", "1");
        return super.answer(query, body);
    }
}
