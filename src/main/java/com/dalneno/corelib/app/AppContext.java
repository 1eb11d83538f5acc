/*
 * Process-wide static holder for the application context, a main-looper Handler and a weak
 * reference to the most recently created or resumed Activity. init must run first, from
 * Application.onCreate, because it stores the context and registers the lifecycle tracker. Until
 * then getContext returns null, getResources throws and needForceLogin returns false. The posting
 * helpers depend only on the Handler, which exists from class load.
 */
package com.dalneno.corelib.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dalneno.corelib.R;

import java.lang.ref.WeakReference;

/**
 * 全局上下文：保存Application、主线程Handler以及当前显示的Activity
 */
public class AppContext {

    private static Context sContext;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /** 当前处于前台的Activity，弱引用避免泄漏 */
    private static WeakReference<Activity> sCurrentActivity;

    /**
     * 在Application.onCreate中调用，保存上下文并跟踪当前Activity
     */
    public static void init(Application application) {
        sContext = application.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // A pause or stop does not clear the reference, so getActivity can return an
                // Activity that has left the foreground until another one resumes or it is
                // destroyed.
                sCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clearing only when the destroyed Activity is the tracked one keeps a newer
                // Activity from being dropped when an older one finishes later.
                if (sCurrentActivity != null && sCurrentActivity.get() == activity) {
                    sCurrentActivity = null;
                }
            }
        });
    }

    /**
     * Application级别的上下文
     */
    public static Context getContext() {
        return sContext;
    }

    public static Resources getResources() {
        return sContext.getResources();
    }

    /**
     * 当前显示的Activity，没有时返回null
     */
    public static Activity getActivity() {
        return sCurrentActivity == null ? null : sCurrentActivity.get();
    }

    /**
     * 当前显示的Activity，没有时退回Application上下文
     */
    public static Context getCurrentContext() {
        Activity activity = getActivity();
        return activity != null ? activity : sContext;
    }

    /**
     * 主线程Handler
     */
    public static Handler getHandler() {
        return sHandler;
    }

    /**
     * 在主线程执行：当前已是主线程则立即执行，否则投递到主线程
     */
    public static void runOnUiThread(Runnable runnable) {
        // Unlike post, this runs the task synchronously when called on the main thread, before the
        // caller continues.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    /**
     * 投递到主线程消息队列，总是稍后执行
     */
    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    /**
     * 延迟delayMillis毫秒后在主线程执行
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 是否要求强制登录，由渠道包的资源配置决定
     */
    public static boolean needForceLogin() {
        return sContext != null && sContext.getResources().getBoolean(R.bool.corelib_need_force_login);
    }
}
