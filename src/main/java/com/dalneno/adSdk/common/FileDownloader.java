/*
 * Wraps the system DownloadManager as a process-wide singleton that downloads URLs into the public
 * dalneno/download directory. startDownload records each DownloadTask in a shared list, enqueues
 * it under a temporary file name and reports states through the task's Callback.
 * DownloadCompleteReceiver is registered on the first context passed to getInstance. It matches
 * completion broadcasts against that list by download id, renames the temporary file to its final
 * name and reports the result. Callers obtain the instance with getInstance before starting
 * downloads. release cancels everything, deletes the directory and clears the singleton, so the
 * next getInstance builds a fresh one.
 */
package com.dalneno.adSdk.common;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载器
 */
public class FileDownloader {
    private DownloadManager downloadManager;//下载管理者
    private DownloadCompleteReceiver receiver;//广播接收者
    /**
     * Weak so the singleton does not keep the caller's context alive; startDownload enqueues only
     * while it is still reachable.
     */
    private WeakReference<Context> contextRef;//上下文引用
    /**
     * Shared between startDownload, which appends, and the receiver, which removes finished
     * entries; lookups rely on DownloadTask.equals.
     */
    private List<DownloadTask> tasks = new ArrayList<>();//任务列表
    private static FileDownloader sInstance;//单例对象

    private FileDownloader(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }


