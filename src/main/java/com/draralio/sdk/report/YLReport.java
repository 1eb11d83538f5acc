/*
 * Sends behaviour reports to the report endpoint, one request per event. Each public method builds
 * a parameter map carrying an event key and passes it to send. send drops the report when the SDK
 * has not been initialised, and otherwise makes a request whose errors are ignored.
 */
package com.draralio.sdk.report;

import com.draralio.sdk.YLInit;
import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.net.NSubscriber2;
import com.draralio.sdk.net.Path;
import com.draralio.sdk.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * 行为上报：每条事件一个 GET 请求到上报域名，失败不重试。SDK 未初始化时不上报
 */
public class YLReport extends Request {

    /**
     * The lowercased name becomes the event value, e.g. AD_SHOW sends ad_show.
     */
    public enum EVENT {
        AD_SHOW, AD_CLICK
    }

    private static final YLReport sInstance = new YLReport();

    public static YLReport instance() {
        return sInstance;
    }

    private YLReport() {
    }

    /**
     * page and event must be non-null because their names are read. Both are lowercased, so PPLAY
     * and SWIPE_NEXT go out as pplay and swipe_next; num is sent as decimal text.
     */
    public void reportUserEvent(UserPage page, UserEvent event, String taskId, String cpId, String videoId, int num) {
        Map<String, String> params = new HashMap<>();
        params.put("event", "user_event");
        params.put("page", page.name().toLowerCase());
        params.put("action", event.name().toLowerCase());
        params.put("task_id", taskId);
        params.put("cp_id", cpId);
        params.put("video_id", videoId);
        params.put("num", String.valueOf(num));
        send(params);
    }

    public void reportVideoShow(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("event", "video_show");
        params.put("video_id", mediaInfo.getVideo_id());
        params.put("prid", mediaInfo.getPrid());
        // A missing provider sends an empty cp_id.
        params.put("cp_id", mediaInfo.getProvider() == null ? "" : mediaInfo.getProvider().getId());
        send(params);
    }

    public void report(EVENT event, AdReportBody body) {
        // body must not be null; its own map is reused and the event key is added to it.
        Map<String, String> params = body.toParams();
        params.put("event", event.name().toLowerCase());
        send(params);
    }

    private void send(Map<String, String> params) {
        // Checked at send time, so reports made before initialisation succeeds are dropped, not
        // queued.
        if (!YLInit.hasInit) {
            return;
        }
        // Only onError is overridden, and it is empty, so a failed report is simply lost.
        request(Urls.getReportUrl(Path.REPORT), params, new NSubscriber2<Object>() {
            @Override
            public void onError(Throwable e) {
            }
        });
    }
}
