/*
 * Builds query parameters for each kind of resource list and hands them to loadList. loadList
 * sends one blocking request, parses the JSON envelope and returns a DataSource page, or null.
 * Each list method starts from pageParams (pi, ps) and adds its own filter keys; string filters
 * pass through encode, and numbers are written with String.valueOf. typedParams maps the numeric
 * page type shared by the video and QQ/WeChat list calls onto the same filter keys the other
 * methods use. The class keeps no mutable state, and ServerApi reuses loadList for its own list
 * replies.
 */
package com.dalneno.videopaper.net;

import android.content.Context;

import com.dalneno.corelib.bean.GeneralResource;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.bean.TagInfo;
import com.dalneno.corelib.bean.WallpaperQQWechatBean;
import com.dalneno.corelib.bean.WallpaperStaticBean;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.net.data.RequestProcessor;
import com.dalneno.videopaper.data.bean.DiyTopic;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;
import com.dalneno.videopaper.star.model.StarInfo;
import com.dalneno.videopaper.ucnews.model.NewsItem;
import com.dalneno.videopaper.wallpaper.model.WallpaperContent;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 资源列表接口：明星榜、星座资讯、视频榜、壁纸频道及各类壁纸列表。
 * 均为同步请求，请在子线程调用；网络或解析失败时返回null
 */
public class ConfigManager {

    /**
     * Every request URL here is this host followed by a fixed path.
     */
    private static final String BASE_URL = "http://home.service.example";

    /**
     * Gson instances are thread-safe, so this one shared instance can serve concurrent calls from
     * different worker threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * 明星榜单
     *
     * @param rankType 1韩星榜 2华星榜 3综合 4今日热播 5明星势力
     */
    public static DataSource<StarInfo> getStarRankList(int rankType, int pageIndex, int pageSize) {
        HashMap<String, String> params = pageParams(pageIndex, pageSize);
        // The rank type is sent as its decimal text without any range check.
        params.put("rankType", String.valueOf(rankType));
        return loadList(BASE_URL + "/star/rankList", params, StarInfo.class);
    }

    /**
     * 星座资讯
     */
    public static DataSource<NewsItem> getConstellationNews(int pageIndex, int pageSize) {
        return loadList(BASE_URL + "/news/constellation", pageParams(pageIndex, pageSize), NewsItem.class);
    }

    /**
     * 视频壁纸榜单的前count个
     */
    public static DataSource<MaterialItem> getVideoRankList(int count) {
        // Asks for page 1 with a page size of count, so the first count entries come back in one
        // request. For example, count 10 sends pi=1 and ps=10.
        return loadList(BASE_URL + "/video/rankList", pageParams(1, count), MaterialItem.class);
    }

    /**
     * 视频壁纸榜单
     *
     * @param isFree true为免费榜，false为付费榜
     */
    public static DataSource<MaterialItem> getVideoRankList(boolean isFree, int pageIndex, int pageSize) {
        HashMap<String, String> params = pageParams(pageIndex, pageSize);
        // The free and paid lists share one path and differ only in free=1 or free=0. The static
        // and QQ/WeChat rank methods below use the same flag.
        params.put("free", isFree ? "1" : "0");
        return loadList(BASE_URL + "/video/rankList", params, MaterialItem.class);
    }

    /**
     * 动态壁纸周榜
     */
    public static DataSource<MaterialItem> getWeeklyHotVideos(int pageIndex, int pageSize) {
        return loadList(BASE_URL + "/video/weeklyHot", pageParams(pageIndex, pageSize), MaterialItem.class);
    }

    /**
     * 推荐标签，列表中名为"全部"的一项是全部标签的入口
     */
    public static DataSource<TagInfo> getRecommendTags(int pageIndex, int pageSize) {
        return loadList(BASE_URL + "/tag/recommend", pageParams(pageIndex, pageSize), TagInfo.class);
    }

