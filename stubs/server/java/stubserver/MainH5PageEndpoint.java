// Stand-in server (stubs/server): the app's web pages (app.example/h5/page?pageId=&sid=, app.example/h5/module?mid=),
// which the home wall's news and web-navigation tiles open in the in-app browser.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A small HTML page: the page (by pageId) or module (by mid) that data/main_h5_pages.json holds, its
 * title and its links; an id it doesn't hold is 404.
 */
final class MainH5PageEndpoint extends FileEndpoint {

    MainH5PageEndpoint() {
        super("text/html; charset=utf-8");
    }

    @Override
    byte[] file(String path, String name, Map<String, String> query) throws IOException {
        JsonObject pages = new JsonParser().parse(StubServer.data("main_h5_pages.json")).getAsJsonObject();
        JsonObject ofKind = pages.getAsJsonObject(name);
        String id = query.get("page".equals(name) ? "pageId" : "mid");
        if (ofKind == null || id == null || !ofKind.has(id)) {
            return null;
        }
        JsonObject page = ofKind.getAsJsonObject(id);
        String title = escape(page.get("title").getAsString());
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1><ul>");
        for (JsonElement link : page.getAsJsonArray("links")) {
            html.append("<li><a href=\"").append(escape(link.getAsJsonObject().get("url").getAsString())).append("\">")
                    .append(escape(link.getAsJsonObject().get("title").getAsString())).append("</a></li>");
        }
        return html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
