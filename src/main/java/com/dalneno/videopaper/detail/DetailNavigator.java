/*
 * Opens VideoDetailActivity positioned on one item of a list. The list travels through the static
 * VideoDetailActivity.sItems rather than the intent; the intent carries only the position and
 * statistics extras. The short overload uses index 0, no extras, an empty keyword, page 0 and the
 * item's own sourceType.
 */
package com.dalneno.videopaper.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.activity.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开视频详情页：列表交给详情页左右切换，item为当前显示的一项
 */
public class DetailNavigator {

    public static void open(Context context, List<MaterialItem> items, MaterialItem item, int source) {
        open(context, items, item, 0, null, "", source, item == null ? 0 : item.sourceType, 0);
    }

    /**
     * @param index      列表中当前项的位置，items为空时忽略
     * @param extras     附加参数，可为null
     * @param keyword    来源关键词（搜索等），可为空
     * @param source     统计来源
     * @param sourceType 资源来源类型
     * @param pageIndex  列表已加载的页码
     */
    public static void open(Context context, List<MaterialItem> items, MaterialItem item, int index,
                            Bundle extras, String keyword, int source, int sourceType, int pageIndex) {
        // With no item there is nothing to show, so nothing is opened.
        if (item == null) {
            return;
        }
        // A copy, so later changes to the caller's list do not shift what the detail page holds. A
        // null or empty list becomes a one-item list of item.
        List<MaterialItem> list = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            list.addAll(items);
        } else {
            list.add(item);
        }
        // indexOf uses equals. For example, item b in [a, b, c] gives 1. An item not in the list
        // with index 5 falls out of range and gives 0; with index 2 it gives 2.
        int position = list.indexOf(item);
        if (position < 0) {
            position = index >= 0 && index < list.size() ? index : 0;
        }
        // Each call overwrites this static list, replacing whatever an earlier open left there.
        VideoDetailActivity.sItems = list;
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(VideoDetailActivity.EXTRA_POSITION, position);
        intent.putExtra(VideoDetailActivity.EXTRA_SOURCE, source);
        intent.putExtra(VideoDetailActivity.EXTRA_SOURCE_TYPE, sourceType);
        intent.putExtra(VideoDetailActivity.EXTRA_KEYWORD, keyword);
        intent.putExtra(VideoDetailActivity.EXTRA_PAGE_INDEX, pageIndex);
        if (extras != null) {
            // Added after the fixed extras, so a key in extras equal to one of the EXTRA_
            // constants replaces that value.
            intent.putExtras(extras);
        }
        // NEW_TASK lets any Context, not only an Activity, start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }
}
