/*
 * Base for one ad network's adapter for a slot. create stores the activity, container, entity and
 * listener, then calls request. Subclasses use sourceMissing to stop early, and loaded to turn the
 * network's ad into a single material on the entity before onSuccess. show, pause,
 * registerInteraction and destroy do nothing here and are overridden where a network needs them.
 */
package com.draralio.sdk.ui.ad.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个广告平台对一个广告位的请求与展示
 */
public abstract class AbsAdView {

    /**
     * The slot this view serves, fixed at construction.
     */
    protected final AbsAd mAd;
    protected Activity mActivity;
    protected ViewGroup mContainer;
    /**
     * Shared with the listener: loaded writes the network ad and the materials into it.
     */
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
        // The fields must be set before request runs, because subclasses read them there.
        request();
    }

    public void show(ViewGroup layout, AdListener callback) {
    }

    protected abstract void request();

    protected void pause() {
    }

    /**
     * 把广告绑定到展示它的 View；已由平台渲染进 containerView 时返回 true
     */
    public boolean registerInteraction(boolean reRender, AdEntity entity, ViewGroup containerView, View reportView) {
        // Binds nothing by default and reports that the platform did not render the ad.
        return false;
    }

    public void destroy() {
    }

    /**
     * 没有广告源(psid)或页面时回调无广告并返回 true
     */
    protected boolean sourceMissing(String platform) {
        // Covers a null source, an empty psid, or no activity; e.g. "gdt" yields the message "gdt
        // ad source missing".
        if (mAdEntity.getAdSource() == null || TextUtils.isEmpty(mAdEntity.getAdSource().getPsid()) || mActivity == null) {
            if (mAdListener != null) mAdListener.onNoAD(platform + " ad source missing");
            return true;
        }
        return false;
    }

    /**
     * 平台返回的一条广告：记下它，生成一个素材，回调成功
     */
    protected void loaded(Object load, String title, String subTitle, String img, String icon) {
        // The raw network object is kept so registerInteraction and destroy can reach it later.
        mAdEntity.setLoad(load);
        AdEntity.Material material = new AdEntity.Material();
        material.setTitle(title);
        material.setSubTitle(subTitle);
        material.setImg(img);
        material.setIcon(icon);
        // Replaces any materials the entity already had with this one material.
        List<AdEntity.Material> materials = new ArrayList<>();
        materials.add(material);
        mAdEntity.setMaterials(materials);
        if (mAdListener != null) mAdListener.onSuccess(mAdEntity);
    }
}
