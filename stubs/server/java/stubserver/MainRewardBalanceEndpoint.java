// Stand-in server (stubs/server): what a user can withdraw (api.example/reward/balance?uid=).
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/** Answers {"code":0,"data":{"balance":yuan}}, computed from the user's records (MainRewardRecordEndpoint). */
final class MainRewardBalanceEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("balance", MainRewardRecordEndpoint.balance(query.get("uid")));
        return Endpoint.ok(data);
    }
}
