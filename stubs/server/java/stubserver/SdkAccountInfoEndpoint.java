// Stand-in server (stubs/server): the account server's public profiles (see SdkAccountEndpoint).
package stubserver;

final class SdkAccountInfoEndpoint extends SdkAccountEndpoint {
    SdkAccountInfoEndpoint() {
        super(false);
    }
}
