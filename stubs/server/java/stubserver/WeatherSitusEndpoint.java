// Stand-in server (stubs/server): a city's weather for the city manager (weather/situs).
package stubserver;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;

/** Answers {"result":{situs, current, air, daily[today and 5 days]}} computed by WeatherData. */
final class WeatherSitusEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        WeatherData.City city = WeatherData.city(query.get("situs"));
        LocalDate today = LocalDate.now();
        WeatherData.Day day = WeatherData.day(city, today);
        StringBuilder sb = new StringBuilder("{\"result\":{\"situs\":").append(WeatherData.q(city.code))
                .append(",\"current\":{\"code\":").append(WeatherData.q(String.valueOf(day.code)))
                .append(",\"temp\":").append(WeatherData.q(WeatherData.tempAt(day, LocalDateTime.now().getHour()) + "°")).append("}")
                .append(",\"air\":{\"color\":").append(WeatherData.q(WeatherData.aqiColor(day.aqi)))
                .append(",\"text\":").append(WeatherData.q(WeatherData.aqiText(day.aqi))).append("},\"daily\":[");
        for (int i = 0; i <= 5; i++) {
            LocalDate date = today.plusDays(i);
            WeatherData.Day d = WeatherData.day(city, date);
            String name = WeatherData.name(d.code);
            sb.append(i == 0 ? "" : ",").append("{\"dateStr\":").append(WeatherData.q(date.toString()))
                    .append(",\"act\":").append(WeatherData.q(WeatherData.detailAct(city, date)))
                    .append(",\"dateName\":").append(WeatherData.q(WeatherData.dateName(date)))
                    .append(",\"aqiText\":").append(WeatherData.q(WeatherData.aqiText(d.aqi)))
                    .append(",\"aqiColor\":").append(WeatherData.q(WeatherData.aqiColor(d.aqi)))
                    .append(",\"climate\":{\"id\":").append(d.code).append(",\"name\":").append(WeatherData.q(name))
                    .append(",\"shortName\":").append(WeatherData.q(name)).append("}")
                    .append(",\"temp\":{\"low\":").append(d.low).append(",\"height\":").append(d.high).append("}}");
        }
        return sb.append("]}}").toString();
    }
}
