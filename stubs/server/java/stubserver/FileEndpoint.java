// Stand-in server (stubs/server): the base of the endpoints that answer a file (an image, a download, a
// web page) rather than JSON.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * Answers a file computed from the request's path and query, of its own content type. A route
 * "host/prefix/*" hands it every path below the prefix.
 */
abstract class FileEndpoint implements Endpoint {

    /** The file's content type. */
    private final String type;

    FileEndpoint(String type) {
        this.type = type;
    }

    /** The content type of the file of this name: by default the endpoint's own. */
    String type(String name) {
        return type;
    }

    /** The file for this path (name: its last part) and query, or null for none (404). */
    abstract byte[] file(String path, String name, Map<String, String> query) throws IOException;

    @Override
    public String answer(Map<String, String> query, byte[] body) {
        throw new UnsupportedOperationException("a file is sent by send");
    }

    final void send(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] file = file(path, name, StubServer.parse(exchange.getRequestURI().getRawQuery()));
        exchange.getResponseHeaders().set("Content-Type", type(name));
        exchange.sendResponseHeaders(file == null ? 404 : 200, file == null || file.length == 0 ? -1 : file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (file != null) {
                out.write(file);
            }
        }
    }
}
