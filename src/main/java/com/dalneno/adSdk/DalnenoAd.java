/*
 * Serves as the entry point that checks an AdSetting and starts banner, splash, interstitial,
 * reward video or native ad requests. A failed check goes to the listener's failure callback
 * instead of creating the ad. Banners are kept in a list, while one interstitial and one reward
 * video are held at a time, and a new load destroys and replaces the previous one. Interstitial
 * and reward video follow a load-then-show order, where show displays the ad only once it reports
 * ready and otherwise requests it again. onPause, onResume and onDestroy pass lifecycle events on
 * to the held ads.
 */
package com.dalneno.adSdk;

import android.app.Activity;

import com.dalneno.adSdk.ad.BannerAd;
import com.dalneno.adSdk.ad.NativeAd;
import com.dalneno.adSdk.ad.InterstitialAd2;
import com.dalneno.adSdk.ad.RewardVideoAd2;
import com.dalneno.adSdk.ad.SplashAd2;
import com.dalneno.adSdk.adListener.BannerAdListener;
import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.adListener.SplashAdListener;

import java.util.ArrayList;

public class DalnenoAd {

    /**
     * Created on the first successful banner request; every banner is kept so onDestroy can reach
     * them all.
     */
    private ArrayList<BannerAd> bannerADS;

    private InterstitialAd2 mInterstitialAd;

    private RewardVideoAd2 mRewardVideoAd;


    /**
     * 请求banner广告
     */
    public void showBannerAd(AdSetting mSetting, BannerAdListener mAdListener) {
        // If either argument is null the call returns with no callback at all.
        if (mSetting == null || mAdListener == null) {
            return;
        }
        // Banners need a container, so checkSetting(false) rejects a null container with code
        // 10002.
        int requestCode = mSetting.checkSetting(false);
        if (requestCode != 0) {
            mAdListener.onAdFailed(mSetting.getErrorMsg(requestCode));
            return;
        }
        BannerAd bannerAd = new BannerAd(mSetting, mAdListener);
        if (bannerADS == null) {
            bannerADS = new ArrayList<>();
        }
        bannerADS.add(bannerAd);
    }

    /**
     * Destroys the held ads but keeps the references: bannerADS, mInterstitialAd and
     * mRewardVideoAd stay set after this call.
     */
    public void onDestroy() {
        if (bannerADS != null) {
            for (BannerAd item : bannerADS) {
                item.destroy();
            }
        }

        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        if(mRewardVideoAd != null){
            mRewardVideoAd.destroyAd();
        }

    }

    /**
     * 请求开屏广告
     */
    public void showSplashAd(AdSetting mSetting, SplashAdListener mAdListener) {
        if (mSetting == null || mAdListener == null) {
            return;
        }
        int requestCode = mSetting.checkSetting(false);
        if (requestCode != 0) {
            mAdListener.onAdFailed(mSetting.getErrorMsg(requestCode));
            return;
        }
        // The splash object is not stored, so onDestroy does not reach it.
        new SplashAd2(mSetting, mAdListener);
    }

    /**
     * 请求插屏广告
     */
    public void loadInterstitialAd(AdSetting mSetting, InterstitialAdListener mAdListener) {
        if (mSetting == null || mAdListener == null) {
            return;
        }
        // isNativeAd true skips the container check, so an interstitial needs only an ad id and a
        // context.
        int requestCode = mSetting.checkSetting(false, true);
        if (requestCode != 0) {
            mAdListener.onAdFailed(mSetting.getErrorMsg(requestCode));
            return;
        }
        // The previous interstitial is destroyed before it is replaced, so at most one is held.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        mInterstitialAd = new InterstitialAd2(mSetting, mAdListener);
        mInterstitialAd.load();
    }


    /**
     * 展示插屏广告
     */
    public void showInterstitialAd(Activity mActivity) {
        if (mInterstitialAd == null) {
            return;
        }
        // When the ad is ready it is shown and marked not ready, so a second show call loads again
        // instead of showing twice. When it is not ready this call only loads, and show must be
        // called again later.
        if (mInterstitialAd.getReady()) {
            mInterstitialAd.showInterstitial(mActivity);
            mInterstitialAd.setReady(false);
        } else {
            mInterstitialAd.load();
        }
    }


    /**
     * 请求激励视频广告
     */
    public void loadRewardVideoAd(AdSetting mSetting, RewardVideoAdListener mAdListener) {
        if (mSetting == null || mAdListener == null) {
            return;
        }
        int requestCode = mSetting.checkSetting(false, true);
        if (requestCode != 0) {
            mAdListener.onAdFailed(mSetting.getErrorMsg(requestCode));
            return;
        }
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroyAd();
        }
        mRewardVideoAd = new RewardVideoAd2(mSetting, mAdListener);
        mRewardVideoAd.requestAd();
    }

    /**
     * 展示激励视频广告
     */
    public void showRewardVideoAd(Activity mActivity) {
        if (mRewardVideoAd == null) {
            return;
        }
        // Follows the same rule as interstitials: show once, then clear the flag, or request again
        // when no ad is presented.
        if (mRewardVideoAd.getAdPresented()) {
            mRewardVideoAd.showAd(mActivity);
            mRewardVideoAd.setAdPresented(false);
        } else {
            mRewardVideoAd.requestAd();
        }
    }


    /**
     * 获取信息流
     */
    public void loadNativeAd(AdSetting mSetting, OnNativeAdLoadListener mAdListener) {
        if (mSetting == null || mAdListener == null) {
            return;
        }
        // checkSetting(true) skips the container check. Failures go to onAdLoadFail, not
        // onAdFailed.
        int requestCode = mSetting.checkSetting(true);
        if (requestCode != 0) {
            mAdListener.onAdLoadFail(mSetting.getErrorMsg(requestCode));
            return;
        }
        // A new NativeAd is built for each request and not stored. firstLoad and adCount are true
        // and 1 unless the Builder changed them.
        new NativeAd(mSetting.getContext(), mSetting.getAdId()).loadNativeAds(mSetting.firstLoad, mSetting.adCount,
                mAdListener);
    }

    /**
     * Only the reward video reacts to pause and resume.
     */
    public void onPause(){
        if(mRewardVideoAd!=null){
            mRewardVideoAd.pauseAd();
        }
    }

    public void onResume(){
        if(mRewardVideoAd!=null){
            mRewardVideoAd.resumeAd();
        }
    }



}
