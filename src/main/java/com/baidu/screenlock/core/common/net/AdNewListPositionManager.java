/*
 * Stores the news-list ad position config as one JSON string in SettingsConfig. It reads back the
 * entries for a single list name as CnDalnenoAdItem objects.
 */
package com.baidu.screenlock.core.common.net;

import android.content.Context;

import com.baidu.screenlock.core.common.model.CnDalnenoAdItem;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 资讯列表中的广告位配置，来自锁屏网络配置，
 * 按列表名保存广告位数组：[{"pid":广告位id,"position":列表中的位置}]
 */
public class AdNewListPositionManager {

    private static final String KEY_AD_POSITION = "news_list_ad_position_config";

    public static void saveAdPostionData(Context context, String value) {
        SettingsConfig.getInstance(context).setString(KEY_AD_POSITION, value);
    }

    /**
     * 取某个列表的广告位，没有配置时为空列表
     */
    public static ArrayList<CnDalnenoAdItem> getAdPostionData(Context context, String listName) {
        ArrayList<CnDalnenoAdItem> items = new ArrayList<CnDalnenoAdItem>();
        try {
            String value = SettingsConfig.getInstance(context).getString(KEY_AD_POSITION, "");
            if (value == null || value.length() == 0) {
                return items;
            }
            // The stored value is a JSON object keyed by list name. For example,
            // {"home":[{"pid":"7","position":3}]} read with home yields one item with pid 7 at
            // position 3.
            JSONArray array = new JSONObject(value).optJSONArray(listName);
            if (array == null) {
                return items;
            }
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on an element that is not an object. The catch then returns
                // the items already added, so a bad entry cuts the list short at that point.
                JSONObject obj = array.getJSONObject(i);
                CnDalnenoAdItem item = new CnDalnenoAdItem();
                item.adPid = obj.optString("pid");
                item.adPosition = obj.optInt("position");
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
