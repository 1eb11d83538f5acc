// Stand-in server (stubs/server): one day's weather detail with feels and life indices
// (weather/detail).
package stubserver;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Map;

/**
 * Answers {"result":{situsName, weather, feels, indices, daily}} for the city and date asked
 * (date yyyy-MM-dd, today when absent); daily lists yesterday and the next 6 days for the pager.
 */
final class WeatherDetailEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        WeatherData.City city = WeatherData.city(query.get("situs"));
        String dateText = query.get("date");
        LocalDate date = dateText == null || dateText.isEmpty() ? LocalDate.now() : LocalDate.parse(dateText);
        WeatherData.Day day = WeatherData.day(city, date);
        String cold = day.high < 10 ? "较冷" : day.high < 25 ? "舒适" : "炎热";
        String dress = day.high < 10 ? "羽绒服" : day.high < 25 ? "夹克" : "短袖";
        boolean rain = day.code >= 3 && day.code <= 10;
        StringBuilder sb = new StringBuilder("{\"result\":{\"situsName\":").append(Endpoint.quote(city.name))
                .append(",\"weather\":{\"code\":").append(day.code)
                .append(",\"text\":").append(Endpoint.quote(WeatherData.name(day.code)))
                .append(",\"temperature\":").append(Endpoint.quote(day.low + "~" + day.high + "℃"))
                .append(",\"publisher\":\"中央气象台\",\"pubTime\":").append(Endpoint.quote(date + "T08:00:00+08:00")).append("}")
                .append(",\"feels\":[{\"title\":\"体感\",\"text\":").append(Endpoint.quote(cold)).append("}")
                .append(",{\"title\":\"空气\",\"text\":").append(Endpoint.quote(WeatherData.aqiText(day.aqi))).append("}")
                .append(",{\"title\":\"风力\",\"text\":").append(Endpoint.quote(WeatherData.wind(city, date)[1])).append("}]")
                .append(",\"indices\":{\"items\":[{\"title\":\"生活指数\",\"items\":[")
                .append("{\"id\":\"dress\",\"name\":\"穿衣\",\"value\":").append(Endpoint.quote(dress))
                .append(",\"level\":").append(Endpoint.quote(cold)).append(",\"desc\":").append(Endpoint.quote("建议穿" + dress)).append(",\"color\":\"#4FA3E0\"}")
                .append(",{\"id\":\"umbrella\",\"name\":\"雨伞\",\"value\":").append(Endpoint.quote(rain ? "带伞" : "不带伞"))
                .append(",\"level\":").append(Endpoint.quote(rain ? "需要" : "不需要")).append(",\"desc\":").append(Endpoint.quote(rain ? "有降水，出门带伞" : "无降水"))
                .append(",\"color\":\"#4FA3E0\"}]}]}")
                .append(",\"daily\":{\"items\":[");
        LocalDate today = LocalDate.now();
        for (int i = -1; i < 7; i++) {
            LocalDate d = today.plusDays(i);
            sb.append(i == -1 ? "" : ",").append("{\"date\":").append(Endpoint.quote(d.toString()))
                    .append(",\"code\":").append(WeatherData.day(city, d).code).append("}");
        }
        return sb.append("]}}}").toString();
    }
}
