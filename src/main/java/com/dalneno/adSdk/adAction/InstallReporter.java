/*
 * Persists one ad's download-and-install tracking record in shared preferences and fires its start
 * and install report URLs at most once per process. onStartDownloadApk stores the download id,
 * both URL lists and the click id as one JSON record. onDownloadApkCompleted matches the finished
 * download id against that record, saves the APK path and posts the start URLs.
 * onApkInstallCompleted matches that path and posts the install URLs, so the three calls only take
 * effect in that order. A separate string of recent download ids lets callers ask whether a
 * download came from an ad.
 */
package com.dalneno.adSdk.adAction;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalneno.adSdk.ad.BaseAdPlatform;
import com.google.gson.Gson;

import java.util.ArrayList;

public class InstallReporter {
    private static final String DALNENO_SETTING_NORMAL_GROUP = "DALNENO_SETTING_NORMAL_GROUP";
    
    /**
     * URL lists already sent, held only in memory, so after a process restart a stored list can be
     * reported again.
     */
    private static ArrayList<ArrayList<String>> hasReportList = new ArrayList<>();
    /**
     * Linear scan using ArrayList.equals, so a different list object with the same URLs in the
     * same order also counts as reported.
     */
    private static boolean hasReported(ArrayList<String> reportUrls){
        for(ArrayList<String> reportUrlsInList : hasReportList){
            if(reportUrlsInList != null && reportUrlsInList.equals(reportUrls)){
                return true;
            }
        }

        return false;
    }

    private static SharedPreferences getSharePreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(
                DALNENO_SETTING_NORMAL_GROUP,
                Context.MODE_MULTI_PROCESS);
    }

    public static class ReportData {
        public long downloadId;
        public String apkPath;
        public ArrayList<String> startReportUrls;
        public ArrayList<String> installReportUrls;
        public String clickId;
    }

    /**
     * A missing or empty entry yields a fresh ReportData with downloadId 0 and null fields, so the
     * id and path checks that follow do not match a real download.
     */
    private static ReportData getReportData(Context context){
        SharedPreferences sharedPreferences = getSharePreferences(context);
        String reportDataString = sharedPreferences.getString("report_data", "");
        if(TextUtils.isEmpty(reportDataString) == true){
            return new ReportData();
        }

        Gson g = new Gson();
        return g.fromJson(reportDataString, ReportData.class);
    }

    private static void saveReportData(Context context, ReportData reportData){
        SharedPreferences sharedPreferences = getSharePreferences(context);
        Gson g = new Gson();
        // commit writes synchronously, so the next step's getReportData sees this update.
        sharedPreferences.edit().putString("report_data" , g.toJson(reportData)).commit();
    }

    /**
     * Ids are kept as concatenated "__id__" tokens. Once the saved string is longer than five
     * times the new token, the oldest token is cut off after its closing "__" (the first "__"
     * found from index 2) before appending. With one-digit ids each token is 5 chars: six tokens
     * make 30 > 25, so "__1__" is dropped and the string stays at six tokens.
     */
    public static void saveDownloadId(Context context, long downloadId){
        SharedPreferences sharedPreferences = getSharePreferences(context);
        String saved = sharedPreferences.getString("download_id_data", "");
        String newString = "__" + downloadId +"__";
        if(saved.length() > newString.length() * 5){
            //超过5个的长度时，去掉最前面的一段再追加
            sharedPreferences.edit().putString("download_id_data", saved.substring(saved.indexOf("__", 2) + 2) + newString).commit();
            return;
        }

        sharedPreferences.edit().putString("download_id_data", saved + newString).commit();
    }

    public static boolean isAdDownloadId(Context context, long downloadId){
        SharedPreferences sharedPreferences = getSharePreferences(context);
        String saved = sharedPreferences.getString("download_id_data", "");

        // Delimiters on both sides prevent partial matches; id 12 is not found inside "__112__".
        return saved.indexOf("__" + downloadId + "__") != -1;
    }

    public static void onStartDownloadApk(Context context, Long downloadId, ArrayList<String> startReportUrls,
                                          ArrayList<String> installReportUrls, String clickId){
        // Every field except apkPath is overwritten, so apkPath keeps the previous record's value
        // until onDownloadApkCompleted replaces it.
        ReportData reportData = getReportData(context);
        reportData.downloadId = downloadId;
        reportData.startReportUrls = startReportUrls;
        reportData.installReportUrls = installReportUrls;
        reportData.clickId = clickId;
        saveReportData(context, reportData);
    }

    public static void onDownloadApkCompleted(final Context context, long downloadId, final String apkPath){
        final ReportData reportData = getReportData(context);
        // Completions of any download other than the last one started are ignored.
        if(reportData.downloadId != downloadId){
            return;
        }

        reportData.apkPath = apkPath;
        saveReportData(context, reportData);

        BaseAdPlatform.logReport(context, "下载完成上报");

        if(hasReported(reportData.startReportUrls)){
            return;
        }

        // Marked as reported before the post runs, so a second completion arriving first is
        // skipped as well.
        hasReportList.add(reportData.startReportUrls);
        final ArrayList<String> urls = new ArrayList<>();
        urls.addAll(reportData.startReportUrls);
        // With a click id, each URL has its __CLICK_ID__ placeholder replaced:
        // "...?c=__CLICK_ID__" with clickId "abc" becomes "...?c=abc". Without one, the URLs go
        // out unchanged.
        if(! TextUtils.isEmpty(reportData.clickId)){
            urls.clear();
            for(int i = 0; i < reportData.startReportUrls.size(); i ++){
                urls.add(reportData.startReportUrls.get(i).replace("__CLICK_ID__", reportData.clickId));
            }
        }

        // Posting to the main looper makes executeReport run on the main thread, whichever thread
        // called this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BaseAdPlatform.executeReport(context, urls);
            }
        });
    }

    public static void onApkInstallCompleted(final Context context, String apkPath){
        ReportData reportData = getReportData(context);
        // Needs a path saved by onDownloadApkCompleted, and the installed path must equal it
        // exactly.
        if(reportData == null || TextUtils.isEmpty(reportData.apkPath)){
            return;
        }

        if(! reportData.apkPath.equals(apkPath)){
            return;
        }

        BaseAdPlatform.logReport(context, "安装完成上报");
        if(hasReported(reportData.installReportUrls)){
            return;
        }
        hasReportList.add(reportData.installReportUrls);
        final ArrayList<String> urls = new ArrayList<>();

        urls.addAll(reportData.installReportUrls);
        if(! TextUtils.isEmpty(reportData.clickId)){
            urls.clear();
            for(int i = 0; i < reportData.installReportUrls.size(); i ++){
                urls.add(reportData.installReportUrls.get(i).replace("__CLICK_ID__", reportData.clickId));
            }
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BaseAdPlatform.executeReport(context, urls);
            }
        });
    }
}
