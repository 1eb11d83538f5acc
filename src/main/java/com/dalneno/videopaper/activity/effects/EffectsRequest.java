/*
 * Wraps one effects HTTP call in an RxJava Observable. The base address comes from config key
 * "4148" through BaseHttpTask. Each subscription prepares the task, builds a request for the
 * address under config key "4022", copies the caller's Bundle into it, executes it and emits the
 * converted response once.
 */
package com.dalneno.videopaper.activity.effects;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.content.Context;
import android.os.Bundle;

import com.dalneno.http.HttpManager;
import com.dalneno.http.core.Response2;
import com.dalneno.http.core.request.HttpRequest;
import com.dalneno.videopaper.config.ConfigManager;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;
import com.dalneno.videopaper.net.callback.ResultCallback;
import com.dalneno.videopaper.net.task.BaseHttpTask;

public class EffectsRequest extends BaseHttpTask<ResultCallback<TemplateBean>> {
    public EffectsRequest() {
        super(ConfigManager.getValue("4148"));
    }

    /**
     * Nothing is sent when this method returns; every subscriber triggers its own request, on
     * whatever thread it subscribes on.
     */
    public Observable<Response2<TemplateBean>> requestEffects(final Context context, final Bundle params) {
        Observable<Response2<TemplateBean>> ret = null;
        try {
            ret = Observable.create(new ObservableOnSubscribe() {
                @Override
                public void subscribe(ObservableEmitter callback) {
                    // Errors from prepare, the request or the conversion are printed and
                    // passed to callback.onError, so callback.onComplete runs only after callback.onNext has received a result.
                    try {
                        prepare(context);
                        HttpRequest task = HttpManager.createLoader(context).createRequest(ConfigManager.getValue("4022"));
                        setParams(task, params);
                        // execute returns the response directly, so the call blocks the
                        // subscribing thread; the response, converted with Object.class as its
                        // target, is the only item emitted.
                        callback.onNext(task.execute().convert(Object.class));
                        callback.onComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(e);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
