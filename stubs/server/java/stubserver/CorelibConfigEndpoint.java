// Stand-in server (stubs/server): the app's remote-config endpoint (read by corelib's ConfigCache).
package stubserver;

/** The config of data/corelib_config.txt (name, tab, content a line): {"code":0,"name":..,"content":..}. */
final class CorelibConfigEndpoint extends RowEndpoint {

    CorelibConfigEndpoint() {
        super("name", "corelib_config.txt", false, "name", "content");
    }
}
