// Stand-in server (stubs/server): what a user can withdraw (api.example/reward/balance?uid=).
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/** Answers {"code":0,"data":{"balance":yuan}}, computed from the user's records (MainCRewardRecordEndpoint). */
final class MainCRewardBalanceEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("balance", MainCRewardRecordEndpoint.balance(query.get("uid")));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", data);
        return answer.toString();
    }
}
