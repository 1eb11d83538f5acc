/*
 * Resolves a click url on a background thread. It fills the click-coordinate placeholders, fetches
 * the url with AdRequest.get and reads the destination link and click id from the JSON reply, then
 * reports to the callback on the main thread.
 */
package com.dalneno.adSdk.request;

import android.content.Context;
import android.graphics.Point;

import com.dalneno.adSdk.common.AdThreadUtils;
import com.dalneno.adSdk.common.Callback;

import org.json.JSONObject;

/**
 * 广点通下载类广告(actionName 13)的点击：请求点击地址，得到真正的下载地址和点击id
 */
public class GdtClickRequest {

    /**
     * 在主线程回调：成功时what为1，obj为{下载地址, clickid}；失败时what为0，obj为null
     */
    public static void requestAd(Context context, final String clickUrl, final Point clickPoint, final Callback callback) {
        AdThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String[] answer = null;
                try {
                    // A null point sends the coordinates 0,0.
                    Point point = clickPoint == null ? new Point(0, 0) : clickPoint;
                    // Down and up both use the same point; (120, 340) puts 120 in both X
                    // placeholders and 340 in both Y placeholders.
                    String url = clickUrl.replace("__CLICK_DOWN_X__", "" + point.x)
                            .replace("__CLICK_DOWN_Y__", "" + point.y)
                            .replace("__CLICK_UP_X__", "" + point.x)
                            .replace("__CLICK_UP_Y__", "" + point.y);
                    // 返回 {"ret":0,"data":{"dstlink":"..","clickid":".."}}
                    JSONObject jo = new JSONObject(AdRequest.get(url));
                    JSONObject data = jo.optJSONObject("data");
                    // This needs ret 0 and a non-empty dstlink. clickid may be empty, because
                    // optString returns an empty string for a missing key.
                    if (jo.optInt("ret", -1) == 0 && data != null && data.optString("dstlink").length() > 0) {
                        answer = new String[]{data.optString("dstlink"), data.optString("clickid")};
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String[] result = answer;
                AdThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network error, a parse error or a rejected reply leaves answer null
                        // and gives what 0.
                        callback.callback(result != null ? 1 : 0, result);
                    }
                });
            }
        });
    }
}
