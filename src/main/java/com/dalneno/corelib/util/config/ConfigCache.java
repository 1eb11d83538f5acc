/*
 * Caches named remote configuration strings in SharedPreferences and refreshes them from the
 * config endpoint in the background. getConfig always answers at once from the stored value and,
 * when the stored fetch time is missing, at least three days old or in the future, passes the name
 * to refresh. refresh drops names already in the loading set and queues fetch on a single worker
 * thread, so fetches run one at a time. fetch stores the content with a timestamp on success, or
 * removes it when the server reports no such config.
 */
package com.dalneno.corelib.util.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalneno.corelib.app.AppContext;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 远程配置：按配置名从服务端拉取配置内容，缓存在SharedPreferences（内存及文件）中，3天后过期重新拉取。
 * 读取时只返回缓存内容，缺失或过期时在后台线程拉取，拉取完成前返回旧内容（没有则为null）。
 */
public class ConfigCache {

    private static final String TAG = "ConfigCache";

    /** 配置接口，参数name为配置名 */
    private static final String CONFIG_URL = "http://home.service.example/config/getConfig";

    /** 缓存有效期：3天 */
    private static final long EXPIRE_TIME = 3 * 24 * 3600 * 1000L;

    private static final String PREFS_NAME = "remote_config";
    /**
     * The fetch time is stored under name + "_time", for example "banner_time" beside "banner".
     */
    private static final String SUFFIX_TIME = "_time";

    private static ConfigCache sInstance;

    /**
     * A single worker runs fetches one after another; a queued name waits until earlier requests
     * finish or time out.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** 正在拉取的配置名，避免重复请求 */
    private final Set<String> loading = Collections.synchronizedSet(new HashSet<String>());

    /**
     * 一项配置，content为服务端下发的配置内容（通常为JSON文本）
     */
    public static class ConfigItem {
        public final String content;

        ConfigItem(String content) {
            this.content = content;
        }
    }

    private ConfigCache() {
    }

    public static synchronized ConfigCache getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigCache();
        }
        return sInstance;
    }

    /**
     * 获取配置，未缓存时返回null；缓存缺失或已过期时在后台重新拉取
     */
    public ConfigItem getConfig(String name) {
        SharedPreferences preferences = getPreferences();
        long time = preferences.getLong(name + SUFFIX_TIME, 0);
        long now = System.currentTimeMillis();
        // With a fetch on day 0, reads on day 2 return the cache without refreshing and reads from
        // day 3 trigger refresh; now < time catches a clock set backwards, which would otherwise
        // keep the content from ever counting as expired until the clock caught up.
        if (time <= 0 || now - time >= EXPIRE_TIME || now < time) {
            refresh(name);
        }
        // Content is read right after refresh is scheduled, so this caller gets the old value, or
        // null on first use, and only later calls see the fetched one.
        String content = preferences.getString(name, null);
        return content == null ? null : new ConfigItem(content);
    }

    private void refresh(final String name) {
        // add returns false when the name is already queued or running, so a burst of reads sends
        // one request; the finally in the task removes the name even when the fetch fails.
        if (!loading.add(name)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(name);
                } catch (Exception e) {
                    // 网络失败不记录时间，下次读取时重试
                    Log.w(TAG, "fetch config " + name + " failed: " + e);
                } finally {
                    loading.remove(name);
                }
            }
        });
    }

    private void fetch(String name) throws Exception {
        // The config name is URL-encoded as the only query parameter.
        URL url = new URL(CONFIG_URL + "?name=" + URLEncoder.encode(name, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Ten-second connect and read timeouts limit how long one slow request holds up the single
        // worker.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("http " + connection.getResponseCode());
            }
            JSONObject json = new JSONObject(read(connection.getInputStream()));
            SharedPreferences.Editor editor = getPreferences().edit();
            // code为0时有该配置；服务端没有该配置时清除旧内容，同样记录拉取时间
            if (json.optInt("code", -1) == 0) {
                editor.putString(name, json.optString("content"));
            } else {
                editor.remove(name);
            }
            // commit writes synchronously on the worker thread; the time is recorded for both
            // outcomes, so a config the server lacks is not requested again for three days.
            editor.putLong(name + SUFFIX_TIME, System.currentTimeMillis()).commit();
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 only after all bytes are collected, so multi-byte
            // characters split across buffer reads stay intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static SharedPreferences getPreferences() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
