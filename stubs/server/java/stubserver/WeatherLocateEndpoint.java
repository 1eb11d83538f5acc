// Stand-in server (stubs/server): the city nearest a coordinate (situs/locate).
package stubserver;

import java.io.IOException;
import java.util.Map;

/** Answers {"result":{"situs","name"}} for the city of data/weather_cities.txt nearest marsLat/marsLng. */
final class WeatherLocateEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        double lat = Double.parseDouble(query.get("marsLat"));
        double lng = Double.parseDouble(query.get("marsLng"));
        WeatherData.City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (WeatherData.City city : WeatherData.cities()) {
            double dLat = city.lat - lat;
            double dLng = (city.lng - lng) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = city;
            }
        }
        return "{\"result\":{\"situs\":" + Endpoint.quote(best.code) + ",\"name\":" + Endpoint.quote(best.name) + "}}";
    }
}
