/*
 * Callbacks for each state of an ad's app download, from idle through progress, pause and failure
 * to completion and installation.
 */
package com.dalneno.adSdk.adPlatform;

/**
 * 下载类广告的下载状态回调，进度为百分比
 */
public interface OnDownloadListener {
    void onIdle();

    void onDownloadActive(int progress);

    void onDownloadPaused(int progress);

    void onDownloadFailed();

    void onDownloadFinished();

    void onInstalled();

    /** 已安装的版本需要升级 */
    void onNeedUpgrade();
}
