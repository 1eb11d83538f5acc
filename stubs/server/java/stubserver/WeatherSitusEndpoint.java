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
        StringBuilder sb = new StringBuilder("{\"result\":{\"situs\":").append(Endpoint.quote(city.code))
                .append(",\"current\":{\"code\":").append(Endpoint.quote(String.valueOf(day.code)))
                .append(",\"temp\":").append(Endpoint.quote(WeatherData.tempAt(day, LocalDateTime.now().getHour()) + "°")).append("}")
                .append(",\"air\":{\"color\":").append(Endpoint.quote(WeatherData.aqiColor(day.aqi)))
                .append(",\"text\":").append(Endpoint.quote(WeatherData.aqiText(day.aqi))).append("},\"daily\":[");
        for (int i = 0; i <= 5; i++) {
            LocalDate date = today.plusDays(i);
            WeatherData.Day d = WeatherData.day(city, date);
            String name = WeatherData.name(d.code);
            sb.append(i == 0 ? "" : ",").append("{\"dateStr\":").append(Endpoint.quote(date.toString()))
                    .append(",\"act\":").append(Endpoint.quote(WeatherData.detailAct(city, date)))
                    .append(",\"dateName\":").append(Endpoint.quote(WeatherData.dateName(date)))
                    .append(",\"aqiText\":").append(Endpoint.quote(WeatherData.aqiText(d.aqi)))
                    .append(",\"aqiColor\":").append(Endpoint.quote(WeatherData.aqiColor(d.aqi)))
                    .append(",\"climate\":{\"id\":").append(d.code).append(",\"name\":").append(Endpoint.quote(name))
                    .append(",\"shortName\":").append(Endpoint.quote(name)).append("}")
                    .append(",\"temp\":{\"low\":").append(d.low).append(",\"height\":").append(d.high).append("}}");
        }
        return sb.append("]}}").toString();
    }
}
