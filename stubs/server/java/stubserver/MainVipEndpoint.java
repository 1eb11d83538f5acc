// Stand-in server (stubs/server): the app's VIP-membership endpoint (read by activity.vip.VipChecker).
package stubserver;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Map;

/**
 * Answers {"code":0,"data":{"expired":..,"duration":expiry}} for the asked uid from
 * data/main_vip.txt; a user without a membership is expired with no duration. A billing
 * stand-in: it holds no paid membership.
 */
final class MainVipEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String[] row = Endpoint.row("main_vip.txt", Endpoint.required(query, "uid"), 2);
        boolean expired = true;
        String duration = "";
        if (row != null) {
            LocalDate expiry = LocalDate.parse(row[1]);
            expired = !LocalDate.now().isBefore(expiry);
            duration = expiry.toString();
        }
        return "{\"code\":0,\"data\":{\"expired\":" + expired + ",\"duration\":\"" + duration + "\"}}";
    }
}
