// Stand-in server (stubs/server): QQ/WeChat wallpapers whose title holds the keyword (home.service.example/search/qqwechat?keyword=).
package stubserver;

final class SearchQQWechatEndpoint extends SearchKeywordEndpoint {

    SearchQQWechatEndpoint() {
        super("main_qqwechat_wallpapers.json");
    }
}
