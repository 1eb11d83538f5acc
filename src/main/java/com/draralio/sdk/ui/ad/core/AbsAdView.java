package com.draralio.sdk.ui.ad.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * 某个广告平台对一个广告位的请求与展示
 */
public abstract class AbsAdView {

    protected final AbsAd mAd;
    protected Activity mActivity;
    protected ViewGroup mContainer;
    protected AdEntity mAdEntity;
    protected AdListener mAdListener;

    public AbsAdView(AbsAd ad) {
        mAd = ad;
    }

    /**
     * 记下请求的广告位与回调后发起请求
     */
    public void create(Activity activity, ViewGroup container, AdEntity entity, AdListener listener) {
        mActivity = activity;
        mContainer = container;
        mAdEntity = entity;
        mAdListener = listener;
        request();
    }

    public abstract void show(ViewGroup layout, AdListener callback);

    protected abstract void request();

    protected abstract void pause();

    /**
     * 把广告绑定到展示它的 View；已由平台渲染进 containerView 时返回 true
     */
    public abstract boolean registerInteraction(boolean reRender, AdEntity entity, ViewGroup containerView, View reportView);

    public abstract void destroy();
}
