// Stand-in server (stubs/server): a city's current weather for the background refresh
// (weather/plugin), computed by WeatherData.
package stubserver;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;

/** Answers {"result":{weatherCode, tempValue, temperature, text, cityCode, aqi, sun, daily}}. */
final class WeatherPluginEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        WeatherData.City city = WeatherData.city(query.get("situs"));
        LocalDateTime now = LocalDateTime.now();
        WeatherData.Day day = WeatherData.day(city, now.toLocalDate());
        int temp = WeatherData.tempAt(day, now.getHour());
        String[] sun = WeatherData.sun(city, now.toLocalDate());
        StringBuilder sb = new StringBuilder("{\"result\":{\"weatherCode\":").append(day.code)
                .append(",\"tempValue\":").append(temp)
                .append(",\"temperature\":").append(Endpoint.quote(temp + "°"))
                .append(",\"text\":").append(Endpoint.quote(WeatherData.name(day.code)))
                .append(",\"cityCode\":").append(Endpoint.quote(city.code))
                .append(",\"requestTime\":").append(System.currentTimeMillis())
                .append(",\"aqi\":{\"aqi\":").append(day.aqi).append(",\"pm25\":").append(day.aqi * 7 / 10)
                .append(",\"text\":").append(Endpoint.quote(WeatherData.aqiText(day.aqi))).append("}")
                .append(",\"sun\":{\"sunrise\":").append(Endpoint.quote(sun[0]))
                .append(",\"sunset\":").append(Endpoint.quote(sun[1])).append("},\"daily\":[");
        for (int i = 0; i < 5; i++) {
            LocalDate date = now.toLocalDate().plusDays(i);
            WeatherData.Day d = WeatherData.day(city, date);
            sb.append(i == 0 ? "" : ",").append("{\"dateStr\":").append(Endpoint.quote(date.toString()))
                    .append(",\"climate\":{\"id\":").append(d.code).append(",\"name\":").append(Endpoint.quote(WeatherData.name(d.code))).append("}")
                    .append(",\"temp\":{\"low\":").append(d.low).append(",\"height\":").append(d.high).append("}}");
        }
        return sb.append("]}}").toString();
    }
}
