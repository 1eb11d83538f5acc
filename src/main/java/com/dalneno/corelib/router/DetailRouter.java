/*
 * Starts the material detail screen through an implicit intent limited to this app's own package,
 * so this module does not depend on the detail class. It turns the list into an id list, works out
 * where the clicked item sits in it, and passes the paging, search and analytics values as extras.
 * IntentUtils.startActivitySafely does the launch.
 */
package com.dalneno.corelib.router;

import android.content.Context;
import android.content.Intent;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开素材(视频)详情页。详情页在本应用中声明ACTION_MATERIAL_DETAIL，这里不直接依赖它的类
 */
public class DetailRouter {

    private static final String ACTION_MATERIAL_DETAIL = "com.dalneno.videopaper.action.MATERIAL_DETAIL";

    /**
     * @param items     所在列表，详情页可左右切换；为null时只有item一项
     * @param item      点击的素材
     * @param pageIndex 列表已加载到的页码，详情页从下一页继续加载
     * @param keyword   搜索词，非搜索进入时为null
     * @param topicName 专题名
     * @param source    来源，见AnalyticsKeys
     * @param pageSize  每页条数
     * @param dataType  数据类型，见AnalyticsKeys.DATA_TYPE_*
     */
    public static void openMaterialDetail(Context context, List<MaterialItem> items, MaterialItem item, int pageIndex,
                                          String keyword, String topicName, int source, int pageSize, int dataType) {
        // Null entries in items are skipped, so the id list can be shorter than items, and the
        // position is taken from the ids, not from items.
        ArrayList<String> ids = new ArrayList<>();
        if (items != null) {
            for (MaterialItem material : items) {
                if (material != null) {
                    ids.add(material.resId);
                }
            }
        }
        // With no list, or a list of nulls, the detail screen gets a one-id list with just the
        // clicked item.
        if (ids.isEmpty() && item != null) {
            ids.add(item.resId);
        }
        Intent intent = new Intent(ACTION_MATERIAL_DETAIL);
        // setPackage keeps the action from resolving to an activity in another app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("resId", item == null ? null : item.resId);
        intent.putStringArrayListExtra("idList", ids);
        // 详情页(VideoDetailActivity.EXTRA_*)读取的位置、页码、搜索词和来源
        intent.putExtra("extra_position", Math.max(0, ids.indexOf(item == null ? null : item.resId)));
        intent.putExtra("extra_page_index", pageIndex);
        intent.putExtra("extra_keyword", keyword);
        intent.putExtra("topicName", topicName);
        intent.putExtra("extra_source", source);
        intent.putExtra("pageSize", pageSize);
        intent.putExtra("dataType", dataType);
        IntentUtils.startActivitySafely(context, intent);
    }
}
