// Stand-in server (stubs/server): the almanac page feed (almanac) for the date asked: the day's card
// (type 1140) from data/weather_almanac.txt and the fortune card (type 1900) that names the
// today-fortune endpoint.
package stubserver;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answers {"items":[{"type":1140,...},{"type":1900,"fetchUrl":...}]} for a valid date=yyyy-MM-dd.
 * The 1140 card's title is the date with its festival, if the data names one; its subtitle is the
 * advice row that the day of year picks.
 */
final class WeatherAlmanacEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        LocalDate date = LocalDate.parse(query.get("date"));
        String monthDay = String.format("%02d-%02d", date.getMonthValue(), date.getDayOfMonth());
        String title = date.getMonthValue() + "月" + date.getDayOfMonth() + "日";
        List<String[]> advice = new ArrayList<>();
        for (String line : StubServer.data("weather_almanac.txt").split("\n")) {
            String[] f = line.split("\t");
            if (f[0].equals(monthDay)) {
                title += " " + f[1];
            } else if (f[0].equals("yi") && f.length == 3) {
                advice.add(f);
            }
        }
        String[] day = advice.get(date.getDayOfYear() % advice.size());
        return "{\"items\":[{\"type\":1140,\"title\":" + Endpoint.quote(title)
                + ",\"subtitle\":" + Endpoint.quote("宜 " + day[1] + "  忌 " + day[2]) + "}"
                + ",{\"type\":1900,\"fetchUrl\":\"https://tq.example/api/yunshi/today\"}]}";
    }
}
