/*
 * Loads one related-content ad. It asks the MT request first, falls back to a third-party ad view
 * chosen by the ad source, and forwards the result to an AdListener. request stores the entity, a
 * weak reference to the activity and the listener, and then starts the MT call. On success, a
 * fresh entity inherits the slot fields and is rendered with AdOriginalView. On failure,
 * getThirdAd picks an AbsAdView by the source's alli value. destroy sets a cancel flag that makes
 * later success callbacks return without doing anything.
 */
package com.draralio.sdk.ui.ad.core.relate;

import android.app.Activity;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.sdk.AdBaiduView;
import com.draralio.sdk.ui.ad.core.sdk.AdGDTView;
import com.draralio.sdk.ui.ad.core.sdk.AdOriginalView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoNativeView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;

import java.lang.ref.WeakReference;

class RelateAdItem extends AbsAd {

    // 请求时用于 记录使用
    private AdEntity mAdEntity;
    /**
     * Only a weak reference is kept, so a pending request does not hold the activity. Once the
     * activity is collected, get() returns null and that null is what create receives.
     */
    private WeakReference<Activity> mWeakPreference;
    private AdListener mAdListener;

    private AbsAdView mAdView;
    private boolean isCanceled;

    /**
     * The entity has to be stored before the three-argument request runs, because the private
     * request() sends mAdEntity.
     */
    public void request(final Activity activity, final ViewGroup adContainer, final AdEntity adEntity, final AdListener listener) {
        this.mAdEntity = adEntity;
        request(activity, adContainer, listener);
    }

    @Override
    public void request(Activity preference, ViewGroup adContainer, AdListener listener) {
        mWeakPreference = new WeakReference<>(preference);
        mAdListener = listener;
        request();
    }

    /**
     * Showing is left to the created ad view, so this override does nothing.
     */
    @Override
    public void show(ViewGroup adContainer, AdListener listener) {
    }

    /**
     * 发起请求， 获取到广告位出错时再进行后续处理
     */
    private void request() {
        // The flag is cleared for each new request, so a destroy followed by a new request lets
        // callbacks through again.
        isCanceled = false;
        MTAdRequestImpl adRequest = new MTAdRequestImpl();
        adRequest.requestAd(mAdEntity, new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity entity) {
                if (isCanceled) return;
                // updateAdEntity attaches whatever mAdView held before this point; getAdView then
                // replaces it and sets it on the entity again.
                updateAdEntity(entity, mAdEntity);
                Activity activity = mWeakPreference.get();
                getAdView(activity, entity);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                if (isCanceled) return;
                Activity activity = mWeakPreference.get();
                // The fallback uses the original entity, since its ad source decides which
                // third-party view to build.
                getThirdAd(activity, mAdEntity);
            }
        });
    }



    private void getThirdAd(Activity activity, AdEntity entity) {
        AdSource adSource = entity.getAdSource();
        // 若无数据支持，
        if (adSource == null) {
            if (mAdListener != null) {
                mAdListener.onNoAD("request mt relate ad: " + entity.getAdSlotId() + " fail");
            }
            return;
        }
        final AdListener listener = new AdListenerAdapter() {
            @Override
            public void onNoAD(String errorCode) {
                // String concatenation turns a null error code into the text "null" rather than
                // passing null on.
                if (mAdListener != null) mAdListener.onNoAD("" + errorCode);
            }

            @Override
            public void onSuccess(AdEntity entity) {
                super.onSuccess(entity);
                // Only success is dropped after destroy; onNoAD still reaches the caller.
                if (isCanceled) return;
                // mAdView is assigned before create, so updateAdEntity attaches the view that
                // produced this result.
                updateAdEntity(entity, mAdEntity);
                if (mAdListener != null) mAdListener.onSuccess(entity);
            }
        };
        //第三方数据的请求
        if (adSource.getAlli() == 1) { // 广点通
            mAdView = new AdGDTView(this);
            mAdView.create(activity, null, entity, listener);

        } else if (adSource.getAlli() == 2) { // 百度
            mAdView = new AdBaiduView(this);
            mAdView.create(activity, null, entity, listener);

        } else if (adSource.getAlli() == 4) { //头条
            AdToutiaoView oldAdView = new AdToutiaoView(this);
            oldAdView.setPortrait(false);
            mAdView = oldAdView;
            mAdView.create(activity, null, entity, listener);


        } else if (adSource.getAlli() == 20) {
            AdToutiaoNativeView mNativeAdView = new AdToutiaoNativeView(this);
            mNativeAdView.setPortrait(1);
            mAdView = mNativeAdView;
            mAdView.create(activity, null, entity, listener);
        } else {
            if (mAdListener != null) {
                mAdListener.onNoAD("request mt relate ad: " + entity.getAdSlotId() + " fail");
            }
        }

    }



    /**
     * 用外部传入对象的参数更新 target
     *
     * @param entity   target
     * @param valueAdEntity value  外部传入对象
     */
    private void updateAdEntity(AdEntity entity, AdEntity valueAdEntity) {

        // idx, index and position are always taken from the caller's entity, which keeps the
        // result in the slot the caller asked for.
        entity.setIdx(valueAdEntity.getIdx());
        entity.setIndex(valueAdEntity.getIndex());
        entity.setPosition(valueAdEntity.getPosition());

        // The returned entity's own ad source is kept if it has one, and only its style is
        // overwritten.
        if (valueAdEntity.getAdSource() != null) {
            if (entity.getAdSource() == null) {
                entity.setAdSource(valueAdEntity.getAdSource());
            } else {
                entity.getAdSource().setStyle(valueAdEntity.getAdSource().getStyle());
            }
        }

        entity.setAdView(mAdView);
        entity.setSuccess(true);
    }


    private void getAdView( Activity activity, AdEntity entity) {
        AbsAdView adView = null;
        // A null entity creates no view and gives the listener no callback.
        if (entity != null) {
            adView = new AdOriginalView(this);
            mAdView = adView;
            entity.setAdView(mAdView);
            mAdView.create(activity, null, entity, mAdListener);
        }
    }
    

    @Override
    public void destroy() {
        // Setting the flag first means an MT response that arrives during teardown is ignored.
        isCanceled = true;
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

}
