// Stand-in server (stubs/server): the app's user-profile endpoint (read by account.api.ProfileLoader).
package stubserver;

/** The profile of data/main_profiles.txt whose uid is asked: {"code":0,"data":{profile}}. */
final class MainProfileEndpoint extends RowEndpoint {

    MainProfileEndpoint() {
        super("uid", "main_profiles.txt", true, "uid", "nickName", "avatarUrl", "signature", "recommendEnabled");
    }
}
