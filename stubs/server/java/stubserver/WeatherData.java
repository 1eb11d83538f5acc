// Stand-in server (stubs/server): the weather module's data, read from data/weather_cities.txt and
// data/weather_climate.txt, and the weather of a city on a day computed from them.
package stubserver;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * A day's weather: the city's row for the month gives the range and the weather codes; the day of
 * year picks the code and shifts the range by up to 2 degrees, so every day is reproducible.
 */
final class WeatherData {

    static final String[] NAMES = new String[54];

    static {
        String[][] pairs = {{"0", "晴"}, {"1", "多云"}, {"2", "阴"}, {"3", "阵雨"}, {"4", "雷阵雨"}, {"7", "小雨"},
                {"8", "中雨"}, {"9", "大雨"}, {"14", "小雪"}, {"15", "中雪"}, {"18", "雾"}, {"53", "霾"}};
        for (String[] pair : pairs) {
            NAMES[Integer.parseInt(pair[0])] = pair[1];
        }
    }

    static final class City {
        String code;
        String name;
        String province;
        double lat;
        double lng;
        boolean hot;
    }

    static final class Day {
        LocalDate date;
        int code;
        int low;
        int high;
        int aqi;
    }

    private WeatherData() {
    }

    static List<City> cities() throws IOException {
        List<City> cities = new ArrayList<>();
        for (String line : StubServer.data("weather_cities.txt").split("\n")) {
            String[] f = line.split("\t");
            if (line.startsWith("#") || f.length < 6) {
                continue;
            }
            City city = new City();
            city.code = f[0];
            city.name = f[1];
            city.province = f[2];
            city.lat = Double.parseDouble(f[3]);
            city.lng = Double.parseDouble(f[4]);
            city.hot = "1".equals(f[5].trim());
            cities.add(city);
        }
        return cities;
    }

    /** The city of the code; an unknown code is a bad request. */
    static City city(String code) throws IOException {
        for (City city : cities()) {
            if (city.code.equals(code)) {
                return city;
            }
        }
        throw new IllegalArgumentException("unknown city " + code);
    }

    static Day day(City city, LocalDate date) throws IOException {
        for (String line : StubServer.data("weather_climate.txt").split("\n")) {
            String[] f = line.split("\t");
            if (line.startsWith("#") || f.length < 6 || !f[0].equals(city.code)
                    || Integer.parseInt(f[1]) != date.getMonthValue()) {
                continue;
            }
            String[] codes = f[5].trim().split(",");
            int n = date.getDayOfYear();
            Day day = new Day();
            day.date = date;
            day.code = Integer.parseInt(codes[n % codes.length]);
            int shift = n % 5 - 2;
            day.low = Integer.parseInt(f[2]) + shift;
            day.high = Integer.parseInt(f[3]) + shift;
            day.aqi = Integer.parseInt(f[4]) + (n * 7) % 40;
            return day;
        }
        throw new IllegalStateException("no climate for " + city.code + " in month " + date.getMonthValue());
    }

    /** The temperature at an hour: lowest at 5 o'clock, highest at 14 o'clock. */
    static int tempAt(Day day, int hour) {
        double phase = Math.cos((hour - 14) / 24.0 * 2 * Math.PI);
        return (int) Math.round(day.low + (day.high - day.low) * (phase + 1) / 2);
    }

    /** Sunrise and sunset ("HH:mm", Beijing time) at the city on the day, from its latitude and longitude. */
    static String[] sun(City city, LocalDate date) {
        int n = date.getDayOfYear();
        double decl = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (n + 10) / 365));
        double lat = Math.toRadians(city.lat);
        double b = 2 * Math.PI * (n - 81) / 364;
        double noon = 720 + (120 - city.lng) * 4 - (9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b));
        double half = Math.toDegrees(Math.acos((Math.sin(Math.toRadians(-0.833)) - Math.sin(lat) * Math.sin(decl))
                / (Math.cos(lat) * Math.cos(decl)))) * 4;
        return new String[]{hhmm(noon - half), hhmm(noon + half)};
    }

    private static String hhmm(double minutes) {
        int m = (int) Math.round(minutes);
        return String.format("%02d:%02d", m / 60, m % 60);
    }

    /** The wind {direction, grade} of the city on the day, from data/weather_winds.txt. */
    static String[] wind(City city, LocalDate date) throws IOException {
        String[] row = Endpoint.row("weather_winds.txt", city.code, 3);
        if (row == null) {
            throw new IllegalStateException("no winds for " + city.code);
        }
        String[] directions = row[1].split(",");
        String[] grades = row[2].split(",");
        int n = date.getDayOfYear();
        return new String[]{directions[n % directions.length], grades[n % grades.length]};
    }

    static String name(int code) {
        return code >= 0 && code < NAMES.length && NAMES[code] != null ? NAMES[code] : "";
    }

    static String aqiText(int aqi) {
        return aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度污染" : aqi <= 200 ? "中度污染" : "重度污染";
    }

    static String aqiColor(int aqi) {
        return aqi <= 50 ? "#4CAF50" : aqi <= 100 ? "#FFC107" : aqi <= 150 ? "#FF9800" : aqi <= 200 ? "#F44336" : "#9C27B0";
    }

    static String weekday(LocalDate date) {
        return "周" + "一二三四五六日".charAt(date.getDayOfWeek().getValue() - 1);
    }

    /** 昨天, 今天, 明天 or the weekday. */
    static String dateName(LocalDate date) {
        long offset = date.toEpochDay() - LocalDate.now().toEpochDay();
        return offset == -1 ? "昨天" : offset == 0 ? "今天" : offset == 1 ? "明天" : weekday(date);
    }

    /** The act link of a city's weather detail on a day. */
    static String detailAct(City city, LocalDate date) {
        return "https://weatherapi.weather-service.example/api/weather/detail?situs=" + city.code + "&date=" + date;
    }
}
