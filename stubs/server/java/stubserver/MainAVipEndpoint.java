// Stand-in server (stubs/server): the app's VIP-membership endpoint (read by activity.vip.VipChecker).
package stubserver;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Map;

/**
 * Answers {"code":0,"data":{"expired":..,"duration":expiry}} for the asked uid from
 * data/main-app-a_vip.txt; a user without a membership is expired with no duration. A billing
 * stand-in: it holds no paid membership.
 */
final class MainAVipEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String uid = query.get("uid");
        if (uid == null || uid.isEmpty()) {
            throw new IllegalArgumentException("uid missing");
        }
        boolean expired = true;
        String duration = "";
        for (String line : StubServer.data("main-app-a_vip.txt").split("\n")) {
            String[] fields = line.split("\t");
            if (!line.startsWith("#") && fields.length == 2 && fields[0].equals(uid)) {
                LocalDate expiry = LocalDate.parse(fields[1].trim());
                expired = !LocalDate.now().isBefore(expiry);
                duration = expiry.toString();
            }
        }
        return "{\"code\":0,\"data\":{\"expired\":" + expired + ",\"duration\":\"" + duration + "\"}}";
    }
}
