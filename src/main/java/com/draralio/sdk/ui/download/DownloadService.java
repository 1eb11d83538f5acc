/*
 * Downloads a URL named in each start intent, writing it under a save directory, by default the
 * app cache. onStartCommand builds a Download, turns it away if its URL is already in the shared
 * in-progress list, and otherwise enqueues an OkHttp call whose body is streamed into a .tmp file
 * on an OkHttp thread. Completion is posted to the main thread, which sends finish reports,
 * renames the temp file and calls FSFile.installAPK with the final path. Failure deletes the temp
 * file and frees the URL.
 */
package com.draralio.sdk.ui.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.draralio.sdk.common.BaseApp;
import com.draralio.sdk.common.util.FSFile;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSDigest;
import com.draralio.sdk.common.util.ToastUtil;
import com.draralio.sdk.ui.ad.report.AdReport;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DownloadService extends Service {
    public static final String TMP = ".tmp";//下载时生成的文件格式
    public static final String REQUEST_URL = "request_path";
    public static final String SAVE_PATH = "save_path";
    public static final String EXTRA = "extra";
    public static final String SHOW_NAME = "file_name";
    public static final String REPORT_BEGIN = "report_begin";
    public static final String REPORT_FINISH = "report_finish";
    private static final String TAG = DownloadService.class.getSimpleName();

    private String defaultSaveDir;
    private OkHttpClient mOkHttpClient;
    private ExecutorService executor;
    /**
     * Static and synchronized, so in-progress URLs are shared by every instance and read from
     * main, executor and OkHttp threads; preDeal adds entries, completion and error remove them.
     */
    private static List<Download> mDownloadingList = Collections.synchronizedList(new ArrayList<Download>());
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public DownloadService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each task only enqueues an asynchronous call and returns, so the reading itself happens
        // on OkHttp's threads.
        executor = Executors.newFixedThreadPool(10);
        mOkHttpClient = new OkHttpClient.Builder().
                connectTimeout(10, TimeUnit.SECONDS).
                readTimeout(20, TimeUnit.SECONDS).
                build();
        defaultSaveDir = getCacheDir().getAbsolutePath();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent == null){
            return super.onStartCommand(intent, flags, startId);
        }
        final String requestUrl = intent.getStringExtra(REQUEST_URL);
        if(TextUtils.isEmpty(requestUrl)){
            FSLogcat.e(TAG, "empty request url ");
            return super.onStartCommand(intent, flags, startId);
        }
        //setting
        String savePath;
        if(TextUtils.isEmpty(intent.getStringExtra(SAVE_PATH))){
            savePath = defaultSaveDir;
        }else {
            savePath = intent.getStringExtra(SAVE_PATH);
        }
        String extra = intent.getStringExtra(EXTRA);
        String fileShowName = intent.getStringExtra(SHOW_NAME);
        /*******************初始化数据*********************/
        String fileName = FSDigest.md5(requestUrl);
        String filePath = savePath + File.separator + fileName;
        String tmpPath = savePath + File.separator + fileName + TMP;
        String showFileName;
        if(TextUtils.isEmpty(fileShowName)){
            showFileName = FSFile.guessFileName(requestUrl);
        }else {
            showFileName = fileShowName;
        }
        File dir = new File(savePath);
        dir.mkdirs();
        // The URL's hash becomes the id, so equal URLs share an id.
        final int notifyId = requestUrl.hashCode();
        final Download download = new Download();
        download.setTmpPath(tmpPath);
        download.setRequestUrl(requestUrl);
        download.setNotifyId(notifyId);
        download.setAbsolutePath(filePath);
        download.setTmpPath(tmpPath);
        download.setShowName(showFileName);
        download.setExtra(extra);
        download.setReportBegin(intent.getStringArrayListExtra(REPORT_BEGIN));
        download.setReportFinish(intent.getStringArrayListExtra(REPORT_FINISH));
        //是否需要执行下载
        if(!preDeal(download)){
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    initDownload(download);
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Must run before initDownload: it registers the download so later requests for the same URL
     * are turned away, and removes a temp file left from an earlier run.
     */
    private boolean preDeal(Download download){
        if (mDownloadingList.contains(download)){
            toast("正在下载" + download.getShowName());
            return true;
        }else {
            File tmpFile = new File(download.getTmpPath());
            if (tmpFile.exists()){
                tmpFile.delete();
            }
            mDownloadingList.add(download);
        }
        return false;
    }

    private void initDownload(final Download download){
        Request request = new Request.Builder()
                .url(download.getRequestUrl())
                .build();
        // A transport failure and a non-2xx status both end in onDownloadError, which removes the
        // URL from the in-progress list.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                onDownloadError(download, e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("download fail, code " + response.code());
                    }
                    download(download, body);
                } catch (IOException e) {
                    e.printStackTrace();
                    onDownloadError(download, e);
                }
            }
        });
    }

    /**
     * Streams the body into the temp file 1 KB at a time, updating the shared Download; completion
     * is posted only after the stream ends.
     */
    public void download(final Download download, ResponseBody body) throws IOException{
        toast("开始下载应用 " + download.getShowName());
        AdReport.getInstance().reportUrls(download.getReportBegin(), 0);

        byte[] bytes = new byte[1024];
        long totalFileSize = body.contentLength();
        //下载中
        InputStream in = new BufferedInputStream(body.byteStream(), 8192);

        File tmpFile = new File(download.getTmpPath());
        OutputStream tmpOutputStream = new FileOutputStream(tmpFile);
        int len;
        long curLen = 0;
        long timeStart = System.currentTimeMillis();
        int i = 1;
        while ((len = in.read(bytes)) != -1){
            curLen += len;
            // For a 6,291,456-byte body with 3,145,728 read, totalSize is 6, currentSize 3 and
            // progress 3,145,728*100/6,291,456 = 50.
            int totalSize = (int) (totalFileSize / Math.pow(1024, 2));
            double currentSize = Math.round(curLen / Math.pow(1024, 2));
            int currentProgress = (int) (curLen * 100 / totalFileSize);
            long timeEnd = System.currentTimeMillis();
            download.setTotalFileSize(totalSize);
            // i counts seconds already reported, so fields change on the first read after 1 s,
            // then after 2 s, and so on.
            if ((timeEnd - timeStart) > 1000 * i){
                download.setCurrentFileSize((int) currentSize);
                download.setProgress(currentProgress);
                i++;
            }
            tmpOutputStream.write(bytes, 0, len);
        }
        tmpOutputStream.flush();
        tmpOutputStream.close();
        in.close();
        // Runs after the temp stream is closed, so the rename sees the complete file.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onDownloadComplete(download);
            }
        });
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }

    private void onDownloadComplete(Download download){
        AdReport.getInstance().reportUrls(download.getReportFinish(), 0);
        mDownloadingList.remove(download);
        download.setProgress(100);
        download.setFinished(Download.FINISHED);
        //文件重命名
        File oldFile = new File(download.getTmpPath());
        File newFile = new File(download.getAbsolutePath());
        oldFile.renameTo(newFile);
        // finished was just set to FINISHED, so this reaches the installAPK call with the final
        // path.
        sendPercent(download);
    }

    private void sendPercent(Download download){
        if (download.getFinished() == Download.FINISHED){
            //安装APP
            FSFile.installAPK(this, download.getAbsolutePath());
        }
    }

    private void onDownloadError(final Download download, Exception e){
        // Marks failure, drops the partial temp file and frees the URL so a later request for it
        // proceeds.
        download.setProgress(Download.ERROR);
        File oldFile = new File(download.getTmpPath());
        if (oldFile.exists()){
            oldFile.delete();
        }
        mDownloadingList.remove(download);
    }

    /**
     * Posts to the main thread because callers include OkHttp threads as well as onStartCommand.
     */
    private void toast(final String str){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(BaseApp.get(), str);
            }
        });
    }
}
