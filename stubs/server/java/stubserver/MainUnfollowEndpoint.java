// Stand-in server (stubs/server): unfollowing a user (see MainFollowEndpoint).
package stubserver;

final class MainUnfollowEndpoint extends MainFollowEndpoint {
    MainUnfollowEndpoint() {
        super(false);
    }
}
