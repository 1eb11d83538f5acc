// Stand-in server (stubs/server): base of the search module's keyword searches: items of a data file whose title holds the keyword, paged.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

abstract class SearchKeywordEndpoint extends ListEndpoint {

    SearchKeywordEndpoint(String dataFile) {
        super(dataFile);
    }

    @Override
    boolean keep(JsonObject item, Map<String, String> query) {
        String keyword = query.get("keyword");
        return keyword != null && !keyword.isEmpty() && item.get("title").getAsString().contains(keyword);
    }
}
