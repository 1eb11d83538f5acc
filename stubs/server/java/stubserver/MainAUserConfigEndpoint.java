// Stand-in server (stubs/server): the app's per-user wallpaper config endpoint (read by user.config.ConfigLoader).
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * Looks the asked uid up in data/main-app-a_user_configs.txt and answers {"code":0,"data":{config}}
 * with the profile, preference and privilege JSON texts as strings, or {"code":1,..} for a user it
 * doesn't hold.
 */
final class MainAUserConfigEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String uid = query.get("uid");
        if (uid == null || uid.isEmpty()) {
            throw new IllegalArgumentException("uid missing");
        }
        for (String line : StubServer.data("main-app-a_user_configs.txt").split("\n")) {
            String[] fields = line.split("\t", -1);
            if (!line.startsWith("#") && fields.length == 5 && fields[0].equals(uid)) {
                return "{\"code\":0,\"data\":{\"profile\":" + quote(fields[1])
                        + ",\"preference\":" + quote(fields[2])
                        + ",\"privilege\":" + quote(fields[3])
                        + ",\"recommendSwitch\":" + Boolean.parseBoolean(fields[4].trim()) + "}}";
            }
        }
        return "{\"code\":1,\"msg\":" + quote("no config for user " + uid) + "}";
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
