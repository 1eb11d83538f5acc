/*
 * Sends ad tracking requests as fire-and-forget calls through the inherited Request.request, with
 * every onError handler empty so failures are silently dropped. reportShow and reportClick take
 * their URLs from an AdEntity's report lists. reportUrls and reportUrl instead take raw URLs and
 * substitute the timestamp macro before sending. One shared instance is reached through
 * getInstance.
 */
package com.draralio.sdk.ui.ad.report;

import android.text.TextUtils;
import android.view.View;

import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.net.NSubscriber2;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 广告上报类
 */

public class AdReport extends Request {

    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static AdReport mInstance;

    private AdReport() {
    }

    /**
     * Checks the field both outside and inside the class lock, so only the first caller pays for
     * synchronization and concurrent first calls create a single instance.
     */
    public static AdReport getInstance() {
        if (mInstance == null) {
            synchronized (AdReport.class) {
                if (mInstance == null) {
                    mInstance = new AdReport();
                }
            }
        }
        return mInstance;
    }

    /**
     * 上报 ad 展示 url，只上报一次
     */
    public void reportShow(AdEntity adEntity, View view) {
        // A null entity or a null show list sends nothing and leaves the flag unset, so a later
        // call can still report.
        if (adEntity != null && adEntity.getShowReports() != null && !adEntity.isReported()) {
            // The flag is set before sending, so a second call for the same entity is a no-op even
            // if every request failed.
            adEntity.setReported(true);
            // The same empty parameter map is passed to every request in the loop.
            HashMap<String, String> map = new HashMap<>();
            for (AdEntity.AdReportEntity adReportEntity : adEntity.getShowReports()) {
                // Entries with a null or empty URL are skipped, for example a tview that the
                // response held as "".
                if (!TextUtils.isEmpty(adReportEntity.getUrl())) {
                    request(adReportEntity.getUrl(), map, new NSubscriber2<Object>() {
                        @Override
                        public void onError(Throwable ex) {
                        }
                    });
                }
            }
        }
    }

    /**
     * 上报 ad 点击 url
     */
    public void reportClick(AdEntity adEntity, View clickView) {
        // There is no once-only flag here, so each call sends every click URL again.
        if (adEntity != null && adEntity.getClickReport() != null) {
            HashMap<String, String> map = new HashMap<>();
            for (AdEntity.AdReportEntity reportEntity : adEntity.getClickReport()) {
                request(reportEntity.getUrl(), map, new NSubscriber2<Object>() {
                    @Override
                    public void onError(Throwable ex) {
                    }
                });
            }
        }
    }

    public void reportThirdShow(AdEntity adEntity) {
    }

    /**
     * 上报列表 urls，上报前替换 __V_TIMESTAMP__ 宏
     */
    public void reportUrls(List<String> urls, long clickTs) {

        // Null or empty lists return without sending anything.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        for (String url : urls) {
            reportUrl(url, clickTs);
        }
    }

    /**
     * Skips null or empty URLs; otherwise it sends exactly one request.
     */
    public void reportUrl(String orgUrl, long clickTs) {
        if (TextUtils.isEmpty(orgUrl)) {
            return;
        }

        // String.replace substitutes every occurrence. For example, "a?t=__V_TIMESTAMP__" with
        // clickTs 12345 becomes "a?t=12345".
        String reportUrl = orgUrl.replace("__V_TIMESTAMP__", clickTs + "");
        // Passes null parameters, unlike reportShow and reportClick, which pass an empty map.
        request(reportUrl, null, new NSubscriber2<Object>() {
            @Override
            public void onError(Throwable ex) {
            }
        });
    }

}
