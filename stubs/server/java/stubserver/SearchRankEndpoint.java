// Stand-in server (stubs/server): the search page's rank cards (home.service.example/search/rank), one per rank type.
package stubserver;

final class SearchRankEndpoint extends ListEndpoint {

    SearchRankEndpoint() {
        super("search_rank.json");
    }
}
