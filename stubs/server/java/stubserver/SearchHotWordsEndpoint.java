// Stand-in server (stubs/server): the search page's hot words (home.service.example/search/hotWords), top words (count 1) first.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;

final class SearchHotWordsEndpoint extends ListEndpoint {

    SearchHotWordsEndpoint() {
        super("search_hot_words.json");
    }

    @Override
    Comparator<JsonObject> order(Map<String, String> query) {
        return Comparator.comparingInt(item -> item.get("count").getAsInt() == 1 ? 0 : 1);
    }

    @Override
    public String answer(Map<String, String> query, byte[] body) throws java.io.IOException {
        query.put("ps", "100");
        return super.answer(query, body);
    }
}
