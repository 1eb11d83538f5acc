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
        String name = Endpoint.required(query, "name");
        String[] row = Endpoint.row("remote_config.txt", name, 2);
        if (row == null) {
            return "{\"code\":1,\"msg\":" + Endpoint.quote("no config named " + name) + "}";
        }
        return "{\"code\":0,\"name\":" + Endpoint.quote(name) + ",\"content\":" + Endpoint.quote(row[1]) + "}";
    }
}