    /**
     * Only the first call's context is used for the system service, the receiver registration and
     * the weak reference; later contexts are ignored until release clears the instance.
     */
    public static FileDownloader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FileDownloader(context);
            sInstance.registerReceiver(context);
            sInstance.contextRef = new WeakReference<>(context);
        }
        return sInstance;
    }


    /**
     * The null check keeps the receiver from being registered twice.
     */
    private void registerReceiver(Context context) {
        if (receiver == null) {
            receiver = new DownloadCompleteReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            context.registerReceiver(receiver, filter);
        }
    }


    /**
     * Must be given the same context the receiver was registered on, which is why release passes
     * the weakly held one.
     */
    private void unregisterReceiver(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }


    /**
     * 执行清理工作
     */
    public void release() {
        try {
            cancelAll();
            // Removes everything under dalneno/download, finished files included, so later starts
            // download again.
            FileUtils.deleteDirectory(Environment.getExternalStoragePublicDirectory("dalneno/download").getAbsolutePath());
            if (contextRef != null && contextRef.get() != null) {
                unregisterReceiver(contextRef.get());
            }
            // Clearing the static field lets the next getInstance create, register and reference a
            // new downloader.
            sInstance.contextRef = null;
            sInstance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 取消所有下载任务
     */
    public void cancelAll() {
        // DownloadManager.remove cancels each download and drops it from the system; the task list
        // itself is not emptied here.
        if (tasks != null) {
            for (DownloadTask task : tasks) {
                downloadManager.remove(task.getDownloadId());
            }
        }
    }


    /**
     * 开始下载
     */
    public void start(DownloadTask task, Callback<String> callback) {
        // A plain start hides the system notification.
        startDownload(task, callback, false);
    }


    /**
     * 开始下载
     *
     * @param showNotification 是否显示通知
     */
    public void startDownload(DownloadTask task, Callback<String> callback, boolean showNotification) {
        //判定文件是否已经存在，如果存在则直接通知观察者
        File destFile = new File(Environment.getExternalStoragePublicDirectory("dalneno/download"), task.getFileName());
        // A final-named file exists only after an earlier completion renamed the temp file, so it
        // is reported at once with status 3 and its absolute path. Callbacks see 1 done
        // ("id;;;path"), 2 failed, 3 already present, 4 enqueued (id) and 5 already queued.
        if (destFile.exists()) {
            callback.callback(3, destFile.getAbsolutePath());
        } else {
            if (!destFile.getParentFile().exists()) {//创建所需要的父级目录
                destFile.getParentFile().mkdirs();
            }
            //如果任务已经存在了，则直接修改观察者并取出之前的下载id
            if (tasks.contains(task)) {
                // An equal task is already downloading. The new task copies its id, and the stored
                // task's callback is replaced, so only the latest caller hears completion. Status
                // 5 signals this.
                DownloadTask prototypeTask = tasks.get(tasks.indexOf(task));
                task.setDownloadId(prototypeTask.getDownloadId());
                prototypeTask.setCallback(callback);
                callback.callback(5, "");
            }
            //否则将任务加入到队列中去
            else {
                tasks.add(task);
                String downloadUrl = task.getUrl();
                // If the context has been collected, the task is still recorded, but nothing is
                // enqueued and the callback is not called.
                if (contextRef.get() != null) {
                    //下载前删除残留的临时文件
                    deleteTempFile(task, destFile);
                    //下载url指向的文件
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                    //判定是否显示通知
                    if (showNotification) {
                        //Android3.0以上才会设置这几个选项
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // The notification shows progress and stays after completion; scanning
                            // lets the media scanner index the finished file.
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.allowScanningByMediaScanner();
                        }
                        //查看是否有用于在通知上显示的标题
                        if (!TextUtils.isEmpty(task.getTag())) {
                            request.setTitle(task.getTag());
                        }
                        request.setDescription(task.getUrl());
                        request.setVisibleInDownloadsUi(true);
                        // An ".apk" anywhere in the URL gives the download the package-archive
                        // MIME type.
                        if (task.getUrl().toLowerCase().contains(".apk")) {
                            request.setMimeType("application/vnd.android.package-archive");
                        }
                    } else {
                        // Hidden downloads need the DOWNLOAD_WITHOUT_NOTIFICATION permission
                        // declared by the app.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                    }
                    //设置下载的存储位置
                    request.setDestinationInExternalPublicDir("dalneno/download", task.getTempFileName());
                    //提交下载请求
                    long downloadId = downloadManager.enqueue(request);
                    //记录下载id
                    task.setDownloadId(downloadId);
                    //通知观察者当前是已经开始进行下载了
                    task.setCallback(callback);
                    // By now the id returned by enqueue is stored on the task, so the receiver can
                    // match the completion broadcast; status 4 passes that id as a string.
                    if (callback != null) {
                        callback.callback(4, String.valueOf(downloadId));
                    }
                }
            }
        }
    }

    /**
     * 下载前删除历史
     */
    private void deleteTempFile(DownloadTask task, File destFile) {
        // Clears a temp file left by an earlier run, so the new download can be written under that
        // same name, which is the one the receiver later renames.
        try {
            File tmpFile = new File(Environment.getExternalStoragePublicDirectory("dalneno/download"), task.getTempFileName());
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询进度
     *
     * @param downloadId
     * @return 已下载字节数、总字节数、状态
     */
    public int[] queryProgress(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        // The defaults {-1, -1, 0} are returned when no row matches the id, for example after the
        // download was removed.
        int[] dataArr = {-1, -1, 0};
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int downloadedBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // DownloadManager reports the total size as -1 while it is still unknown.
                int totalBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // Status is a DownloadManager STATUS_* constant such as STATUS_RUNNING or
                // STATUS_SUCCESSFUL.
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                dataArr[0] = downloadedBytes;
                dataArr[1] = totalBytes;
                dataArr[2] = status;
            }
            return dataArr;
        } finally {
            // Closed in finally, so the cursor is released even if a column lookup throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * 下载完成广播接收者
     */
    public class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Callback<String> cb = null;
            //获取当前已完成的下载对象ID
            long completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // -1 is the default for a broadcast that carries no id; such broadcasts are ignored.
            if (completeDownLoadId != -1) {
                //遍历当前任务列表，找出是否有对应的下载id登记在集合中
                DownloadTask task = null;
                if (FileDownloader.this.tasks != null) {
                    // Scans the whole list, so if several tasks share the id the last one wins;
                    // broadcasts for downloads started elsewhere match nothing and are ignored.
                    for (DownloadTask task0 : FileDownloader.this.tasks) {
                        task = (task0.getDownloadId() == completeDownLoadId) ? task0 : task;
                    }
                }
                //如果找到了对应的任务，则响应状态给观察者
                if (task != null) {
                    // After this block the task is removed from the list whether or not it
                    // succeeded, so a repeated broadcast for the same id finds nothing.
                    try {
                        cb = task.getCallback();
                        File tmpFile = new File(Environment.getExternalStoragePublicDirectory("dalneno/download"), task.getTempFileName());
                        // Only a present temp file leads to a rename and a callback; otherwise the
                        // task is dropped without notifying anyone.
                        if (tmpFile.exists() && tmpFile.isFile()) {
                            File destFile = new File(Environment.getExternalStoragePublicDirectory("dalneno/download"), task.getFileName());
                            // Swapping to the final name lets a later startDownload find the file
                            // and return status 3. For example, id 42 produces a message of
                            // "42;;;" followed by the absolute path.
                            tmpFile.renameTo(destFile);
                            if (cb != null) {
                                if (!TextUtils.isEmpty(destFile.getAbsolutePath()))
                                    cb.callback(1, task.getDownloadId() + ";;;" + destFile.getAbsolutePath());
                                else
                                    cb.callback(2, "");
                            }
                        }
                    } catch (Exception e) {
                        //出现异常时，告知观察者成为失败的状态
                        if (cb != null) {
                            // Any exception while renaming or calling back is reported as status
                            // 2.
                            cb.callback(2, "");
                        }
                        e.printStackTrace();
                    }
                    //不论下载的是否成功，都将下载任务从list中删掉
                    tasks.remove(task);
                }
            }
        }
    }


    /**
     * 下载任务对象
     */
    public static class DownloadTask implements Serializable {
        /**
         * Stays -1 until enqueue or a duplicate start assigns an id.
         */
        private long downloadId = -1;
        private final String url;
        private String tempFileName;
        private String fileName;
        /**
         * Raw type; FileDownloader stores a Callback<String> here and reads it back unchecked.
         */
        private Callback callback;
        private String tag = "";


        /**
         * For URLs containing ".apk?" the query is dropped before names are derived, so
         * "host/app.apk?v=2" and "host/app.apk?v=3" share one file name. The temp name is the
         * derived name plus "_tmp".
         */
        public DownloadTask(@NonNull String url) {
            this.url = url;

            String nameUrl = url;
            if (url.contains(".apk?"))
                nameUrl = url.substring(0, url.indexOf("?"));

            this.tempFileName = FileNameUtils.getFileName(nameUrl) + "_tmp";
            this.fileName = FileNameUtils.getFileName(nameUrl);
        }


        /**
         * Same naming as above; tag becomes the notification title when notifications are shown.
         */
        public DownloadTask(@NonNull String url, String tag) {
            this.url = url;

            String nameUrl = url;
            if (url.contains(".apk?"))
                nameUrl = url.substring(0, url.indexOf("?"));

            this.tempFileName = FileNameUtils.getFileName(nameUrl) + "_tmp";
            this.fileName = FileNameUtils.getFileName(nameUrl);
            this.tag = tag;
        }


        @Override
        public boolean equals(Object o) {
            boolean result = false;
            if (this == o)
                result = true;
            else if (o == null || getClass() != o.getClass())
                result = false;
            else {
                DownloadTask that = (DownloadTask) o;
                // Two ".apk" URLs with queries are compared on the part before "?", matching the
                // name derivation in the constructors. Any other pair must match exactly, so an
                // ".apk" URL with a query never equals the same URL without one.
                if (this.url.contains(".apk?") && that.url.contains(".apk?")) {
                    String thatUrl = that.url.substring(0, that.url.indexOf("?"));
                    String thisUrl = url.substring(0, url.indexOf("?"));
                    result = thisUrl.equals(thatUrl);
                } else {
                    result = url.equals(that.url);
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            return url.hashCode();
        }

        public String getUrl() {
            return url;
        }


        public String getTempFileName() {
            return tempFileName;
        }


        public String getFileName() {
            return fileName;
        }


        public Callback getCallback() {
            return callback;
        }


        public void setCallback(Callback callback) {
            this.callback = callback;
        }


        public long getDownloadId() {
            return downloadId;
        }


        public void setDownloadId(long downloadId) {
            this.downloadId = downloadId;
        }

        public String getTag() {
            return tag;
        }

    }

}
