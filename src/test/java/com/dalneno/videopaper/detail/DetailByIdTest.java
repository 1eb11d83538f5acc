/*
 * Checks screens that are given only a resource id. Each test starts MainActivity with a push
 * event, as a notification would, or taps a channel item. It then takes the detail intent that was
 * started and builds that screen. Shared helpers poll the main looper with 50 ms sleeps:
 * waitForText until a view shows text, and assertLoadFailed until the screen finishes with the
 * failure toast.
 */
package com.dalneno.videopaper.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.MainActivity;
import com.dalneno.videopaper.activity.VideoDetailActivity;
import com.dalneno.videopaper.activity.WallpaperChannelActivity;
import com.dalneno.videopaper.activity.diymake.DiyMakeActivity;
import com.dalneno.videopaper.adapter.WallpaperChannelAdapter;
import com.dalneno.videopaper.diy.coolalbum.DiyCoolAlbumActivity;
import com.dalneno.videopaper.wallpaper.staticpaper.StaticWallpaperMultiDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Screens handed only an id (by a push or a channel tap) load that item from the stand-in and show it, or say it failed and close. */
@RunWith(RobolectricTestRunner.class)
public class DetailByIdTest {

    @Before
    public void initImageLoader() {
        // Runs before each test, ahead of any screen being built.
        AppInitializer.init();
    }

    @Test
    public void aPushedVideoIdShowsThatVideo() throws Exception {
        // The push names the video detail action and id 1002.
        push("intent.video.wallpaper.detail", "1002");
        // started drains the recorded launches until it reaches the video detail intent.
        Activity detail = Robolectric.buildActivity(VideoDetailActivity.class, started(VideoDetailActivity.class))
                .setup().get();
        // The expected title of video 1002.
        assertEquals("动态壁纸2", waitForText(detail, R.id.tv_video_title));
    }

    @Test
    public void aStalePushedIdSaysTheLoadFailedAndCloses() throws Exception {
        // Id 9999 is not found, so the screen must show the failure toast and finish.
        push("intent.video.wallpaper.detail", "9999");
        assertLoadFailed(Robolectric.buildActivity(VideoDetailActivity.class, started(VideoDetailActivity.class))
                .setup().get());
        // The static wallpaper path fails the same way for the unknown id s999.
        push("intent.static.wallpaper.detail", "s999");
        assertLoadFailed(Robolectric.buildActivity(StaticWallpaperMultiDetailActivity.class,
                started(StaticWallpaperMultiDetailActivity.class)).setup().get());
    }

    @Test
    public void aPushedVideoIdOpenedOfflineWithNothingCachedSaysTheLoadFailedAndCloses() throws Exception {
        push("intent.video.wallpaper.detail", "1002");
        Intent detail = started(VideoDetailActivity.class);
        // The network is removed after the push but before the detail screen is built, so only the
        // detail load runs offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertLoadFailed(Robolectric.buildActivity(VideoDetailActivity.class, detail).setup().get());
    }

    @Test
    public void aTappedChannelWallpaperShowsThatWallpaper() throws Exception {
        Activity channel = Robolectric.buildActivity(WallpaperChannelActivity.class).setup().get();
        RecyclerView list = (RecyclerView) channel.findViewById(R.id.recycler_view);
        WallpaperChannelAdapter adapter = (WallpaperChannelAdapter) list.getAdapter();
        // Polls up to 100 × 50 ms = 5 s until the adapter has a resource at position 1.
        for (int i = 0; i < 100 && adapter.getResource(1) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // measure(0, 0) passes UNSPECIFIED specs; the 480 by 8000 layout then gives every visible
        // row a view holder.
        list.measure(0, 0);
        list.layout(0, 0, 480, 8000);
        // Position 0 is the channel's header, 1 its first wallpaper: the static 1000.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap on the channel item starts the static wallpaper detail, which is built from that
        // intent.
        Activity detail = Robolectric.buildActivity(StaticWallpaperMultiDetailActivity.class,
                started(StaticWallpaperMultiDetailActivity.class)).setup().get();
        assertEquals("频道静图1", waitForText(detail, R.id.tv_wallpaper_title));
    }

    @Test
    public void aPushedCoolAlbumShowsItsTemplateAndMakesWithIt() throws Exception {
        push("intent.coolalbum.detail", "701");
        Activity album = Robolectric.buildActivity(DiyCoolAlbumActivity.class, started(DiyCoolAlbumActivity.class))
                .setup().get();
        // The label is the diy_cool_album string formatted with the album's name.
        assertEquals(album.getString(R.string.diy_cool_album, "旅行相册"), waitForText(album, R.id.tv_cool_album));
        // Tapping the template image starts DiyMakeActivity, with "701" as a string extra under
        // EXTRA_RES_ID.
        album.findViewById(R.id.iv_cool_album).performClick();
        Intent make = shadowOf(album).getNextStartedActivity();
        assertEquals(DiyMakeActivity.class.getName(), make.getComponent().getClassName());
        assertEquals("701", make.getStringExtra(DiyMakeActivity.EXTRA_RES_ID));
    }

    /** Starts the home screen with a push's action event, as the push notification does. */
    private static void push(String action, String resId) {
        // The event carries an action and a JSON string of the form {"resId":"<id>"}. The id is
        // pasted in unescaped, so it must not contain quotes.
        Bundle event = new Bundle();
        event.putString("action", action);
        event.putString("data", "{\"resId\":\"" + resId + "\"}");
        // setup runs the whole lifecycle, and the event has been handled by the time it returns,
        // since started finds its launch right after.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.EXTRA_ACTION_EVENT, event))
                .setup();
    }

    private static Intent started(Class<?> screen) {
        Intent intent;
        // Each recorded launch is taken off the queue, so launches skipped here are gone for later
        // calls. Intents with no component are skipped, and if nothing matches an AssertionError
        // names the screen.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(screen.getName() + " not started");
    }

    private static void assertLoadFailed(Activity detail) throws InterruptedException {
        // Polls up to 100 × 50 ms = 5 s until the screen is finishing.
        for (int i = 0; i < 100 && !detail.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs anything posted together with the finish before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
        // The expected failure toast text.
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
        // Reset so a second check in the same test reads only its own toast.
        ShadowToast.reset();
    }

    /**
     * Package-private and static, so other tests in this package can use it. It polls up to 5 s
     * for non-empty text and returns the text even if it is still empty, leaving the caller's
     * assertEquals to report.
     */
    static String waitForText(Activity activity, int id) throws InterruptedException {
        TextView view = (TextView) activity.findViewById(id);
        for (int i = 0; i < 100 && view.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getText().toString();
    }
}
