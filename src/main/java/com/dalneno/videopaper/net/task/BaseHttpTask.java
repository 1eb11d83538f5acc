/*
 * Base for request tasks: prepare lazily initializes the shared HttpManager, and setParams copies
 * a Bundle onto a request. Subclasses call prepare before creating any request.
 */
package com.dalneno.videopaper.net.task;

import android.content.Context;
import android.os.Bundle;

import com.dalneno.http.HttpManager;
import com.dalneno.http.RequestConfig;
import com.dalneno.http.core.request.HttpRequest;
import com.pandahome.AppConfig;

/**
 * 网络请求任务的基类：请求前确保网络库已初始化，并把参数写入请求
 *
 * @param <C> 结果回调的类型
 */
public class BaseHttpTask<C> {

    /** 接口服务地址 */
    protected final String baseUrl;

    public BaseHttpTask(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * 网络库尚未初始化时，用应用的pid初始化
     */
    protected void prepare(Context context) {
        // Locking on the class makes the check and the init one step, so concurrent first calls
        // initialize only once.
        synchronized (HttpManager.class) {
            // A non-null config means the library is already set up, so later calls skip init.
            if (HttpManager.getInstance().getConfig() == null) {
                HttpManager.getInstance().init(context, new RequestConfig.Builder()
                        .setPid(AppConfig.getPid())
                        .build());
            }
        }
    }

    /**
     * params中的每一项作为请求参数，params为null时不加参数
     */
    protected void setParams(HttpRequest request, Bundle params) {
        if (params == null) {
            return;
        }
        for (String key : params.keySet()) {
            // Each Bundle value is passed as an Object, so it keeps whatever type it was stored
            // with.
            request.addParam(key, params.get(key));
        }
    }
}
