// Stand-in server (stubs/server): the lock screen's news page (news api, act 501): categories and lists;
// the news items' own pages (news.example/lock/news/ID).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * Page pi (from 1) of the entries that data/lock_news.json holds under cAct and id (cAct 603: the
 * categories of group id, each naming its list's address; cAct 604: the news of category id), 3
 * entries a page: {"items":[..],"nextPage":url}; the next page's address is empty on the last page.
 */
final class LockNewsEndpoint implements Endpoint {

    private static final int PAGE_SIZE = 3;

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        if (!"501".equals(query.get("act"))) {
            throw new IllegalArgumentException("unknown act " + query.get("act"));
        }
        int pi = Math.max(1, Integer.parseInt(query.getOrDefault("pi", "1")));
        JsonObject byId = LockData.file("lock_news.json").getAsJsonObject().getAsJsonObject(query.get("cAct"));
        if (byId == null || !byId.has(query.get("id"))) {
            throw new IllegalArgumentException("unknown cAct/id " + query.get("cAct") + "/" + query.get("id"));
        }
        JsonArray all = byId.getAsJsonArray(query.get("id"));
        JsonArray items = new JsonArray();
        for (int i = (pi - 1) * PAGE_SIZE; i < Math.min(all.size(), pi * PAGE_SIZE); i++) {
            items.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        answer.addProperty("nextPage", pi * PAGE_SIZE < all.size()
                ? "http://news-service.example/api/?act=501&cAct=" + query.getOrDefault("cAct", "603")
                        + "&id=" + query.getOrDefault("id", "") + "&pi=" + (pi + 1) + "&assemble=5"
                : "");
        return answer.toString();
    }

    /** "/lock/news/ID": a small HTML page of the news item whose act is this address: its text and source; else 404. */
    static final class Page extends FileEndpoint {

        Page() {
            super("text/html; charset=utf-8");
        }

        @Override
        byte[] file(String path, String name, Map<String, String> query) throws IOException {
            for (Map.Entry<String, JsonElement> list : LockData.file("lock_news.json").getAsJsonObject().getAsJsonObject("604").entrySet()) {
                for (JsonElement e : list.getValue().getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    if (LockData.string(item, "act").equals("http://news.example" + path)) {
                        return PageEndpoint.html(LockData.string(item, "text"), LockData.string(item.getAsJsonObject("bottom"), "left").replace("<", "&lt;"));
                    }
                }
            }
            return null;
        }
    }
}
