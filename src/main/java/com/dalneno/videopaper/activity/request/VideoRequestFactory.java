/*
 * Builds the query parameters for fetching videos by id and loads them through
 * ConfigManager.loadList.
 */
package com.dalneno.videopaper.activity.request;

import android.content.Context;
import android.text.TextUtils;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.videopaper.net.ConfigManager;

import java.util.HashMap;
import java.util.List;

/**
 * 按id取视频的请求。请在子线程调用
 */
public class VideoRequestFactory {

    private static final String URL_VIDEOS_BY_IDS = "http://home.service.example/video/byIds";

    /**
     * @param pageIndex 页码，从1开始
     * @param dataType  数据类型，见 AnalyticsKeys.DATA_TYPE_*
     * @param sortMode  0按ids的顺序，1按播放量
     * @param ids       视频id
     * @param category  分类，空表示不限
     * @return 请求结果，网络异常时返回null
     */
    public static DataSource<MaterialItem> requestVideos(Context context, int pageIndex, int dataType, int sortMode,
                                                         List<Long> ids, String category) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pi", String.valueOf(pageIndex));
        // The page size equals the number of ids, so one page holds them all. Math.max gives 1 for
        // an empty list rather than 0.
        params.put("ps", String.valueOf(Math.max(1, ids.size())));
        params.put("dataType", String.valueOf(dataType));
        params.put("sort", String.valueOf(sortMode));
        // The ids are sent comma-separated; for example, [3, 7] becomes "3,7".
        params.put("ids", TextUtils.join(",", ids));
        // Null or empty leaves the category out, which means any category.
        if (!TextUtils.isEmpty(category)) {
            params.put("category", category);
        }
        return ConfigManager.loadList(URL_VIDEOS_BY_IDS, params, MaterialItem.class);
    }
}
