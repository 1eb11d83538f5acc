// Stand-in server (stubs/server): the app's VIP plan list (read by presenter.VipChargePresenter).
package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * Answers {"code":0,"data":[{"id","name","price"}]} with the plans of data/main-app-a_charge_sets.txt
 * that are on sale, in file order.
 */
final class MainAChargeSetEndpoint implements Endpoint {

    @Override
    public String answer(Map<String, String> query, byte[] body) throws IOException {
        StringBuilder data = new StringBuilder();
        for (String line : StubServer.data("main-app-a_charge_sets.txt").split("\n")) {
            String[] fields = line.split("\t");
            if (line.startsWith("#") || fields.length != 4 || !"1".equals(fields[3].trim())) {
                continue;
            }
            if (data.length() > 0) {
                data.append(',');
            }
            data.append("{\"id\":\"").append(fields[0]).append("\",\"name\":\"").append(fields[1])
                    .append("\",\"price\":").append(Integer.parseInt(fields[2])).append('}');
        }
        return "{\"code\":0,\"data\":[" + data + "]}";
    }
}
