/*
 * Holds the state of one URL download: target and temp paths, sizes, progress, a finished flag and
 * the report URLs to send when it begins and ends. DownloadService fills one per start request and
 * updates it while bytes arrive. Equality depends on the request URL alone, which is how a
 * repeated URL is recognised.
 */
package com.draralio.sdk.ui.download;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class Download implements Serializable{
    public static final String EXTRA_APK = "apk";
    public static final String EXTRA_AD = "ad";
    /**
     * Written into progress on failure, so -1 there marks an error rather than a percentage.
     */
    public static final int ERROR = -1;
    /**
     * Stored in finished when a download completes; 0, the default, means not finished.
     */
    public static final int FINISHED = 1;

    //下载id
    private int notifyId;
    //请求url
    private String requestUrl;
    //下载进度
    private int progress;
    //当前文件大小M
    private int currentFileSize;
    //文件大小
    private int totalFileSize;
    //文件路径
    private String absolutePath;
    //缓存路径
    private String tmpPath;
    //下载完成标识0未下载，1下载完成
    private int finished;
    //文件名称
    private String showName;
    //扩展字段
    private String extra;
    /**
     * Report URLs passed to AdReport when the body starts streaming; null when the start intent
     * carried no such list.
     */
    private List<String> reportBegin;
    /**
     * Report URLs passed to AdReport on completion, before the temp file is renamed.
     */
    private List<String> reportFinish;

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Receives a whole percentage on throttled ticks while reading, 100 on completion, or ERROR on
     * failure.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getCurrentFileSize() {
        return currentFileSize;
    }

    /**
     * Whole megabytes rounded to nearest: 5,767,168 bytes read is 5.5 MB, which gives 6.
     */
    public void setCurrentFileSize(int currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public int getTotalFileSize() {
        return totalFileSize;
    }

    /**
     * Whole megabytes, truncated: 5,767,168 bytes gives 5.
     */
    public void setTotalFileSize(int totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getTmpPath() {
        return tmpPath;
    }

    public void setTmpPath(String tmpPath) {
        this.tmpPath = tmpPath;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setReportBegin(List<String> reportBegin) {
        this.reportBegin = reportBegin;
    }

    public void setReportFinish(List<String> reportFinish) {
        this.reportFinish = reportFinish;
    }

    public List<String> getReportBegin() {
        return reportBegin;
    }

    public List<String> getReportFinish() {
        return reportFinish;
    }

    @Override
    public String toString() {
        return "Download{" +
                "notifyId=" + notifyId +
                ", requestUrl='" + requestUrl + '\'' +
                ", progress=" + progress +
                ", currentFileSize=" + currentFileSize +
                ", totalFileSize=" + totalFileSize +
                ", absolutePath='" + absolutePath + '\'' +
                ", tmpPath='" + tmpPath + '\'' +
                ", finished=" + finished +
                ", showName='" + showName + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }

    /**
     * Compares only requestUrl, so objects built from separate intents for the same URL are equal;
     * DownloadService's contains and remove on its in-progress list rely on this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Download download = (Download) o;
        return Objects.equals(requestUrl, download.requestUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the one field equals compares, keeping the two consistent.
        return Objects.hash(requestUrl);
    }
}
