// Stand-in server (stubs/server): service entry groups (home.service.example/config/serviceList?type=6 all services, 7 divination).
package stubserver;

final class MainServiceListEndpoint extends ListEndpoint {

    MainServiceListEndpoint() {
        super("main_service_groups.json");
    }
}
