/*
 * Turns action data from pushes and outside links into page launches. parseActionInfo reads the
 * JSON into an ActionInfo, and the static open methods start the matching screen using the
 * application context. handleBundle is the one instance method, reached through getInstance. It
 * forwards bundles that carry a page id to ServiceRouter. Where this class builds an Intent
 * itself, it adds FLAG_ACTIVITY_NEW_TASK, which an activity start from a non-Activity context
 * needs.
 */
package com.dalneno.videopaper.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalneno.corelib.analytics.AnalyticsKeys;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.activity.CommonWebViewActivity;
import com.dalneno.videopaper.activity.MySubscribeActivity;
import com.dalneno.videopaper.detail.DetailNavigator;
import com.dalneno.videopaper.serviceconfig.ServiceRouter;
import com.dalneno.videopaper.star.StarRankActivity;
import com.dalneno.videopaper.util.ShareUtils;

import org.json.JSONObject;

/**
 * 推送、外部链接带来的动作：解析动作数据并打开对应页面
 */
public class DownloadSettings {

    /** 资源类型：明星榜单 */
    public static final int RES_TYPE_STAR_LIST = 4;

    /** 直接打开服务页面的动作参数，值为ServiceRouter的页面ID */
    public static final String KEY_JUMP_TYPE = "jumpType";

    /**
     * Created on first use inside the synchronized getInstance.
     */
    private static DownloadSettings sInstance;

    /**
     * 动作数据，由推送的data（JSON）解析而来
     */
    public static class ActionInfo {
        public int resType;
        public String resId;
        public String title;
        /**
         * -1 matches the fallback in parseActionInfo, so an ActionInfo built in code and one
         * parsed from JSON without "extraType" hold the same value.
         */
        public int extraType = -1;
        public int subType;
        public String url;
    }

    public static synchronized DownloadSettings getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadSettings();
        }
        return sInstance;
    }

    /**
     * 带页面ID的参数直接交给ServiceRouter打开
     *
     * @return 已处理返回true；参数为空或不带页面ID返回false
     */
    public boolean handleBundle(Bundle extras) {
        // The containsKey check is needed because getInt returns 0 for a missing key, which could
        // not be told apart from page id 0.
        if (extras == null || !extras.containsKey(KEY_JUMP_TYPE)) {
            return false;
        }
        // The whole bundle is passed on, so the opened page also gets the other extras.
        ServiceRouter.openPage(extras.getInt(KEY_JUMP_TYPE), extras);
        return true;
    }

    /**
     * @return 解析结果，数据为空或不是JSON时返回null
     */
    public static ActionInfo parseActionInfo(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            // Text that is not a JSON object throws here, and the catch below turns that into
            // null.
            JSONObject json = new JSONObject(data);
            ActionInfo info = new ActionInfo();
            // Missing keys fall back to 0 for ints and "" for strings. For example,
            // {"resType":4,"subType":2} gives resType 4, subType 2, resId "" and extraType -1.
            info.resType = json.optInt("resType");
            info.resId = json.optString("resId");
            info.title = json.optString("title");
            info.extraType = json.optInt("extraType", -1);
            info.subType = json.optInt("subType");
            info.url = json.optString("url");
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按资源类型打开页面：明星榜单打开榜单页（subType为榜单类型），其他打开视频详情
     */
    public static void openPage(int resType, String title, String resId, int fromType) {
        Context context = AppContext.getContext();
        // resType 4 goes to the star ranking page with fromType and title. Every other value,
        // including 0, opens a video detail page.
        if (resType == RES_TYPE_STAR_LIST) {
            StarRankActivity.start(context, fromType, title);
        } else {
            // The detail page gets an item that holds only resId, resType and title.
            MaterialItem item = new MaterialItem();
            item.resId = resId;
            item.resType = resType;
            item.title = title;
            DetailNavigator.open(context, null, item, AnalyticsKeys.SOURCE_ACTION_EVENT);
        }
    }

    /**
     * 专题页：打开专题的网页
     */
    public static void openTopicPage(String title, String resId, int fromType) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        // The page address is ShareUtils.BASE_TOPIC followed directly by resId, with no separator
        // added.
        intent.putExtra("webviewstrkey", ShareUtils.BASE_TOPIC + resId);
        intent.putExtra("common_title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }

    /**
     * 第三方资源的视频详情
     */
    public static void openThirdPartDetail(String resId) {
        MaterialItem item = new MaterialItem();
        item.resId = resId;
        // resType is left at its default here. Only resId and sourceType are set.
        item.sourceType = AnalyticsKeys.SOURCE_ACTION_EVENT;
        DetailNavigator.open(AppContext.getContext(), null, item, AnalyticsKeys.SOURCE_ACTION_EVENT);
    }

    /**
     * 列表中点开的视频：打开视频详情
     */
    public static void launch(String url, String title, int fileType, String thumbUrl, String id, int analysisId,
                              MaterialItem item, int dataType, Bundle extras, int fromSource) {
        // Opens the page from item, extras, fromSource and item.sourceType. item must not be null
        // because its sourceType is read here.
        DetailNavigator.open(AppContext.getContext(), null, item, 0, extras, "", fromSource, item.sourceType, 0);
    }

    /**
     * Starts from the caller's context, not the application context.
     */
    public static void openSubscribePage(Context context) {
        Intent intent = new Intent(context, MySubscribeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }
}
