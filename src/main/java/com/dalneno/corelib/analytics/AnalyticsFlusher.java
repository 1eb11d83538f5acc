/*
 * Buffers tab-separated records in a static list and appends them to a file in the app's files
 * directory. This happens once twenty are pending or when flush is called. Both methods lock the
 * class, so record can call flush while it holds the lock.
 */
package com.dalneno.corelib.analytics;

import android.content.Context;

import com.dalneno.corelib.app.AppContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 统计记录先缓存在内存中，缓存满或调用flush时追加写入本地统计文件
 */
public class AnalyticsFlusher {

    private static final String FILE_NAME = "analytics_events.log";
    /** 内存中最多缓存的条数，达到后自动写入 */
    private static final int MAX_PENDING = 20;

    private static final List<String> sPending = new ArrayList<>();

    /**
     * 缓存一条记录，字段以制表符分隔，前面加上时间戳
     */
    static synchronized void record(String line) {
        sPending.add(System.currentTimeMillis() + "\t" + line);
        if (sPending.size() >= MAX_PENDING) {
            flush();
        }
    }

    /**
     * 把缓存的记录写入文件；写入失败时保留缓存，下次再写
     */
    public static synchronized void flush() {
        Context context = AppContext.getContext();
        // Nothing is written until AppContext.init has run; records stay buffered until then.
        if (sPending.isEmpty() || context == null) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(context.getFilesDir(), FILE_NAME), true);
            for (String line : sPending) {
                writer.write(line);
                writer.write('\n');
            }
            writer.close();
            // Clearing only after a successful close means a failed write keeps every line, and
            // each later record tries the flush again.
            sPending.clear();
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
