// Stand-in server (stubs/server): a city's air quality and its 5-day forecast (weather/air).
package stubserver;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Map;

/** Answers {"result":{situsName, current{aqi, pm25, ...}, forecast{items}}} from the day's AQI. */
final class WeatherAirEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        WeatherData.City city = WeatherData.city(query.get("situs"));
        LocalDate today = LocalDate.now();
        int aqi = WeatherData.day(city, today).aqi;
        StringBuilder sb = new StringBuilder("{\"result\":{\"situsName\":").append(Endpoint.quote(city.name))
                .append(",\"current\":{\"title\":\"空气质量\",\"aqi\":").append(aqi)
                .append(",\"text\":").append(Endpoint.quote(WeatherData.aqiText(aqi)))
                .append(",\"color\":").append(Endpoint.quote(WeatherData.aqiColor(aqi)))
                .append(",\"publish\":\"08:00发布\"")
                .append(",\"pm25\":").append(aqi * 7 / 10).append(",\"pm10\":").append(aqi * 11 / 10)
                .append(",\"so2\":").append(aqi / 8).append(",\"no2\":").append(aqi / 3).append("}")
                .append(",\"forecast\":{\"title\":\"空气质量预报\",\"items\":[");
        for (int i = 0; i < 5; i++) {
            LocalDate date = today.plusDays(i);
            int a = WeatherData.day(city, date).aqi;
            sb.append(i == 0 ? "" : ",").append("{\"title\":").append(Endpoint.quote(WeatherData.aqiText(a)))
                    .append(",\"aqi\":").append(a).append(",\"color\":").append(Endpoint.quote(WeatherData.aqiColor(a)))
                    .append(",\"dateStr\":").append(Endpoint.quote(date.toString()))
                    .append(",\"dateName\":").append(Endpoint.quote(WeatherData.dateName(date))).append("}");
        }
        return sb.append("]}}}").toString();
    }
}
