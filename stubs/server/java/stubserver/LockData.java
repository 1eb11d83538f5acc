// Stand-in server (stubs/server): shared helpers of the lock screen's servers (lockapi / api.lock / news).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** Reads the lock module's data files and the request bodies its clients send. */
final class LockData {

    /** Key of the integral centre's encrypted bodies (BodyEncryptType 2), the client's placeholder. */
    private static final String BODY_KEY = "KEY_HERE";

    private LockData() {
    }

    static JsonElement file(String name) throws IOException {
        return new JsonParser().parse(StubServer.data(name));
    }

    /** The request body as a JSON object: plain JSON, or DES-encrypted JSON; empty body gives {}. */
    static JsonObject body(byte[] body) {
        if (body == null || body.length == 0) {
            return new JsonObject();
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (!text.startsWith("{")) {
            try {
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                        .generateSecret(new DESKeySpec(BODY_KEY.getBytes(StandardCharsets.UTF_8))));
                text = new String(cipher.doFinal(body), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IllegalArgumentException("body is neither JSON nor readable: " + e);
            }
        }
        if (text.isEmpty()) {
            return new JsonObject();
        }
        return new JsonParser().parse(text).getAsJsonObject();
    }

    static String string(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int integer(JsonObject obj, String key, int def) {
        JsonElement e = obj.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? def : Integer.parseInt(e.getAsString());
    }

    /** "1,2, 3" as a set of trimmed non-empty parts. */
    static Set<String> ids(String list) {
        Set<String> set = new HashSet<>();
        for (String part : list.split(",")) {
            if (!part.trim().isEmpty()) {
                set.add(part.trim());
            }
        }
        return set;
    }

    /** Whether an entry's "packages" list names the package or holds "*" (every app). */
    static boolean forPackage(JsonObject entry, String pkg) {
        for (JsonElement e : entry.getAsJsonArray("packages")) {
            if (e.getAsString().equals(pkg) || e.getAsString().equals("*")) {
                return true;
            }
        }
        return false;
    }

    static JsonObject list(JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.add("List", list);
        return answer;
    }
}
