/*
 * Looks up the app cache directory and removes cached GIF files from it in bulk. It also has a
 * Handler that turns progress, completion, result and error messages into calls on a
 * GifCacheListener. Messages are told apart by what, from MSG_PROGRESS to MSG_ERROR, and each must
 * carry the matching obj type: Integer for progress and completion, String for result, Exception
 * for error.
 */
package com.dalneno.videopaper.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GifCacheManager {
    private final int MSG_PROGRESS = 1;
    private final int MSG_COMPLETE = 2;
    private final int MSG_RESULT = 3;
    private final int MSG_ERROR = 4;
    /**
     * Dereferenced without a null check for every handled message, so it must be set before any
     * message arrives.
     */
    private GifCacheListener listener;

    public GifCacheManager() {

    }

    public static String getCacheDir(Context context) {
        String cachePath = null;
        try {
            // The external cache is used when storage is mounted or not removable, and the
            // internal cache otherwise. Any exception, such as a null external cache dir, leaves
            // the result null.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
                cachePath = context.getExternalCacheDir().getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cachePath;
    }

    public static void clearGifCache(Context context) {
        try {
            List<File> cacheFiles = new ArrayList<File>();
            String baseDir = getCacheDir(context);
            List<File> files = FileUtil.getAllFiles(baseDir);
            // Matches are collected first and deleted in a second pass.
            for (File file : files) {
                // Matches '.gif' anywhere in the full path, so files inside a directory whose name
                // contains it are removed too.
                if (file.toString().contains(".gif")) {
                    cacheFiles.add(file);
                }
            }

            for (File deleteFile : cacheFiles) {
                FileUtil.deleteFile(deleteFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds this manager.
     */
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS: // 下载进度
                    int size = (Integer) msg.obj;
                    listener.onProgress(size);
                    break;
                case MSG_COMPLETE: // 下载完成
                    int length = (Integer) msg.obj;
                    listener.onComplete(length);
                    break;
                case MSG_RESULT: // 下载结果
                    String result = (String) msg.obj;
                    listener.onResult(result);
                    break;
                case MSG_ERROR: // 下载错误
                    Exception e = (Exception) msg.obj;
                    e.printStackTrace();
                    listener.onError(e);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public interface GifCacheListener {
        /**
         * 下载进度
         */
        void onProgress(int size);

        /**
         * 下载完成
         */
        void onComplete(int length);

        /**
         * 下载结果
         */
        void onResult(Object result);

        /**
         * 下载错误
         */
        void onError(Exception exception);
    }
}
