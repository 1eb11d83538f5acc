/*
 * Exposes two DIY resource requests as RxJava Observables that each emit one converted Response2
 * and then complete. request defers all work until subscription. It first makes sure the HTTP
 * library is set up, then looks up the endpoint URL by key in the config package's ConfigManager,
 * not the net one. It then copies the Bundle onto the request and executes it on the thread that
 * subscribes.
 */
package com.dalneno.videopaper.net.api;

import android.content.Context;
import android.os.Bundle;

import com.dalneno.http.HttpManager;
import com.dalneno.http.core.Response2;
import com.dalneno.http.core.request.HttpRequest;
import com.dalneno.videopaper.config.ConfigManager;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;
import com.dalneno.videopaper.net.bean.ResourceListResponse;
import com.dalneno.videopaper.net.callback.ResultCallback;
import com.dalneno.videopaper.net.task.BaseHttpTask;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * DIY资源接口：按模块取模板(配置key "4023")、分页取资源列表(配置key "4024")。
 * 接口地址在订阅时(子线程)从配置服务取
 */
public class ResourceApi extends BaseHttpTask<ResultCallback<TemplateBean>> {

    public ResourceApi() {
        // No base URL is passed, so baseUrl stays null; each endpoint comes from the config lookup
        // instead.
        super(null);
    }

    public Observable<Response2<TemplateBean>> requestModuleTemplate(Context context, Bundle params) {
        return request(context, "4023", params, TemplateBean.class);
    }

    public Observable<Response2<ResourceListResponse>> requestResourceList(Context context, Bundle params) {
        return request(context, "4024", params, ResourceListResponse.class);
    }

    private <T> Observable<Response2<T>> request(final Context context, final String urlKey, final Bundle params, final Type type) {
        return Observable.create(new ObservableOnSubscribe<Response2<T>>() {
            @Override
            public void subscribe(ObservableEmitter<Response2<T>> emitter) throws Exception {
                // prepare runs first so the HTTP library has a configuration before createLoader
                // uses it.
                prepare(context);
                String url = ConfigManager.getValue(urlKey);
                if (url == null) {
                    // Because this is thrown inside subscribe, it reaches the subscriber as
                    // onError rather than escaping to the caller.
                    throw new IllegalStateException("no url for " + urlKey);
                }
                HttpRequest task = HttpManager.createLoader(context).createRequest(url);
                setParams(task, params);
                // execute blocks, and nothing is cached, so every new subscription repeats the
                // lookup and the request.
                Response2<T> response = task.execute().convert(type);
                // One value is emitted, followed by completion; if execute or convert throws, the
                // subscriber gets onError instead.
                emitter.onNext(response);
                emitter.onComplete();
            }
        });
    }
}
