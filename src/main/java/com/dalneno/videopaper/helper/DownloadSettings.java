/*
 * Static helpers for the switch page and for tag lists. Three setters forward a boolean to
 * AppSettings or LockPreferences. Two methods open the detail page through DetailNavigator.
 * reportItemClick first logs an analytics event labelled with tag type and position, then passes
 * tag ids, type and position to the detail page in a Bundle.
 */
package com.dalneno.videopaper.helper;

import android.content.Context;
import android.os.Bundle;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.provider.LockPreferences;
import com.dalneno.videopaper.base.AppSettings;
import com.dalneno.videopaper.detail.DetailNavigator;

import java.util.List;

/**
 * 开关页的声音、锁屏声音、双击回桌面设置，标签列表的点击上报，以及打开列表中视频的详情
 */
public class DownloadSettings {

    /** 标签列表点击的统计事件 */
    private static final int EVENT_TAG_ITEM_CLICK = 11000170;

    /** 详情页来源：标签列表 */
    private static final int SOURCE_TAG_LIST = 4;

    /**
     * Bundle keys that reportItemClick hands to the detail page.
     */
    public static final String EXTRA_TAG_IDS = "extra_tag_ids";
    public static final String EXTRA_TAG_TYPE = "extra_tag_type";
    public static final String EXTRA_POSITION = "extra_report_position";

    /**
     * 视频壁纸声音
     */
    public static void setVolumeEnabled(Context context, boolean enabled) {
        AppSettings.getInstance().setVolumeEnabled(enabled);
    }

    /**
     * 锁屏声音，保存在锁屏的设置里
     */
    public static void setLockVolumeEnabled(Context context, boolean enabled) {
        LockPreferences.setSoundEnabled(context, enabled);
    }

    /**
     * 双击回到桌面
     */
    public static void setDoubleClickEnabled(Context context, boolean enabled) {
        AppSettings.getInstance().setDoubleClickEnabled(enabled);
    }

    /**
     * 上报标签列表中的点击并打开该视频的详情
     *
     * @param pageIndex 列表已加载的页码
     * @param position  按行计算的上报位置
     */
    public static void reportItemClick(String id, String name, String coverUrl, String videoUrl, String type,
                                       int pageIndex, MaterialItem item, int position, String tagIds, int tagType) {
        Context context = AppContext.getContext();
        // Event label is tagType_position; for example, tag type 2 at position 5 gives "2_5".
        Analytics.onEvent(context, EVENT_TAG_ITEM_CLICK, tagType + "_" + position);
        Bundle extras = new Bundle();
        extras.putString(EXTRA_TAG_IDS, tagIds);
        extras.putInt(EXTRA_TAG_TYPE, tagType);
        extras.putInt(EXTRA_POSITION, position);
        // A null item gives source type 0 instead of being dereferenced; the list argument is null
        // here, unlike startDetail, which passes the caller's items.
        DetailNavigator.open(context, null, item, 0, extras, "", SOURCE_TAG_LIST, item == null ? 0 : item.sourceType, pageIndex);
    }

    /**
     * 打开列表中一项视频的详情，详情页可在列表中左右切换；resId到name各项与item中的相同
     *
     * @param keyword  来源关键词，可为空
     * @param source   统计来源
     */
    public static void startDetail(String resId, String videoUrl, String previewUrl, String coverUrl, String name,
                                   List<MaterialItem> items, MaterialItem item, int dataType, String keyword, int source) {
        // Same null guard on item; here no extras are sent, and the last argument is 0 instead of
        // a page index.
        DetailNavigator.open(AppContext.getContext(), items, item, 0, null, keyword, source, item == null ? 0 : item.sourceType, 0);
    }
}
