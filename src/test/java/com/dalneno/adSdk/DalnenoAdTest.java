/*
 * Exercises the ad SDK end to end under Robolectric, driven through DalnenoAd and the listener
 * interfaces. Each test starts a load or show call and lets worker threads and main-looper
 * callbacks run with await() or a similar polling loop. Then it compares the callback names
 * gathered in the shared events list. Splash, banner, interstitial and reward ads load from the
 * server's own ads, and native ads fall back to them. Further tests cover bad settings, the reward
 * video page opened directly with its static fields set, and GDT feed loads that each report to
 * their own listener.
 */
package com.dalneno.adSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dalneno.adSdk.ad.AdLoadParams;
import com.dalneno.adSdk.adAction.RewardVideoActivity;
import com.dalneno.adSdk.adListener.BannerAdListener;
import com.dalneno.adSdk.adListener.InterstitialAdListener;
import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.adListener.SplashAdListener;
import com.dalneno.adSdk.adPlatform.DalnenoAdPlatform;
import com.dalneno.adSdk.adPlatform.GdtAdPlatform;
import com.dalneno.adSdk.adPlatform.NativeAdItem;
import com.dalneno.adSdk.request.RequestResult;
import com.dalneno.felinksdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Ad loads against the stand-in ad server (data/sdk_ad_positions.json); the outside ad SDKs never fill. */
@RunWith(RobolectricTestRunner.class)
public class DalnenoAdTest {

    /**
     * Filled by every Events listener and by the inline native listeners; tests compare its
     * toString(), so both the order and the exact text of each callback matter.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Runs before each test so external-storage permission checks pass; the reward video test
     * writes its file under the public external storage directory.
     */
    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void nativeAdFallsBackFromTheOutsideSdkToTheOwnAds() throws Exception {
        final List<NativeAdItem> loaded = new ArrayList<>();
        // Asks for two feed ads, so the request is capped below the number the server holds.
        AdSetting setting = new AdSetting.Builder("diy_topic_feed")
                .setContext(RuntimeEnvironment.getApplication())
                .setFeedAdRequestAdCount(2)
                .build();
        new DalnenoAd().loadNativeAd(setting, new OnNativeAdLoadListener() {
            @Override
            public void onAdLoad(List<? extends NativeAdItem> list) {
                loaded.addAll(list);
                events.add("load");
            }

            @Override
            public void onAdLoadFail(String reason) {
                events.add("fail " + reason);
            }
        });
        await();
        // Exactly one callback, a load, with no failure before it: the failed outside-SDK attempt
        // must not reach the listener.
        assertEquals("[load]", events.toString());
        // The server holds three own ads; the request asked for two.
        assertEquals(2, loaded.size());
        // Items keep the server's order: the first ad's title and icon, then the second ad's
        // title.
        assertEquals("主题商店", loaded.get(0).getTitle());
        assertEquals("http://ad.service.example/creative/theme_icon.png", loaded.get(0).getIconUrl());
        assertEquals("锁屏美化", loaded.get(1).getTitle());
    }

