// Stand-in server (stubs/server): the app's web pages on help.example (agreement, privacy, guides, VIP terms,
// advert pages), news.example (the articles that the fortune, star, news and hot lists open) and app.example
// (weather, fortune, shared links), which the app opens in its in-app browser.
package stubserver;

final class MainPageEndpoint extends PageEndpoint {

    MainPageEndpoint() {
        super("main_pages.txt");
    }
}
