// Stand-in server (stubs/server): city search by name prefix (situs/search) and the hot cities
// (situs/hotCities), from data/weather_cities.txt.
package stubserver;

import java.io.IOException;
import java.util.Map;

/** search: cities whose name starts with prefix; hotCities: the cities marked hot, one group. */
final class WeatherCitySearchEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String prefix = query.get("prefix");
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (WeatherData.City city : WeatherData.cities()) {
            boolean match = prefix == null ? city.hot : !prefix.isEmpty() && city.name.startsWith(prefix);
            if (!match) {
                continue;
            }
            sb.append(first ? "" : ",").append("{\"situs\":").append(Endpoint.quote(city.code))
                    .append(",\"name\":").append(Endpoint.quote(city.name));
            if (prefix != null) {
                sb.append(",\"descript\":").append(Endpoint.quote(city.province));
            }
            sb.append("}");
            first = false;
        }
        if (prefix == null) {
            return "{\"result\":{\"items\":[{\"title\":\"热门城市\",\"items\":[" + sb + "]}]}}";
        }
        return "{\"result\":{\"items\":[" + sb + "]}}";
    }
}