    @Test
    public void splashOfOnlyOutsideSdksEndsInFailure() throws Exception {
        showSplash("sdk_only_splash");
        await();
        // Only the count and the "fail" prefix are pinned, because the failure text comes from the
        // outside SDK attempt.
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("fail"));
    }

    @Test
    public void unknownPositionOrBadSettingFails() throws Exception {
        showSplash("no_such_position");
        await();
        // An id the server does not know fails once the config request answers, so await() is
        // needed here.
        assertEquals("[fail request ad config fail]", events.toString());

        events.clear();
        // Neither bad setting needs await(): both fail synchronously inside showSplashAd.
        new DalnenoAd().showSplashAd(new AdSetting.Builder("").setContext(RuntimeEnvironment.getApplication()).build(), listener());
        new DalnenoAd().showSplashAd(new AdSetting.Builder("x").setContext(RuntimeEnvironment.getApplication()).build(), listener());
        // "" fails on the id check; "x" passes that check and fails because no container was set.
        assertEquals("[fail 广告id设置错误, fail adContainer 为空 或者不是 ViewGroup类型]", events.toString());
    }

    @Test
    public void ownSplashBannerInterstitialAndRewardAdsShow() throws Exception {
        showSplash("wallpaper_list");
        await();
        assertEquals("[present]", events.toString());

        events.clear();
        // Banners need a real activity and a container attached to its content view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        DalnenoAd ads = new DalnenoAd();
        ads.showBannerAd(new AdSetting.Builder("home_banner").setContext(activity).setAdContainer(container).build(), listener());
        await();
        assertEquals("[present]", events.toString());
        // A shown banner adds exactly one child view to the container.
        assertEquals(1, container.getChildCount());

        events.clear();
        ads.loadInterstitialAd(new AdSetting.Builder("wallpaper_list").setContext(activity).build(), listener());
        // Waits for "ready" itself, not just the first event, because "present" arrives before it;
        // the limit is 200 × 25 ms = 5 s.
        for (int i = 0; i < 200 && !events.contains("ready"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[present, ready]", events.toString());
        ads.showInterstitialAd(activity);
        // The interstitial is shown as a popup window on top of the activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        events.clear();
        ads.loadRewardVideoAd(new AdSetting.Builder("reward_video").setContext(activity).build(), listener());
        await();
        assertEquals("[present]", events.toString());
        ads.showRewardVideoAd(activity);
        // Polls for up to 100 × 20 ms = 2 s until the activity has a started intent, without
        // idling the looper.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(RewardVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Releases the ads this DalnenoAd instance has loaded.
        ads.onDestroy();
    }

    @Test
    public void theRewardVideoPageWithoutItsAdClosesAtOnce() {
        // These static fields outlive a test and are set by other tests, so they are cleared first
        // to open the page with no ad.
        RewardVideoActivity.adItem = null;
        RewardVideoActivity.adListener = null;
        Activity page = Robolectric.buildActivity(RewardVideoActivity.class).setup().get();
        assertTrue(page.isFinishing());
    }

    @Test
    public void anAlreadyDownloadedRewardVideoStartsPlaying() throws Exception {
        // The file name matches the last segment of the video URL set below, which is how this
        // test makes the video count as already downloaded.
        File video = new File(Environment.getExternalStoragePublicDirectory("dalneno/download"), "reward_kept.mp4");
        video.getParentFile().mkdirs();
        // Only the file's existence matters, so an empty file is enough.
        new FileOutputStream(video).close();
        RequestResult.DalnenoAdItem.DalnenoAdSubItem item = new RequestResult.DalnenoAdItem.DalnenoAdSubItem();
        item.video = new RequestResult.DalnenoAdItem.DalnenoAdSubItem.Video();
        item.video.vurl = "http://ad.service.example/video/reward_kept.mp4";
        RewardVideoActivity.adItem = item;
        RewardVideoActivity.adListener = listener();
        RewardVideoActivity.adPlatform = new DalnenoAdPlatform();
        try {
            Activity page = Robolectric.buildActivity(RewardVideoActivity.class).setup().get();
            // the progress bar gives way to the playing video
            assertEquals(View.GONE, page.findViewById(R.id.download_progress_bar).getVisibility());
        } finally {
            // Deleted in finally so later runs do not find a downloaded video even when the
            // assertion fails.
            video.delete();
        }
    }

    @Test
    public void eachGdtFeedLoadAnswersItsOwnListener() {
        GdtAdPlatform gdt = new GdtAdPlatform();
        // Two creative types, each loaded twice on the same GdtAdPlatform instance, give four
        // loads in all.
        for (int type : new int[] {4, 41}) {
            for (final String caller : new String[] {"first", "second"}) {
                RequestResult.SdkAdItem item = new RequestResult.SdkAdItem();
                item.adPlatformId = 62;
                item.sdkCreativeType = type;
                // The position id differs per caller, so a failure delivered to the wrong listener
                // would show up as the wrong name.
                item.adPid = caller;
                gdt.loadFeedAds(RuntimeEnvironment.getApplication(), new AdLoadParams(), item, new OnNativeAdLoadListener() {
                    @Override
                    public void onAdLoad(List<? extends NativeAdItem> list) {
                        events.add(caller + " load");
                    }

                    @Override
                    public void onAdLoadFail(String reason) {
                        events.add(caller + " fail");
                    }
                });
            }
        }
        // Runs the failure callbacks posted to the main looper; the expected order follows the
        // order the loads were started.
        shadowOf(Looper.getMainLooper()).idle();
        // the stand-in GDT SDK has no ad: each caller hears so once
        assertEquals("[first fail, second fail, first fail, second fail]", events.toString());
    }

    /**
     * Builds a fresh activity and container for each splash, with the countdown view turned off.
     */
    private void showSplash(String adId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdSetting setting = new AdSetting.Builder(adId)
                .setContext(activity)
                .setAdContainer(container)
                .setHideSplashCountdownView(true)
                .build();
        new DalnenoAd().showSplashAd(setting, listener());
    }

    /**
     * A new recorder on each call; every one writes into the same events list.
     */
    private Events listener() {
        return new Events();
    }

    /** Records the callbacks of every ad form. */
    private class Events implements SplashAdListener, BannerAdListener, InterstitialAdListener, RewardVideoAdListener {
        @Override
        public void onAdDismissed() {
            events.add("dismissed");
        }

        @Override
        public void onAdPresent() {
            events.add("present");
        }

        @Override
        public void onAdFailed(String msg) {
            events.add("fail " + msg);
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public boolean onDalnenoAdClickCallBack(String url, Object data) {
            return false;
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onAdReady() {
            events.add("ready");
        }

        /**
         * The video and reward callbacks record nothing, so they cannot add entries to the lists
         * the tests compare.
         */
        @Override
        public void onVideoDownloadSuccess() {
        }

        @Override
        public void onVideoDownloadFailed() {
        }

        @Override
        public void onReward() {
        }

        @Override
        public void onVideoComplete() {
        }
    }

    /** Lets the config request (a worker thread) and the callbacks it posts run, within the load timeout. */
    private void await() throws InterruptedException {
        // Stops at the first recorded event, or after 200 × 25 ms = 5 s; it does not fail on
        // timeout, and a timeout shows up in the caller's assertions instead.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(events);
    }
}
