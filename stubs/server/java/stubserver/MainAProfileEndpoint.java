// Stand-in server (stubs/server): the app's user-profile endpoint (read by account.api.ProfileLoader).
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * Looks the asked uid up in data/main-app-a_profiles.txt and answers {"code":0,"data":{profile}},
 * or {"code":1,..} for a user it doesn't hold.
 */
final class MainAProfileEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String uid = query.get("uid");
        if (uid == null || uid.isEmpty()) {
            throw new IllegalArgumentException("uid missing");
        }
        for (String line : StubServer.data("main-app-a_profiles.txt").split("\n")) {
            String[] fields = line.split("\t", -1);
            if (!line.startsWith("#") && fields.length == 5 && fields[0].equals(uid)) {
                return "{\"code\":0,\"data\":{\"uid\":" + Long.parseLong(uid)
                        + ",\"nickName\":" + quote(fields[1])
                        + ",\"avatarUrl\":" + quote(fields[2])
                        + ",\"signature\":" + quote(fields[3])
                        + ",\"recommendEnabled\":" + Boolean.parseBoolean(fields[4].trim()) + "}}";
            }
        }
        return "{\"code\":1,\"msg\":" + quote("no user " + uid) + "}";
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
