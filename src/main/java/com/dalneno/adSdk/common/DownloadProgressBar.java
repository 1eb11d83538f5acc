/*
 * Horizontal progress bar that polls FileDownloader for one download id every 500 ms through a
 * posted runnable. It updates max and progress until the status is successful or failed, and it
 * stops polling when detached from the window.
 */
package com.dalneno.adSdk.common;

import android.app.DownloadManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 显示一个下载任务进度的横向进度条：每半秒向FileDownloader查询一次，完成或失败后停止
 */
public class DownloadProgressBar extends ProgressBar {
    private static final long INTERVAL = 500;

    private long downloadId = -1;

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            int[] progress = FileDownloader.getInstance(getContext()).queryProgress(downloadId);
            // The result is read as downloaded, total and status. The bar changes only when total
            // is positive, and a negative downloaded count shows as 0.
            if (progress[1] > 0) {
                setMax(progress[1]);
                setProgress(Math.max(progress[0], 0));
            }
            // Any other status, such as pending, running or paused, schedules another poll.
            if (progress[2] != DownloadManager.STATUS_SUCCESSFUL && progress[2] != DownloadManager.STATUS_FAILED) {
                postDelayed(this, INTERVAL);
            }
        }
    };

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
        // Removing before posting keeps a single polling loop when the id changes.
        removeCallbacks(refresher);
        post(refresher);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the loop would keep rescheduling itself after the view leaves the window.
        removeCallbacks(refresher);
    }
}
