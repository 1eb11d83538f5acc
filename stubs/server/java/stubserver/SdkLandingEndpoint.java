// Stand-in server (stubs/server): the ad server's landing pages (ad.service.example/landing/...), which an ad tap opens.
package stubserver;

final class SdkLandingEndpoint extends PageEndpoint {

    SdkLandingEndpoint() {
        super("sdk_landing_pages.txt");
    }
}
