// Stand-in server (stubs/server): unfollowing a user (see MainCFollowEndpoint).
package stubserver;

final class MainCUnfollowEndpoint extends MainCFollowEndpoint {
    MainCUnfollowEndpoint() {
        super(false);
    }
}
