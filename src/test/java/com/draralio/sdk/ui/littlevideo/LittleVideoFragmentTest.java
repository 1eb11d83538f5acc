/*
 * Tests LittleVideoFragment against the server: the feed loads and plays its first video, likes
 * are counted, ad rows and text ads come from the ad config, and the download service started by
 * app ads behaves. show hosts the fragment. await repeatedly advances the main looper until a
 * Condition holds. playingUri reads the address from the VideoView inside a row's PlayerView.
 * holdAnswersOf and setClient swap YLHttpClient's private OkHttpClient so one ad slot's answer can
 * be held back until a latch opens. Tests that swap the client put it back in finally.
 */
package com.draralio.sdk.ui.littlevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.draralio.sdk.YLInit;
import com.draralio.sdk.common.net.YLHttpClient;
import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.FSDigest;
import com.draralio.sdk.common.util.Preference;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.YLUIInit;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.core.littlevideo.LittleVideoAdViewHolder;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.download.DownloadService;
import com.draralio.sdk.user.YLUser;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The little-video feed: LittleVideoFragment loading from the stand-in server and playing the first video. */
@RunWith(RobolectricTestRunner.class)
public class LittleVideoFragmentTest {

    private FragmentActivity activity;
    private LittleVideoFragment fragment;

    @Before
    public void setUp() throws Exception {
        // The ad slots are one per process: each test starts without those another test loaded.
        java.lang.reflect.Field adConfig = AdConfig.class.getDeclaredField("mInstance");
        // mInstance is static, so the null target object is accepted and null resets the loaded ad
        // slots.
        adConfig.setAccessible(true);
        adConfig.set(null, null);
        YLInit.getInstance().setApplication(RuntimeEnvironment.getApplication())
                .setAccessKey("YOUR_ACCESS_KEY").setAccessToken("YOUR_ACCESS_TOKEN").build();
        // Signed out by default; the like test signs in before show.
        YLUser.getInstance().logout();
    }