    /**
     * 标签下的视频
     *
     * @param tagIds    标签id，多个以逗号分隔
     * @param starsOnly 只要明星标签下的视频
     */
    public static DataSource<MaterialItem> getTagVideos(String tagIds, boolean starsOnly, int pageIndex, int pageSize) {
        HashMap<String, String> params = pageParams(pageIndex, pageSize);
        // The comma-separated ids are URL-encoded as one value, so each comma is sent as %2C; for
        // example, "3,7" becomes "3%2C7".
        params.put("tagIds", encode(tagIds));
        // When starsOnly is false, the key is left out entirely rather than sent as 0.
        if (starsOnly) {
            params.put("starsOnly", "1");
        }
        return loadList(BASE_URL + "/tag/videos", params, MaterialItem.class);
    }

    /**
     * 静态壁纸榜单
     *
     * @param isFree true为免费榜，false为付费榜
     */
    public static DataSource<WallpaperStaticBean> getStaticRankList(boolean isFree, int pageIndex, int pageSize) {
        HashMap<String, String> params = pageParams(pageIndex, pageSize);
        params.put("free", isFree ? "1" : "0");
        return loadList(BASE_URL + "/wallpaper/static/rank", params, WallpaperStaticBean.class);
    }

    /**
     * QQ微信壁纸榜单
     *
     * @param isFree true为免费榜，false为付费榜
     */
    public static DataSource<WallpaperQQWechatBean> getQQWechatRankList(boolean isFree, int pageIndex, int pageSize) {
        HashMap<String, String> params = pageParams(pageIndex, pageSize);
        params.put("free", isFree ? "1" : "0");
        return loadList(BASE_URL + "/wallpaper/qqwechat/rank", params, WallpaperQQWechatBean.class);
    }

    /**
     * 壁纸频道(静态、动态、QQ微信壁纸混排)
     */
    public static DataSource<GeneralResource> loadWallpaperChannel(Context context, int pageIndex, int pageSize) {
        return loadList(BASE_URL + "/wallpaper/channel", pageParams(pageIndex, pageSize), GeneralResource.class);
    }

    /**
     * 付费(特惠)静态壁纸
     */
    public static DataSource<WallpaperStaticBean> getStaticWallpapers(Context context, int pageIndex, int pageSize) {
        // Page type 6 makes typedParams add free=0, so this call asks the static list path for the
        // paid wallpapers.
        return loadList(BASE_URL + "/wallpaper/static/list", typedParams(6, null, pageIndex, pageSize), WallpaperStaticBean.class);
    }

    /**
     * 某用户上传的静态壁纸
     */
    public static DataSource<WallpaperStaticBean> getStaticWallpapers(Context context, long uid, int pageIndex, int pageSize) {
        HashMap<String, String> params = pageParams(pageIndex, pageSize);
        params.put("uid", String.valueOf(uid));
        return loadList(BASE_URL + "/wallpaper/static/list", params, WallpaperStaticBean.class);
    }

    /**
     * 某合集(专题)中的静态壁纸
     */
    public static DataSource<WallpaperStaticBean> getStaticWallpapersByResId(Context context, String resId, int pageIndex, int pageSize) {
        HashMap<String, String> params = pageParams(pageIndex, pageSize);
        // The collection id goes in as collectionId, the same key typedParams uses for page type
        // 7.
        params.put("collectionId", encode(resId));
        return loadList(BASE_URL + "/wallpaper/static/list", params, WallpaperStaticBean.class);
    }

    /**
     * 按关键字搜索静态壁纸
     */
    public static DataSource<WallpaperStaticBean> searchStaticWallpapers(Context context, String keyword, int pageIndex, int pageSize) {
        HashMap<String, String> params = pageParams(pageIndex, pageSize);
        params.put("keyword", encode(keyword));
        return loadList(BASE_URL + "/wallpaper/static/list", params, WallpaperStaticBean.class);
    }

    /**
     * 会员免费的静态壁纸
     */
    public static DataSource<WallpaperStaticBean> getVipFreeStaticWallpapers(Context context, int pageIndex, int pageSize) {
        HashMap<String, String> params = pageParams(pageIndex, pageSize);
        // vipFree=1 matches what typedParams sends for page type 11.
        params.put("vipFree", "1");
        return loadList(BASE_URL + "/wallpaper/static/list", params, WallpaperStaticBean.class);
    }

    /**
     * 某用户上传的QQ微信壁纸
     */
    public static DataSource<WallpaperQQWechatBean> getQQWechatWallpapers(long uid, int pageIndex, int pageSize) {
        HashMap<String, String> params = pageParams(pageIndex, pageSize);
        params.put("uid", String.valueOf(uid));
        return loadList(BASE_URL + "/wallpaper/qqwechat/list", params, WallpaperQQWechatBean.class);
    }

