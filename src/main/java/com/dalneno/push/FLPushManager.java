/*
 * Single entry point to the push SDK. Companion.getInstance returns one lazily created instance.
 * init must be called first: it stores the PushCallBack that getPushCallBack returns and starts
 * the SDK with FLPushService and FLIntentService. getClientId prefers the id cached by
 * PushReporter, and reportSessionWithFlags binds the app id as alias when reporting is enabled,
 * then passes the session to PushReporter.report.
 */
package com.dalneno.push;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.PushManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

@Metadata
public final class FLPushManager {
    private final String TAG;
    public PushCallBack pushCallBack;
    private boolean initialized;
    public static final Companion Companion = new Companion(null);
    // lazily created singleton behind Companion.getInstance()
    private static final Lazy instanceDelegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            (Function0) () -> new FLPushManager());

    /**
     * The delegate uses SYNCHRONIZED mode, so concurrent first calls to getInstance create only
     * one instance.
     */
    public static final Lazy getInstanceDelegate() {
        return instanceDelegate;
    }

    public final PushCallBack getPushCallBack() {
        PushCallBack callBack = this.pushCallBack;
        // Before init, this throws UninitializedPropertyAccessException instead of returning null.
        if (callBack == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pushCallBack");
        }

        return callBack;
    }

    public final void init(Context context, PushCallBack callBack) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(callBack, "callBack");
        // Only the first call takes effect; later calls, including ones with a different callback,
        // are ignored, and the SDK receives the application context.
        if (!initialized) {
            initialized = true;
            pushCallBack = callBack;
            PushManager.getInstance().initialize(context.getApplicationContext(), FLPushService.class);
            PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), FLIntentService.class);
        }
    }

    public final String getClientId(Context context) {
        String cached = PushReporter.Companion.cachedClientId();
        // A null or empty value counts as no cached id. The SDK is then asked, unless context is
        // null, in which case that null or empty value is returned.
        boolean empty = cached == null ? true : cached != null && (cached.length() == 0);
        if (empty && context != null) {
            cached = PushManager.getInstance().getClientid(context.getApplicationContext());
        }

        return cached;
    }

    public final void reportSession(Context context, long appid, String sessionId) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(sessionId, "sessionId");
        // -1 is passed as the default reportFlag.
        reportSessionWithFlags(context, appid, sessionId, -1);
    }

    public final void reportSessionWithFlags(Context context, long appid, String sessionId, int reportFlag) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(sessionId, "sessionId");
        // The alias is bound only when reporting is enabled, but the report call below is made
        // either way.
        if (PushReporter.Companion.isReportEnabled()) {
            bindAlias(context, String.valueOf(appid));
        }

        PushReporter.Companion.report(context, appid, sessionId, reportFlag);
    }

    public final void bindAlias(Context context, String alias) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // A null or empty alias is skipped, so nothing is sent to the SDK and nothing is logged.
        boolean empty = alias == null ? true : alias != null && (alias.length() == 0);
        if (!empty) {
            PushManager.getInstance().bindAlias(context.getApplicationContext(), alias, "bindAlias");
            if (PushReporter.Companion.isLogEnabled()) {
                Log.e(TAG, "bindAlias : " + alias);
            }

        }
    }

    private FLPushManager() {
        this.TAG = "FLPushManager";
    }

    /**
     * This public constructor ignores its argument and delegates to the private one.
     */
    public FLPushManager(Object marker) {
        this();
    }

    @Metadata
    public static final class Companion {
        /**
         * Describes the instance property for Kotlin reflection; getInstance below reads the Lazy
         * directly rather than this array.
         */
        static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(Companion.class), "instance",
                "getInstance()Lcom/dalneno/push/FLPushManager;"))};

        public final FLPushManager getInstance() {
            Lazy lazy = FLPushManager.getInstanceDelegate();
            return (FLPushManager) lazy.getValue();
        }

        private Companion() {
        }

        public Companion(Object marker) {
            this();
        }
    }
}
