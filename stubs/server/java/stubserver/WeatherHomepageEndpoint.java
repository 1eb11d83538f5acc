// Stand-in server (stubs/server): the weather home page (weather/homepage), computed by WeatherData.
package stubserver;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;

/**
 * Answers {"result":{"items":[...]}} for the city asked: the current weather (type 111), the next
 * 24 hours (type 300) and yesterday plus 14 days (type 200).
 */
final class WeatherHomepageEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        WeatherData.City city = WeatherData.city(query.get("city"));
        LocalDateTime now = LocalDateTime.now();
        LocalDate today = now.toLocalDate();
        WeatherData.Day day = WeatherData.day(city, today);
        WeatherData.Day tomorrow = WeatherData.day(city, today.plusDays(1));
        int temp = WeatherData.tempAt(day, now.getHour());
        boolean night = now.getHour() < 6 || now.getHour() >= 18;
        String[] sun = WeatherData.sun(city, today);

        StringBuilder sb = new StringBuilder("{\"result\":{\"items\":[");
        sb.append("{\"type\":111,\"cityName\":").append(Endpoint.quote(city.name))
                .append(",\"cityCode\":").append(Endpoint.quote(city.code))
                .append(",\"temperature\":").append(Endpoint.quote(temp + "°"))
                .append(",\"feelsLike\":").append(Endpoint.quote((temp - 2) + "°"))
                .append(",\"today\":").append(Endpoint.quote("今日 " + day.low + "~" + day.high + "℃"))
                .append(",\"tomorrow\":").append(Endpoint.quote("明日 " + tomorrow.low + "~" + tomorrow.high + "℃"))
                .append(",\"todayAct\":").append(Endpoint.quote(WeatherData.detailAct(city, today)))
                .append(",\"tomorrowAct\":").append(Endpoint.quote(WeatherData.detailAct(city, today.plusDays(1))))
                .append(",\"todayCode\":").append(day.code)
                .append(",\"isNight\":").append(night)
                .append(",\"bgImg\":\"\",\"publisher\":\"中央气象台\"")
                .append(",\"pubTime\":").append(Endpoint.quote(today + "T08:00:00+08:00"))
                .append(",\"aqi\":{\"icon\":\"\",\"text\":").append(Endpoint.quote(WeatherData.aqiText(day.aqi) + " " + day.aqi)).append("}}");

        sb.append(",{\"type\":300,\"title\":\"24小时预报\",\"gmt\":8,\"condition\":").append(Endpoint.quote(WeatherData.name(day.code)))
                .append(",\"sun\":{\"sunrise\":").append(Endpoint.quote(today + "T" + sun[0] + ":00+08:00"))
                .append(",\"sunset\":").append(Endpoint.quote(today + "T" + sun[1] + ":00+08:00")).append("}")
                .append(",\"temp\":{\"low\":").append(day.low).append(",\"height\":").append(day.high).append("},\"items\":[");
        LocalDateTime hour = now.withMinute(0).withSecond(0).withNano(0);
        for (int i = 0; i < 24; i++) {
            LocalDateTime t = hour.plusHours(i);
            WeatherData.Day d = WeatherData.day(city, t.toLocalDate());
            boolean dark = t.getHour() < 6 || t.getHour() >= 18;
            sb.append(i == 0 ? "" : ",").append("{\"type\":1,\"name\":").append(Endpoint.quote(String.format("%02d:00", t.getHour())))
                    .append(",\"time\":").append(Endpoint.quote(String.format("%02d:00", t.getHour())))
                    .append(",\"temp\":").append(WeatherData.tempAt(d, t.getHour()))
                    .append(",\"datetime\":").append(Endpoint.quote(t.toLocalDate() + String.format(" %02d:00:00", t.getHour())))
                    .append(",\"climate\":").append(d.code)
                    .append(",\"dayType\":").append(dark ? 2 : 1).append("}");
        }
        sb.append("]}");

        sb.append(",{\"type\":200,\"future\":{\"items\":[");
        for (int i = -1; i < 15; i++) {
            LocalDate date = today.plusDays(i);
            WeatherData.Day d = WeatherData.day(city, date);
            String name = WeatherData.name(d.code);
            String[] wind = WeatherData.wind(city, date);
            sb.append(i == -1 ? "" : ",").append("{\"dateStr\":").append(Endpoint.quote(date.toString()))
                    .append(",\"act\":").append(Endpoint.quote(WeatherData.detailAct(city, date)))
                    .append(",\"dateName\":").append(Endpoint.quote(WeatherData.dateName(date)))
                    .append(",\"climate\":{\"id\":").append(d.code).append(",\"name\":").append(Endpoint.quote(name))
                    .append(",\"shortName\":").append(Endpoint.quote(name)).append("}")
                    .append(",\"nightClimate\":{\"id\":").append(d.code).append(",\"name\":").append(Endpoint.quote(name))
                    .append(",\"shortName\":").append(Endpoint.quote(name)).append("}")
                    .append(",\"winds\":{\"direction\":").append(Endpoint.quote(wind[0]))
                    .append(",\"grade\":").append(Endpoint.quote(wind[1])).append("}")
                    .append(",\"temp\":{\"low\":").append(d.low).append(",\"height\":").append(d.high).append("}}");
        }
        sb.append("]}}]}}");
        return sb.toString();
    }
}
