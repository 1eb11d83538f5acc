/*
 * Keeps one shared instance holding the request configuration, the application context and the
 * OkHttp client, which the request and parsing code read back through getInstance(). init must run
 * before getClient, getConfig or getCallbacks give anything useful. Until then getClient and
 * getConfig return null, while getChannel falls back to "unknow".
 */
package com.dalneno.http;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.dalneno.http.core.ExecutorProvider;
import com.dalneno.http.core.Interceptor;
import com.dalneno.http.core.loader.Loader;
import com.dalneno.http.core.loader.ResultHolder;
import com.dalneno.sdk.init.SdkInit;

import java.util.List;
import java.util.concurrent.Executor;

public class HttpManager {
    private RequestConfig config;
    private Context context;

    public static HttpManager getInstance() {
        // Lazy creation is guarded by the class lock, so concurrent first callers share one
        // instance.
        synchronized (HttpManager.class) {
            if (instance == null) {
                instance = new HttpManager();
            }
            return instance;
        }
    }

    /**
     * Keeps the application context rather than the one passed in, and copies the client out of
     * the config. appId must parse as an int; "12a", for example, throws NumberFormatException,
     * which is caught and printed, so SdkInit.init is skipped. The method still returns true in
     * every case.
     */
    public boolean init(Context context, RequestConfig requestConfig) {
        this.context = context.getApplicationContext();
        this.config = requestConfig;
        client = this.config.getClient();

        try {
            int aid = Integer.parseInt(requestConfig.getAppId());
            SdkInit.init(context, aid, requestConfig.getAppKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public RequestConfig getConfig() {
        return config;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Executor getExecutor() {
        return executorProvider.getExecutor();
    }


    public static ResultHolder createResultHolder() {
        return new ResultHolder();
    }

    public static Loader createLoader(Context ctx) {
        return new Loader(ctx);
    }

    public List<Interceptor> getCallbacks() {
        return config.getCallbacks();
    }

    public String getChannel() {
        if (config != null) {
            return config.getChannel();
        }
        return "unknow";
    }

    public Context getAppContext() {
        return context;
    }

    private HttpManager() {
    }

    private static HttpManager instance;
    private OkHttpClient client;
    private ExecutorProvider executorProvider = ExecutorProvider.getInstance();

}