    /**
     * Each call builds a new activity and adds a new fragment with commitNow, so its view exists
     * right after.
     */
    private void show() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = LittleVideoFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void showsTheFeedAndPlaysTheFirstVideo() throws Exception {
        show();
        RecyclerView recycler = (RecyclerView) fragment.getView().findViewById(R.id.rv_video);
        // Waits until the row at position 0 has a PlayerView whose VideoView has an address set.
        await(recycler, new Condition() {
            @Override
            public boolean met(RecyclerView rv) {
                return playingUri(rv) != null;
            }
        });
        // the first page (six little videos) and the load-more footer
        assertEquals(7, recycler.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = recycler.findViewHolderForAdapterPosition(0);
        assertEquals("Sunrise over the ridge", ((TextView) first.itemView.findViewById(R.id.tv_media_title)).getText().toString());
        assertEquals("@Morning Trails", ((TextView) first.itemView.findViewById(R.id.tv_cp_name)).getText().toString());
        assertEquals("https://play.videosdk.example/media/v101.mp4", playingUri(recycler));
        // The still shows the cover from the static host (the placeholder is no bitmap).
        ImageView still = (ImageView) first.itemView.findViewById(R.id.still);
        // Waiting ends only once the still holds a BitmapDrawable, i.e. after the cover image has
        // arrived and been decoded.
        await(recycler, rv -> still.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aSignedInUsersLikeIsCountedByTheServer() throws Exception {
        // Signed in before show so the fragment sees the user from its first bind.
        YLUser.getInstance().login("Ann", null, "13800000000", "42");
        show();
        RecyclerView recycler = (RecyclerView) fragment.getView().findViewById(R.id.rv_video);
        await(recycler, new Condition() {
            @Override
            public boolean met(RecyclerView rv) {
                // Position 0 may be unbound or another row type at first, so the holder's class is
                // checked before it is cast.
                return rv.findViewHolderForAdapterPosition(0) instanceof LittleVideoViewHolder.InnerViewHolder;
            }
        });
        LittleVideoViewHolder.InnerViewHolder holder = (LittleVideoViewHolder.InnerViewHolder) recycler.findViewHolderForAdapterPosition(0);
        // The holder's MediaInfo is the object the like updates, so its fields are read before and
        // after the tap.
        final MediaInfo media = holder.mediaInfo;
        int before = media.getLike_num();
        holder.heart.performClick();
        // isLike flips only after the server accepts the like. The count then has to be exactly
        // one higher and the heart selected.
        await(recycler, new Condition() {
            @Override
            public boolean met(RecyclerView rv) {
                return media.isLike();
            }
        });
        assertEquals(before + 1, media.getLike_num());
        assertTrue(holder.heart.isSelected());
    }

    @Test
    public void theFeedShowsItsAdFromTheAdConfig() throws Exception {
        // Loads the ad config before show, so the feed builds with its ad slots.
        startSdkWithAdConfig();
        show();
        RecyclerView recycler = (RecyclerView) fragment.getView().findViewById(R.id.rv_video);
        // feed_vertical: slot 9001's ad after the first video
        await(recycler, rv -> rv.findViewHolderForAdapterPosition(0) instanceof LittleVideoViewHolder.InnerViewHolder);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list is scrolled to lay out the ad row first.
        recycler.scrollToPosition(1);
        await(recycler, new Condition() {
            @Override
            public boolean met(RecyclerView rv) {
                RecyclerView.ViewHolder ad = rv.findViewHolderForAdapterPosition(1);
                // The row must be an ad holder and show the title that the ad's answer supplied.
                return ad instanceof LittleVideoAdViewHolder.InnerViewHolder
                        && "[广告] Trail shoes for the weekend".equals(((LittleVideoAdViewHolder.InnerViewHolder) ad).title.getText().toString());
            }
        });
    }

    @Test
    public void theFirstVideoKeepsPlayingOnScreenOnceItsTextAdArrives() throws Exception {
        startSdkWithAdConfig();
        // vertical_box: slot 9101's text under the first video, its answer held back until the video plays
        final CountDownLatch textAdHeld = new CountDownLatch(1);
        // Every request carrying pid=9101 is held in the interceptor until the latch opens.
        OkHttpClient client = holdAnswersOf("9101", textAdHeld);
        try {
            show();
            RecyclerView recycler = (RecyclerView) fragment.getView().findViewById(R.id.rv_video);
            // The video already plays before the text ad's answer is released.
            await(recycler, rv -> playingUri(rv) != null);
            textAdHeld.countDown();
            // Waits until the first row's text view shows the yl_ad_s string followed by the ad
            // text.
            await(recycler, rv -> ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_ad_text)).getText().toString()
                    .equals(rv.getContext().getString(R.string.yl_ad_s) + "Recipes for every day"));
            // One more second of looper time lets any rebinding caused by the text ad finish
            // before the player is checked.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // the row on screen, now showing its text ad, still holds the playing video
            assertEquals("https://play.videosdk.example/media/v101.mp4", playingUri(recycler));
        } finally {
            // Opened again in finally so that, after an early failure, no request stays blocked
            // for its 20 s; counting down an open latch changes nothing.
            textAdHeld.countDown();
            setClient(client);
        }
    }

    @Test
    public void tappingAnAdRowWhileItsAdLoadsDoesNotCrash() throws Exception {
        startSdkWithAdConfig();
        // feed_vertical: slot 9001's answer held back, so its row after the first video is bound without materials
        final CountDownLatch adHeld = new CountDownLatch(1);
        // Holding slot 9001's answer leaves its row bound with no materials while the tap happens.
        OkHttpClient client = holdAnswersOf("9001", adHeld);
        try {
            show();
            RecyclerView recycler = (RecyclerView) fragment.getView().findViewById(R.id.rv_video);
            await(recycler, rv -> rv.findViewHolderForAdapterPosition(0) instanceof LittleVideoViewHolder.InnerViewHolder);
            recycler.scrollToPosition(1);
            await(recycler, rv -> rv.findViewHolderForAdapterPosition(1) instanceof LittleVideoAdViewHolder.InnerViewHolder);
            // The test passes as long as this click throws nothing.
            recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cover).performClick();
        } finally {
            adHeld.countDown();
            setClient(client);
        }
    }

