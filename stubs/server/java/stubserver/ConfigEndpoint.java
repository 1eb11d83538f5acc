// Stand-in server (stubs/server): the app's remote-config endpoint (read by corelib's ConfigCache).
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * Looks the asked config name up in data/remote_config.txt (name, tab, content a line) and answers
 * {"code":0,"name":..,"content":..}, or {"code":1,..} for a name it doesn't hold.
 */
final class ConfigEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String name = query.get("name");
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("name missing");
        }
        for (String line : StubServer.data("remote_config.txt").split("\n")) {
            int tab = line.indexOf('\t');
            if (!line.startsWith("#") && tab > 0 && line.substring(0, tab).equals(name)) {
                return "{\"code\":0,\"name\":" + quote(name) + ",\"content\":" + quote(line.substring(tab + 1).trim()) + "}";
            }
        }
        return "{\"code\":1,\"msg\":" + quote("no config named " + name) + "}";
    }

    /** The text as a JSON string. */
    private static String quote(String text) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
