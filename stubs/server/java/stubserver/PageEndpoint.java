// Stand-in server (stubs/server): the base of the endpoints that answer small web pages (articles, guides,
// landing pages) from a table of pages.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A small HTML page: the row of the data file (tab-separated: path, title, text in HTML) for the request's
 * path, else the row of the nearest "prefix/*" above it; a path of no row is 404.
 */
abstract class PageEndpoint extends FileEndpoint {

    private final String dataFile;

    PageEndpoint(String dataFile) {
        super("text/html; charset=utf-8");
        this.dataFile = dataFile;
    }

    @Override
    byte[] file(String path, String name, Map<String, String> query) throws IOException {
        String[] page = Endpoint.row(dataFile, path, 3);
        for (int slash = path.lastIndexOf('/'); page == null && slash >= 0; slash = path.lastIndexOf('/', slash - 1)) {
            page = Endpoint.row(dataFile, path.substring(0, slash) + "/*", 3);
        }
        return page == null ? null : html(page[1], page[2]);
    }

    /** The page of this title (plain text, escaped here) and text (HTML). */
    static byte[] html(String title, String text) {
        title = title.replace("&", "&amp;").replace("<", "&lt;");
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
