// Stand-in server (stubs/server): the almanac page feed (almanac): the fortune card (type 1900)
// that names the today-fortune endpoint.
package stubserver;

import java.time.LocalDate;
import java.util.Map;

/** Answers {"items":[{"type":1900,"fetchUrl":...}]} for a valid date=yyyy-MM-dd. */
final class WeatherAlmanacEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) {
        LocalDate.parse(query.get("date"));
        return "{\"items\":[{\"type\":1900,\"fetchUrl\":\"https://tq.example/api/yunshi/today\"}]}";
    }
}
