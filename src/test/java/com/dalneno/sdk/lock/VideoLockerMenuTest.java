/*
 * Loads the lock's parts through LockerManifest.register and checks them. For the custom
 * background named "video", BackgroundFactory must create a VideoBackground that adds one view,
 * keeps its cover up when the file cannot be opened and releases its player on destroy. The
 * registered menu builder must yield a VideoLockerMenu whose first item toggles the lock sound and
 * its own title. The provider is registered before the manifest in setUp.
 */
package com.dalneno.sdk.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaPlayer;

import com.baidu.screenlock.background.base.BackgroundBase;
import com.baidu.screenlock.background.factory.BackgroundFactory;
import com.baidu.screenlock.background.viewholder.BackgroundViewHolder;
import com.baidu.screenlock.lockcore.menu.LockerMenu;
import com.baidu.screenlock.lockcore.menu.LockerMenuItem;
import com.baidu.screenlock.register.LockerManifest;
import com.baidu.screenlock.register.LockerManifestData;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.dalneno.corelib.provider.LockPreferences;
import com.dalneno.corelib.video.VideoLauncherPlayer;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.List;

/** The lock's own parts come from assets/LockerManifest.xml: the video background and the lock menu. */
@RunWith(RobolectricTestRunner.class)
public class VideoLockerMenuTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(LockProvider.class, "com.dalneno.videopaper.lockprovider");
        LockerManifest.register(app);
    }

    @Test
    public void manifestRegistersTheVideoBackgroundForTheCustomStyle() {
        // Selecting "video" as the custom background name makes the factory's
        // "settings_custom_background" request produce the video type.
        com.baidu.screenlock.core.lock.settings.SettingsConfig.getInstance(app).setCustomizeBackgroundName("video");
        BackgroundViewHolder holder = new BackgroundViewHolder();
        holder.setBackgroundLayout(new FrameLayout(app));
        BackgroundBase background = BackgroundFactory.createBackground(app, "settings_custom_background", holder);
        assertTrue(background instanceof VideoBackground);
        background.onCreate();
        // onCreate adds exactly one child to the holder's layout.
        assertEquals(1, holder.getBackgroundLayout().getChildCount());
    }

    @Test
    public void aVideoThatCannotBeOpenedLeavesTheCoverUp() {
        // the chosen video's file is not on the device
        VideoBackground background = videoBackground();
        // No real surface exists under Robolectric, so surfaceCreated is called directly to start
        // playback of the configured file.
        background.surfaceCreated(background.surfaceView.getHolder());
        assertEquals(View.VISIBLE, background.coverView.getVisibility());
    }

    @Test
    public void destroyingTheVideoBackgroundReleasesItsPlayer() throws Exception {
        VideoBackground background = videoBackground();
        background.surfaceCreated(background.surfaceView.getHolder());
        // The player is a private field of VideoLauncherPlayer, so it is read by reflection to
        // inspect its shadow.
        Field field = VideoLauncherPlayer.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(background.videoLaucherPlayer);

        background.onDestroy();
        // END is the shadow player's state after release(), so reaching it shows onDestroy
        // released the player.
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(player).getState());
    }

    @Test
    public void soundItemTogglesTheLockSoundAndItsTitle() {
        // Sound starts off so the first item shows its off-state title.
        LockPreferences.setSoundEnabled(app, false);
        LockerMenu menu = LockerManifestData.getLockerMenuBuilder().build(app);
        assertTrue(menu instanceof VideoLockerMenu);
        List<LockerMenuItem> items = menu.getMenuItems();
        // Item 0 is the sound toggle and item 1 is the other fixed entry; only item 0's title
        // changes below.
        assertEquals("打开锁屏声音", items.get(0).getTitle());
        assertEquals("关闭锁屏", items.get(1).getTitle());

        ((VideoLockerMenu) menu).onMenuHandle(items.get(0), null);
        assertTrue(LockPreferences.isSoundEnabled(app));
        assertEquals("关闭锁屏声音", items.get(0).getTitle());

        ((VideoLockerMenu) menu).onMenuHandle(items.get(0), null);
        assertFalse(LockPreferences.isSoundEnabled(app));
    }

    /**
     * Builds a VideoBackground for a path that is not on the test device, with an empty thumb and
     * id "7". onCreate is called before the background is returned, so its views and player
     * wrapper exist.
     */
    private VideoBackground videoBackground() {
        SettingsConfig config = SettingsConfig.getInstance(app);
        config.setCustomizeBackgroundName("video");
        config.setCustomizeBackgroundParam("{\"path\":\"/sdcard/videopaper/1.mp4\",\"thumb\":\"\",\"id\":\"7\"}");
        BackgroundViewHolder holder = new BackgroundViewHolder();
        holder.setBackgroundLayout(new FrameLayout(app));
        VideoBackground background = (VideoBackground) BackgroundFactory.createBackground(app, "settings_custom_background", holder);
        background.onCreate();
        return background;
    }
}