    /**
     * 按id取一张静态壁纸，没有该壁纸时列表为空
     */
    public static DataSource<WallpaperStaticBean> getStaticWallpaperById(String id) {
        // Requests page 1 with size 1, so at most one wallpaper is expected for the given id.
        HashMap<String, String> params = pageParams(1, 1);
        params.put("id", encode(id));
        return loadList(BASE_URL + "/wallpaper/static/list", params, WallpaperStaticBean.class);
    }

    /**
     * 按id取一张QQ微信壁纸，没有该壁纸时列表为空
     */
    public static DataSource<WallpaperQQWechatBean> getQQWechatWallpaperById(String resId) {
        HashMap<String, String> params = pageParams(1, 1);
        params.put("resId", encode(resId));
        return loadList(BASE_URL + "/wallpaper/qqwechat/list", params, WallpaperQQWechatBean.class);
    }

    /**
     * QQ微信壁纸列表
     *
     * @param pageType 6付费 7合集(resId为合集id) 11会员免费
     */
    public static DataSource<WallpaperQQWechatBean> getQQWechatWallpapers(int pageType, String resId, int pageIndex, int pageSize) {
        // The page type chooses the filter through typedParams; resId is read only when the type
        // is 7.
        return loadList(BASE_URL + "/wallpaper/qqwechat/list", typedParams(pageType, resId, pageIndex, pageSize),
                WallpaperQQWechatBean.class);
    }

    /**
     * 动态壁纸频道(视频与合集混排)
     */
    public static DataSource<WallpaperContent> getVideoWallpapers(Context context, int pageIndex, int pageSize) {
        return loadList(BASE_URL + "/video/channel", pageParams(pageIndex, pageSize), WallpaperContent.class);
    }

    /**
     * 某用户上传的视频壁纸
     */
    public static DataSource<MaterialItem> getVideoWallpapers(long uid, int pageIndex, int pageSize) {
        HashMap<String, String> params = pageParams(pageIndex, pageSize);
        params.put("uid", String.valueOf(uid));
        return loadList(BASE_URL + "/video/list", params, MaterialItem.class);
    }

    /**
     * 视频壁纸列表
     *
     * @param pageType 6付费 7合集(resId为合集id) 11会员免费
     */
    public static DataSource<MaterialItem> getVideoWallpapers(int pageType, String resId, int pageIndex, int pageSize) {
        return loadList(BASE_URL + "/video/list", typedParams(pageType, resId, pageIndex, pageSize), MaterialItem.class);
    }

    /**
     * 用户的订单，最新的在前；每项为所购资源(resId、resType、标题、缩略图)
     */
    public static DataSource<MaterialItem> getOrders(long uid, int pageIndex, int pageSize) {
        HashMap<String, String> params = pageParams(pageIndex, pageSize);
        params.put("uid", String.valueOf(uid));
        return loadList(BASE_URL + "/order/list", params, MaterialItem.class);
    }

    /**
     * DIY专题，每个专题带着它的模板
     */
    public static DataSource<DiyTopic> getDiyTopics(int pageIndex, int pageSize) {
        return loadList(BASE_URL + "/diy/topics", pageParams(pageIndex, pageSize), DiyTopic.class);
    }

    /**
     * 一个DIY专题的模板
     *
     * @param resId 专题id
     */
    public static DataSource<TemplateBean> getTopicTemplates(String resId, int pageIndex, int pageSize) {
        HashMap<String, String> params = pageParams(pageIndex, pageSize);
        params.put("topicId", encode(resId));
        return loadList(BASE_URL + "/diy/topic/templates", params, TemplateBean.class);
    }

    /**
     * 一个视频专题的视频
     */
    public static DataSource<MaterialItem> getTopicVideos(String topicId, int pageIndex, int pageSize) {
        HashMap<String, String> params = pageParams(pageIndex, pageSize);
        params.put("topicId", encode(topicId));
        return loadList(BASE_URL + "/video/topic", params, MaterialItem.class);
    }

