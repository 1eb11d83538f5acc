// Stand-in server (stubs/server): the fortune user-info report (yunshi/userInfo).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Accepts a body with personal name, birthday and sex ("男" or "女") and answers {"code":0,...};
 * anything missing or a wrong sex answers {"code":1,"msg":...}. An empty body (a DELETE) is taken.
 */
final class WeatherUserInfoEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) {
        String json = new String(body, StandardCharsets.UTF_8);
        String reqid = Integer.toHexString(json.hashCode());
        if (json.trim().isEmpty()) {
            return "{\"code\":0,\"msg\":\"ok\",\"reqid\":\"" + reqid + "\"}";
        }
        String name = WeatherFortuneEndpoint.field(json, "name");
        String birthday = WeatherFortuneEndpoint.field(json, "birthday");
        String sex = WeatherFortuneEndpoint.field(json, "sex");
        if (name == null || name.isEmpty() || birthday == null || !("男".equals(sex) || "女".equals(sex))) {
            return "{\"code\":1,\"msg\":\"bad personal info\",\"reqid\":\"" + reqid + "\"}";
        }
        return "{\"code\":0,\"msg\":\"ok\",\"reqid\":\"" + reqid + "\"}";
    }
}
