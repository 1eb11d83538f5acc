/*
 * Static, blocking loaders for search screens. Each one builds a query map, mostly starting from
 * ConfigManager.pageParams with keywords passed through ConfigManager.encode. It then fetches
 * through ConfigManager, either against a path under BASE_URL or through one of ConfigManager's
 * own methods. loadRecommendsByType and getRankList wrap the result in orEmpty, so a failed
 * request gives them an empty DataSource instead of null. getAssociateWords returns either null or
 * a copied list. The other loaders return ConfigManager's result unchanged.
 */
package com.dalneno.search.data;

import android.content.Context;

import com.dalneno.corelib.bean.GeneralResource;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.bean.WallpaperQQWechatBean;
import com.dalneno.corelib.bean.WallpaperStaticBean;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.search.model.SearchItem;
import com.dalneno.search.view.RankItem;
import com.dalneno.videopaper.net.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索模块数据：热词、联想词、榜单、热门推荐及各类搜索结果。
 * 均为同步请求，请在子线程调用；网络或解析失败时返回null
 */
public class SearchDataSource {

    private static final String BASE_URL = "http://home.service.example";

    /**
     * 热门推荐(壁纸频道)
     */
    public static DataSource<GeneralResource> loadRecommends(Context context, int pageIndex, int pageSize) {
        // Hands everything to ConfigManager's wallpaper-channel loader. This class adds no extra
        // parameters here.
        return ConfigManager.loadWallpaperChannel(context, pageIndex, pageSize);
    }

    /**
     * 某类型的热门推荐
     */
    public static DataSource<GeneralResource> loadRecommendsByType(Context context, int type, int pageIndex, int pageSize) {
        // Paging parameters plus resType as a decimal string, for example type 4 becomes "4".
        HashMap<String, String> params = ConfigManager.pageParams(pageIndex, pageSize);
        params.put("resType", String.valueOf(type));
        return orEmpty(ConfigManager.loadList(BASE_URL + "/wallpaper/channel", params, GeneralResource.class));
    }

    /**
     * 按关键字搜索静态壁纸
     */
    public static DataSource<WallpaperStaticBean> searchStaticWallpaper(Context context, String keyword, int pageIndex, int pageSize) {
        return ConfigManager.searchStaticWallpapers(context, keyword, pageIndex, pageSize);
    }

    /**
     * 按关键字搜索QQ微信壁纸
     */
    public static DataSource<WallpaperQQWechatBean> searchQQWechat(String keyword, int pageIndex, int pageSize) {
        // Shares its query building with searchVideo through keywordParams. Only the path and the
        // item class differ.
        return ConfigManager.loadList(BASE_URL + "/search/qqwechat", keywordParams(keyword, pageIndex, pageSize),
                WallpaperQQWechatBean.class);
    }

    /**
     * 按关键字搜索视频壁纸
     */
    public static DataSource<MaterialItem> searchVideo(String keyword, int pageIndex, int pageSize) {
        return ConfigManager.loadList(BASE_URL + "/search/video", keywordParams(keyword, pageIndex, pageSize), MaterialItem.class);
    }

    /**
     * 联想词，无结果时返回null
     */
    public static List<String> getAssociateWords(String word) {
        HashMap<String, String> params = new HashMap<>();
        // Only the encoded word is sent. This request has no paging parameters.
        params.put("word", ConfigManager.encode(word));
        DataSource<String> dataSource = ConfigManager.loadList(BASE_URL + "/search/associate", params, String.class);
        // Copies the items into a new ArrayList, so the caller can change the list without
        // touching the DataSource.
        return dataSource == null ? null : new ArrayList<>(dataSource.items);
    }

    /**
     * 热词，count为1的是置顶热词
     */
    public static DataSource<SearchItem> getHotWords() {
        // Sent with an empty parameter map, so there is no paging. The whole hot-word list comes
        // back in one response.
        return ConfigManager.loadList(BASE_URL + "/search/hotWords", new HashMap<String, String>(), SearchItem.class);
    }

    /**
     * 榜单入口卡片(静态壁纸4、视频71/71001、QQ微信80026)
     */
    public static DataSource<RankItem> getRankList(Context context) {
        return orEmpty(ConfigManager.loadList(BASE_URL + "/search/rank", new HashMap<String, String>(), RankItem.class));
    }

    /**
     * Turns a null result into a new, empty-constructed DataSource, so callers using this never
     * have to check for null.
     */
    private static <T> DataSource<T> orEmpty(DataSource<T> dataSource) {
        return dataSource == null ? new DataSource<T>() : dataSource;
    }

    /**
     * The map returned by pageParams is changed in place, so it must be a fresh, modifiable map on
     * every call.
     */
    private static HashMap<String, String> keywordParams(String keyword, int pageIndex, int pageSize) {
        HashMap<String, String> params = ConfigManager.pageParams(pageIndex, pageSize);
        params.put("keyword", ConfigManager.encode(keyword));
        return params;
    }
}
