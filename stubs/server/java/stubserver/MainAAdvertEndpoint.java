// Stand-in server (stubs/server): the app's own advert list (home.service.example/advert/getAdverts, corelib.ad.AdvertLoader).
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * Answers {"code":0,"data":[..]} with the adverts of data/main-app-a_adverts.txt placed at the
 * asked position (posId), in file order; an unknown or empty position gets an empty list.
 */
final class MainAAdvertEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        String position = query.get("posId");
        StringBuilder data = new StringBuilder();
        for (String line : StubServer.data("main-app-a_adverts.txt").split("\n")) {
            String[] fields = line.split("\t", -1);
            if (!line.startsWith("#") && fields.length == 5 && fields[0].equals(position)) {
                data.append(data.length() == 0 ? "" : ",")
                        .append("{\"id\":").append(Integer.parseInt(fields[1]))
                        .append(",\"name\":\"").append(fields[2])
                        .append("\",\"picUrl\":\"").append(fields[3])
                        .append("\",\"actionUrl\":\"").append(fields[4]).append("\"}");
            }
        }
        return "{\"code\":0,\"data\":[" + data + "]}";
    }
}