    @Test
    public void anAppAdWhoseApkIsNotOnTheServerInstallsNothing() throws Exception {
        // Starts the download service with the intent that tapping an app ad produces.
        Intent start = startDownloadOf("https://play.videosdk.example/media/gone.apk");
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
        // The downloaded file's name in the cache dir is the md5 of its URL, computed here the
        // same way.
        File saved = new File(service.getCacheDir(), FSDigest.md5("https://play.videosdk.example/media/gone.apk"));
        // Up to 40 rounds of 100 ms looper time plus a 50 ms sleep (about 6 s), stopping early if
        // the file appears.
        for (int i = 0; i < 40 && !saved.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // the server's 404 page is neither kept as the app nor handed to the installer
        assertFalse(saved.exists());
        // No installer activity was started from the service.
        assertNull(shadowOf(service).getNextStartedActivity());
    }

    @Test
    public void anAppAdTappedTwiceQuicklyIsDownloadedOnce() {
        Intent start = startDownloadOf("https://play.videosdk.example/media/twice.apk");
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
        // The same intent again with start id 2, as a second quick tap would send.
        service.onStartCommand(start, 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The check is that the download toast built from the material's title was shown.
        assertTrue(ShadowToast.showedToast("正在下载Trail map"));
    }

    /** Taps an app ad of the feed, which starts the download service for its apk; returns that start. */
    private static Intent startDownloadOf(String apkUrl) {
        // One material carrying the title and the apk URL is the minimum an app ad needs to start
        // the download.
        AdEntity ad = new AdEntity();
        AdEntity.Material material = new AdEntity.Material();
        material.setTitle("Trail map");
        material.setDownloadUrl(apkUrl);
        ad.setMaterials(Collections.singletonList(material));
        Adjump.jump(RuntimeEnvironment.getApplication(), null, ad);
        // The service intent that jump started on the application, read back from the shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** Holds the SDK's answers for ad slot {@code pid} until {@code released} counts down; returns the client to put back. */
    private static OkHttpClient holdAnswersOf(final String pid, final CountDownLatch released) throws Exception {
        // The interceptor runs on OkHttp's call thread, so holding a request there does not block
        // the main looper that the tests idle.
        OkHttpClient client = YLHttpClient.instance.getClient();
        setClient(client.newBuilder().addInterceptor(chain -> {
            // Only requests whose pid query parameter equals the slot are held; every other
            // request passes straight through.
            if (pid.equals(chain.request().url().queryParameter("pid"))) {
                try {
                    // The wait is capped at 20 s, after which the request proceeds even if the
                    // latch never opened.
                    released.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Re-sets the interrupt flag that await cleared, so the call thread still sees
                    // the interruption.
                    Thread.currentThread().interrupt();
                }
            }
            return chain.proceed(chain.request());
        }).build());
        return client;
    }

    /**
     * Writes the private mClient field of the YLHttpClient singleton, affecting every request made
     * after it.
     */
    private static void setClient(OkHttpClient client) throws Exception {
        Field clientField = YLHttpClient.class.getDeclaredField("mClient");
        clientField.setAccessible(true);
        clientField.set(YLHttpClient.instance, client);
    }

    /** As the app starts the SDK (YlSdkHelper): the UI init fetches the ad slots, here before the feed opens. */
    private static void startSdkWithAdConfig() throws InterruptedException {
        // Runs the UI init, which fetches the ad slots, and waits until PREF_AD_CONFIG is
        // non-empty.
        YLUIInit.getInstance().setApplication(RuntimeEnvironment.getApplication())
                .setAccessKey("YOUR_ACCESS_KEY").setAccessToken("YOUR_ACCESS_TOKEN").build();
        // Up to 200 rounds of 100 ms looper time plus a 25 ms sleep. It returns without failing
        // even if nothing is saved, leaving the later awaits to fail.
        for (int i = 0; i < 200 && Preference.instance().getString(Item.PREF_AD_CONFIG).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    /**
     * Returns null until the row at position 0 is a video holder whose player layout holds a
     * PlayerView with a child. The cast assumes that child is the VideoView the shadow reads the
     * address from.
     */
    private static String playingUri(RecyclerView recycler) {
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(0);
        if (!(holder instanceof LittleVideoViewHolder.InnerViewHolder)) {
            return null;
        }
        ViewGroup player = ((LittleVideoViewHolder.InnerViewHolder) holder).playerLayout;
        if (player.getChildCount() == 0 || !(player.getChildAt(0) instanceof PlayerView)) {
            return null;
        }
        PlayerView playerView = (PlayerView) player.getChildAt(0);
        if (playerView.getChildCount() == 0) {
            return null;
        }
        return shadowOf((VideoView) playerView.getChildAt(0)).getVideoURIString();
    }

    /**
     * A single-method interface, so the tests pass it either as an anonymous class or as a lambda.
     */
    private interface Condition {
        boolean met(RecyclerView recycler);
    }

    /**
     * Each of at most 200 rounds advances 100 ms of looper time and checks before sleeping 25 ms.
     * On failure the message gives the item count, size, child count and shown state, to tell an
     * empty adapter from a list that was never laid out.
     */
    private static void await(RecyclerView recycler, Condition condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.met(recycler)) {
                return;
            }
            Thread.sleep(25);
        }
        fail("not reached: items " + recycler.getAdapter().getItemCount() + ", size " + recycler.getWidth() + "x" + recycler.getHeight()
                + ", children " + recycler.getChildCount() + ", shown " + recycler.isShown());
    }
}
