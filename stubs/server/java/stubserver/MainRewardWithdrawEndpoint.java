// Stand-in server (stubs/server): the app's reward withdrawal requests (/reward/withdraw).
package stubserver;

import java.io.IOException;
import java.util.Map;

/** type, uid, money: the withdrawal, as MainRewardEndpoint answers it. */
final class MainRewardWithdrawEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        return new MainRewardEndpoint(true).answer(query, body);
    }
}
