// Stand-in server (stubs/server): type-ahead words (home.service.example/search/associate?word=): the known words that hold the typed word, at most 10.
package stubserver;

import com.google.gson.JsonArray;

import java.io.IOException;
import java.util.Map;

final class SearchAssociateEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String word = query.get("word");
        JsonArray list = new JsonArray();
        if (word != null && !word.trim().isEmpty()) {
            for (String line : StubServer.data("search_words.txt").split("\n")) {
                String known = line.trim();
                if (!known.isEmpty() && known.contains(word.trim()) && list.size() < 10) {
                    list.add(known);
                }
            }
        }
        return ListEndpoint.answer(list, false, list.size());
    }
}
