/*
 * One ad slot: request loads an ad for a container, show displays it and destroy frees it, with
 * each step defined by a subclass.
 */
package com.draralio.sdk.ui.ad.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.listener.AdListener;

/**
 * 一个广告位：请求、展示、销毁
 */
public abstract class AbsAd {

    public abstract void request(Activity activity, ViewGroup adContainer, AdListener listener);

    public abstract void show(ViewGroup adContainer, AdListener listener);

    public abstract void destroy();
}
