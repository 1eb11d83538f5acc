// Stand-in server (stubs/server): the app's web pages on help.example (agreement, privacy, guides, VIP terms,
// advert pages), news.example (the articles that the fortune, star, news and hot lists open) and app.example
// (weather, fortune, shared links), which the app opens in its in-app browser.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

/**
 * An article (a path below one of ARTICLES' prefixes) is the item of that list whose address is the
 * article's: its title and "text"; an address no item has is 404. Other pages come from data/main_pages.txt.
 */
final class MainPageEndpoint extends PageEndpoint {

    /** Path prefix, the list's data file, the field of an item's address, the field of its title. */
    private static final String[][] ARTICLES = {
            {"/constellation/", "main_constellation_news.json", "url", "title"},
            {"/star/", "main_star_rank.json", "hasMore", "name"},
            {"/uc/", "main_uc_news.json", "url", "title"},
            {"/hot/", "main_baidu_hot_words.json", "url", "name"},
    };

    MainPageEndpoint() {
        super("main_pages.txt");
    }

    @Override
    byte[] file(String path, String name, Map<String, String> query) throws IOException {
        for (String[] list : ARTICLES) {
            if (path.startsWith(list[0])) {
                for (JsonElement element : new JsonParser().parse(StubServer.data(list[1])).getAsJsonArray()) {
                    JsonObject item = element.getAsJsonObject();
                    if (item.has("text") && ("http://news.example" + path).equals(item.get(list[2]).getAsString())) {
                        return html(item.get(list[3]).getAsString(), item.get("text").getAsString());
                    }
                }
                return null;
            }
        }
        return super.file(path, name, query);
    }
}
