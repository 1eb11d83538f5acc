package com.dalneno.videopaper.activity.effects;

import a.a.c_2;
import a.a.d_2;
import a.a.e_2;

import android.content.Context;
import android.os.Bundle;

import com.dalneno.http.HttpManager;
import com.dalneno.http.core.Response2;
import com.dalneno.http.core.request.HttpRequest;
import com.dalneno.videopaper.config.ConfigManager;
import com.dalneno.videopaper.maker.template.adapter.TemplateBean;
import com.dalneno.videopaper.net.callback.ResultCallback;
import com.dalneno.videopaper.net.task.BaseHttpTask;

/**
 * Base address comes from config key "4148"; the request itself uses key "4022".
 */
public class EffectsRequest extends BaseHttpTask<ResultCallback<TemplateBean>> {
    public EffectsRequest() {
        super(ConfigManager.getValue("4148"));
    }

    public c_2<Response2<TemplateBean>> requestEffects(final Context context, final Bundle params) {
        c_2<Response2<TemplateBean>> ret = null;
        try {
            ret = ret.a(new e_2() {
                @Override
                public void a(d_2 callback) {
                    // Errors from prepare, the request or the conversion are printed and
                    // swallowed, so callback.J_ runs only after callback.a has received a result.
                    try {
                        prepare(context);
                        HttpRequest task = HttpManager.createLoader(context).createRequest(ConfigManager.getValue("4022"));
                        setParams(task, params);
                        callback.a(task.execute().convert(Object.class));
                        callback.J_();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