    /**
     * Adds a filter for the page type on top of the paging pair. Type 6 adds free=0, 7 adds
     * collectionId from resId, and 11 adds vipFree=1. Any other value adds nothing, which leaves
     * only paging.
     */
    private static HashMap<String, String> typedParams(int pageType, String resId, int pageIndex, int pageSize) {
        HashMap<String, String> params = pageParams(pageIndex, pageSize);
        if (6 == pageType) {
            params.put("free", "0");
        } else if (7 == pageType) {
            // With type 7, a null resId is encoded as an empty string instead of failing.
            params.put("collectionId", encode(resId));
        } else if (11 == pageType) {
            params.put("vipFree", "1");
        }
        return params;
    }

    /**
     * 分页参数：页码pi与每页条数ps
     */
    public static HashMap<String, String> pageParams(int pageIndex, int pageSize) {
        // A new map is created on each call, so callers can add their own keys without affecting
        // other requests. Values are not range-checked, so 0 or negative numbers are sent as
        // given.
        HashMap<String, String> params = new HashMap<>();
        params.put("pi", String.valueOf(pageIndex));
        params.put("ps", String.valueOf(pageSize));
        return params;
    }

    /**
     * 按UTF-8编码的参数值，null为空串
     */
    public static String encode(String value) {
        try {
            // A null value becomes the empty string before encoding. URLEncoder turns spaces into
            // + and escapes reserved characters; for example, "a b" becomes "a+b".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            // Any encoding failure also yields the empty string, so this method never returns
            // null.
            return "";
        }
    }

    /**
     * 请求一页列表。服务端返回{"code":0,"data":{"list":[..],"hasMore":true,"total":n}}，
     * code非0时列表为空、状态为该错误码
     *
     * @return 网络或解析失败时返回null
     */
    public static <T> DataSource<T> loadList(String url, HashMap<String, String> params, Class<T> itemClass) {
        // The request runs on the calling thread and blocks until it finishes. A null Response
        // means no reply was obtained, and the method returns null before any parsing.
        Response response = new RequestProcessor(url).request(params);
        if (response == null) {
            return null;
        }
        try {
            // A non-2xx HTTP status is treated like a network failure and returns null; the
            // finally block still closes the response.
            if (!response.isSuccessful()) {
                return null;
            }
            // The whole body is read into one string and must be a JSON object. A missing body or
            // any other JSON shape throws and ends in the catch below.
            JsonObject json = new JsonParser().parse(response.body().string()).getAsJsonObject();
            DataSource<T> dataSource = new DataSource<>();
            // A missing code is recorded as -1, so it can never be mistaken for success.
            int code = json.has("code") ? json.get("code").getAsInt() : -1;
            // The code is stored even when it is not 0, so a caller that gets a non-null result
            // can read the server's error code.
            dataSource.getStatus().setResultCode(code);
            // data counts only when it is present and is a JSON object; otherwise it is treated as
            // absent.
            JsonObject data = json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : null;
            // Items and paging info are filled only for code 0 with a data object. Any other case
            // returns an empty page that still carries the code; for example, {"code":5} gives no
            // items and result code 5.
            if (0 == code && data != null) {
                // A missing list is treated as an empty array, so a success without items produces
                // an empty page rather than null.
                JsonArray list = data.has("list") ? data.getAsJsonArray("list") : new JsonArray();
                // The parameterized List type tells Gson which class to build for each element.
                // Without it, a raw List would be filled with generic maps.
                List<T> items = GSON.fromJson(list, TypeToken.getParameterized(List.class, itemClass).getType());
                // For example, {"code":0,"data":{"list":[a,b],"hasMore":true,"total":42}} yields
                // two items, hasMore true and total 42.
                dataSource.items.addAll(items);
                // hasMore is false unless the server sends it as true, so a reply without the flag
                // marks the last page.
                dataSource.getPageInfo().hasMore = data.has("hasMore") && data.get("hasMore").getAsBoolean();
                // total is set only when present; otherwise the page info keeps its default.
                if (data.has("total")) {
                    dataSource.getPageInfo().setTotalCount(data.get("total").getAsInt());
                }
            }
            return dataSource;
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or parse error is logged and turned into null, the same result as a network
            // failure.
            return null;
        } finally {
            // Closing here releases the response on every path after the request, including the
            // early return and exceptions.
            response.close();
        }
    }
}
