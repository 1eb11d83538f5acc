// Stand-in server (stubs/server): the app's config values (home.service.example/config/value?key=).
package stubserver;

/** The value of data/main_config_values.txt (key, tab, value a line): {"code":0,"value":..}. */
final class MainConfigValueEndpoint extends RowEndpoint {

    MainConfigValueEndpoint() {
        super("key", "main_config_values.txt", false, null, "value");
    }
}
