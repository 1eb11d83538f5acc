// Stand-in server (stubs/server): service entry groups (home.service.example/config/serviceList?type=6 all services, 7 divination).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;

final class MainBServiceListEndpoint extends MainBListEndpoint {

    MainBServiceListEndpoint() {
        super("main_b_service_groups.json");
    }
}
