// Stand-in server (stubs/server): the app's per-user wallpaper config endpoint (read by user.config.ConfigLoader).
package stubserver;

/** The config of data/main_user_configs.txt whose uid is asked: {"code":0,"data":{config}}, its profile, preference and privilege JSON texts as strings. */
final class MainUserConfigEndpoint extends RowEndpoint {

    MainUserConfigEndpoint() {
        super("uid", "main_user_configs.txt", true, null, "profile", "preference", "privilege", "recommendSwitch");
    }
}
