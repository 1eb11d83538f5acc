/*
 * Logs an error line and appends the same line to error_report.log in the app's files directory.
 * The method is synchronized, so lines from different threads do not interleave in the file. When
 * no context is available, only the log line is written.
 */
package com.dalneno.corelib.report;

import android.content.Context;
import android.util.Log;

import com.dalneno.corelib.app.AppContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 错误上报：记录到日志并追加到本地错误文件
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";
    private static final String FILE_NAME = "error_report.log";
    /** 文件超过该大小时清空重写 */
    private static final long MAX_FILE_SIZE = 256 * 1024;

    /**
     * @param type        错误类型
     * @param packageName 出错的应用包名
     * @param message     错误描述
     */
    public static synchronized void report(int type, String packageName, String message) {
        // Tab-separated fields in this order: epoch milliseconds, type, package name, message.
        String line = System.currentTimeMillis() + "\t" + type + "\t" + packageName + "\t" + message;
        Log.e(TAG, line);
        Context context = AppContext.getContext();
        // The log line above is still written when there is no context, and only the file step is
        // skipped.
        if (context == null) {
            return;
        }
        File file = new File(context.getFilesDir(), FILE_NAME);
        FileWriter writer = null;
        try {
            // The append flag is true only while the file is under 262144 bytes. Once the file
            // reaches that size, FileWriter opens with append false, which truncates the file so
            // it restarts with this line.
            writer = new FileWriter(file, file.length() < MAX_FILE_SIZE);
            writer.write(line);
            writer.write('\n');
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
