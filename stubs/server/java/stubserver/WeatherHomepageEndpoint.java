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

        StringBuilder sb = new StringBuilder("{\"result\":{\"items\":[");
        sb.append("{\"type\":111,\"cityName\":").append(WeatherData.q(city.name))
                .append(",\"cityCode\":").append(WeatherData.q(city.code))
                .append(",\"temperature\":").append(WeatherData.q(temp + "°"))
                .append(",\"feelsLike\":").append(WeatherData.q((temp - 2) + "°"))
                .append(",\"today\":").append(WeatherData.q("今日 " + day.low + "~" + day.high + "℃"))
                .append(",\"tomorrow\":").append(WeatherData.q("明日 " + tomorrow.low + "~" + tomorrow.high + "℃"))
                .append(",\"todayAct\":").append(WeatherData.q(WeatherData.detailAct(city, today)))
                .append(",\"tomorrowAct\":").append(WeatherData.q(WeatherData.detailAct(city, today.plusDays(1))))
                .append(",\"todayCode\":").append(day.code)
                .append(",\"isNight\":").append(night)
                .append(",\"bgImg\":\"\",\"publisher\":\"中央气象台\"")
                .append(",\"pubTime\":").append(WeatherData.q(today + "T08:00:00+08:00"))
                .append(",\"aqi\":{\"icon\":\"\",\"text\":").append(WeatherData.q(WeatherData.aqiText(day.aqi) + " " + day.aqi)).append("}}");

        sb.append(",{\"type\":300,\"title\":\"24小时预报\",\"gmt\":8,\"condition\":").append(WeatherData.q(WeatherData.name(day.code)))
                .append(",\"sun\":{\"sunrise\":\"06:00:00\",\"sunset\":\"18:00:00\"}")
                .append(",\"temp\":{\"low\":").append(day.low).append(",\"height\":").append(day.high).append("},\"items\":[");
        LocalDateTime hour = now.withMinute(0).withSecond(0).withNano(0);
        for (int i = 0; i < 24; i++) {
            LocalDateTime t = hour.plusHours(i);
            WeatherData.Day d = WeatherData.day(city, t.toLocalDate());
            boolean dark = t.getHour() < 6 || t.getHour() >= 18;
            sb.append(i == 0 ? "" : ",").append("{\"type\":0,\"name\":").append(WeatherData.q(WeatherData.name(d.code)))
                    .append(",\"time\":").append(WeatherData.q(String.format("%02d:00", t.getHour())))
                    .append(",\"temp\":").append(WeatherData.tempAt(d, t.getHour()))
                    .append(",\"datetime\":").append(WeatherData.q(t.toLocalDate() + String.format(" %02d:00:00", t.getHour())))
                    .append(",\"climate\":").append(d.code)
                    .append(",\"dayType\":").append(dark ? 2 : 1).append("}");
        }
        sb.append("]}");

        sb.append(",{\"type\":200,\"future\":{\"items\":[");
        for (int i = -1; i < 15; i++) {
            LocalDate date = today.plusDays(i);
            WeatherData.Day d = WeatherData.day(city, date);
            String name = WeatherData.name(d.code);
            sb.append(i == -1 ? "" : ",").append("{\"dateStr\":").append(WeatherData.q(date.toString()))
                    .append(",\"act\":").append(WeatherData.q(WeatherData.detailAct(city, date)))
                    .append(",\"dateName\":").append(WeatherData.q(WeatherData.dateName(date)))
                    .append(",\"climate\":{\"id\":").append(d.code).append(",\"name\":").append(WeatherData.q(name))
                    .append(",\"shortName\":").append(WeatherData.q(name)).append("}")
                    .append(",\"nightClimate\":{\"id\":").append(d.code).append(",\"name\":").append(WeatherData.q(name))
                    .append(",\"shortName\":").append(WeatherData.q(name)).append("}")
                    .append(",\"winds\":{\"direction\":\"北风\",\"grade\":\"2级\"}")
                    .append(",\"temp\":{\"low\":").append(d.low).append(",\"height\":").append(d.high).append("}}");
        }
        sb.append("]}}]}}");
        return sb.toString();
    }
}
