/*
 * Formats events as tab-separated event lines and hands them to AnalyticsFlusher; both shorter
 * overloads end in the String-label one.
 */
package com.dalneno.corelib.analytics;

import android.content.Context;

import com.dalneno.corelib.app.AppContext;

/**
 * 事件统计：事件号加可选的标签
 */
public class Analytics {

    public static void onEvent(Context context, int eventId) {
        onEvent(context, eventId, (String) null);
    }

    /**
     * @param labelResId 标签的字符串资源
     */
    public static void onEvent(Context context, int eventId, int labelResId) {
        // A null context falls back to the application context, which AppContext.init must already
        // have set.
        Context ctx = context != null ? context : AppContext.getContext();
        onEvent(ctx, eventId, ctx.getString(labelResId));
    }

    public static void onEvent(Context context, int eventId, String label) {
        AnalyticsFlusher.record("event\t" + eventId + "\t" + (label == null ? "" : label));
    }
}
