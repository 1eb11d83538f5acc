/*
 * Robolectric tests that drive the whole lock. Commands to LockToHomeService start the lock and
 * pick a background, LockService is created, and a screen-off broadcast puts a CommonLockView into
 * the window manager. The tests then slide or type a PIN on that view, or run changing-picture
 * mode, and check the window list, FloatViewMgr's lock state, sent broadcasts and stored settings.
 * The lock's static singletons are cleared by reflection before and after each test so no state
 * leaks between tests, and other test classes call the same reset.
 */
package com.baidu.screenlock.lockcore.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.passwordlock.view.NumberPasswordView;
import com.baidu.screenlock.LockAPI;
import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.baidu.screenlock.core.lock.activity.ShortCutActivity;
import com.baidu.screenlock.core.lock.lockcore.manager.ShortCutApplicationManager;
import com.baidu.screenlock.core.theme.util.HiLauncherThemeGlobal;
import com.baidu.screenlock.core.lock.lockview.rightslide.RightSlideBaseView;
import com.baidu.screenlock.core.lock.settings.NetConfigManager;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.settings.SettingsConstants;
import com.baidu.screenlock.lockcore.lockview.CommonLockView;
import com.baidu.screenlock.lockcore.lockview.FloatViewMgr;
import com.nd.hilauncherdev.kitset.util.DigestUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Screen off with the lock on: LockService → FloatViewMgr → CommonLockView over the screen; a slide or the password unlocks. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    /**
     * The test application, taken in setUp after the reset.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        resetLock();
        app = RuntimeEnvironment.getApplication();
        // The order is fixed: the start and video-background commands go to LockToHomeService
        // first, and only then is LockService created and started.
        command(new Intent().putExtra("cmdType", "start"));
        command(new Intent().putExtra("cmdType", "applyCustomBackground").putExtra("customBGName", "video")
                .putExtra("customBGBundle", "{\"path\":\"/sdcard/videopaper/1.mp4\",\"thumb\":\"\",\"id\":\"7\"}"));
        Robolectric.buildService(LockService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() throws Exception {
        // Removes the lock view while FloatViewMgr's current instance still holds it; resetting
        // first would drop that reference.
        FloatViewMgr.getInstance().removeLockView();
        resetLock();
    }

    /** The lock keeps process singletons; each test starts from fresh ones and leaves none behind. */
    public static void resetLock() throws Exception {
        // Each field is named as it stands in its class. A rename there makes getDeclaredField
        // throw NoSuchFieldException, which fails every test that calls this.
        reset(com.baidu.screenlock.LockSDK.class, "instance", null);
        reset(com.baidu.screenlock.LockSDK.class, "hasInit", false);
        reset(SettingsConfig.class, "instance", null);
        reset(FloatViewMgr.class, "mFloatViewMgr", null);
        reset(com.baidu.passwordlock.notification.NotificationMgr.class, "mNotificationMgr", null);
        reset(com.baidu.passwordlock.notification.NotificationParser.class, "mNotificationParser", null);
    }

    /**
     * Sets a static field by reflection; the target is null because the field is static, and
     * setAccessible reaches private fields.
     */
    private static void reset(Class<?> cls, String field, Object value) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    private void command(Intent intent) {
        // Aims the intent at LockToHomeService, then runs create and one onStartCommand with flags
        // 0 and start id 1.
        intent.setClass(app, LockToHomeService.class);
        Robolectric.buildService(LockToHomeService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Sends a screen-off broadcast and idles the main looper so its receivers run. It then returns
     * the first CommonLockView among the window manager's views, or null if none was added.
     */
    private CommonLockView screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        for (View view : windowViews()) {
            if (view instanceof CommonLockView) {
                return (CommonLockView) view;
            }
        }
        return null;
    }

    private List<View> windowViews() {
        WindowManager wm = (WindowManager) app.getSystemService(android.content.Context.WINDOW_SERVICE);
        // Robolectric's shadow window manager records added views, which is how the tests see what
        // the lock put on screen.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    @Test
    public void screenOffShowsTheLockOverTheScreenWithTheVideo() {
        CommonLockView lock = screenOff();
        assertNotNull(lock);
        assertTrue(FloatViewMgr.getInstance().isLock());
        // The video background chosen in setUp should show as a video surface inside the lock
        // view.
        View surface = lock.findViewById(video.plugin.felink.com.lib_lock.R.id.iv_videoplayer_video_surface);
        assertNotNull(surface);

        // the lock is not built twice for a second screen off
        screenOff();
        // After the second screen off, exactly one view remains in the window manager.
        assertEquals(1, windowViews().size());
    }

    @Test
    public void slideRightUnlocks() {
        CommonLockView lock = screenOff();
        RightSlideBaseView pager = find(lock, RightSlideBaseView.class);
        slideRight(pager);
        // One second of looper time lets the slide settle before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(FloatViewMgr.getInstance().isLock());
        assertTrue(windowViews().isEmpty());
        // lastBroadcast returns the action itself when such a broadcast was sent, so this compares
        // it with the action name.
        assertEquals(LockAPI.ACTION_COMMON_UNLOCK, lastBroadcast(LockAPI.ACTION_COMMON_UNLOCK));
    }

    @Test
    public void withAPasswordTheSlideOpensThePasswordPageAndOnlyTheRightDigitsUnlock() {
        SettingsConfig config = SettingsConfig.getInstance(app);
        config.setString(SettingsConstants.SETTINGS_LOCK_SAFE_TYPE, SettingsConstants.SETTINGS_SAFE_PASSWORD_PIN);
        config.setString(SettingsConstants.SETTINGS_LOCK_SCREEN_PASSWORD, DigestUtils.md5Hex("2580"));
        CommonLockView lock = screenOff();
        RightSlideBaseView pager = find(lock, RightSlideBaseView.class);
        NumberPasswordView password = find(lock, NumberPasswordView.class);
        assertNotNull(password);

        // With a PIN set, the slide doesn't unlock: the pager stays on page 0 and the lock stays
        // on.
        slideRight(pager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(FloatViewMgr.getInstance().isLock());
        assertEquals(0, pager.getCurrentPage());

        // Wrong digits keep the lock and send no unlock broadcast; the right ones then release it.
        press(password, "1", "2", "3", "4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(FloatViewMgr.getInstance().isLock());
        assertNull(lastBroadcast(LockAPI.ACTION_COMMON_UNLOCK));

        press(password, "2", "5", "8", "0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(FloatViewMgr.getInstance().isLock());
    }

    @Test
    public void changingPicturesShowsAPictureDownloadedFromTheServersList() throws Exception {
        // pictures are fetched over Wi-Fi (the update option's default)
        wifi();
        String shown = changedPicture();
        // String.valueOf turns a null result into "null", so the check fails with that message
        // instead of throwing.
        assertTrue(shown, String.valueOf(shown).startsWith("http://pic.example/lock/pic/"));
        // the picture shown is the file downloaded for its address (the saved path may already have moved on)
        assertTrue(new File(HiLauncherThemeGlobal.url2path(shown, CommonPaths.DIR_WALLPAPER_CHCHANGING_NET)).isFile());
    }

    @Test
    public void changingPicturesShowsAPictureOfThePackTheRemoteConfigNames() throws Exception {
        // on Wi-Fi the remote config's pack (ResImgLock2) is downloaded once and unpacked
        wifi();
        NetConfigManager.updateNetConfigs(app);
        // Polls every 50 ms, up to 100 times, until the first pack load has finished.
        for (int i = 0; i < 100 && NetConfigManager.isFirstLoadNetHwImg(app); i++) {
            Thread.sleep(50);
        }
        assertFalse(NetConfigManager.isFirstLoadNetHwImg(app));
        // The pack directory is the MD5 hex of the stored pack setting, under the collect
        // directory.
        String pack = CommonPaths.DIR_HW_WALLPAPER_COLLECT + "/" + DigestUtils.md5Hex(SettingsConfig.getInstance(app).getString("settings_resimg_lock_bg", ""));
        // online pictures off: the lock changes among the pictures on the phone
        SettingsConfig.getInstance(app).setBoolean(SettingsConstants.SETTINGS_PIC_OPTIONS_ONLINE, false);
        String shown = changedPicture();
        // Pattern.quote keeps the directory path literal, so only the file name is matched against
        // the three names.
        assertTrue(shown, String.valueOf(shown).matches(java.util.regex.Pattern.quote(pack) + "/(peach|willow|rain)\\.jpg"));
    }

    @Test
    public void aShortcutSentToTheRunningShortcutScreenStartsTheNewShortcut() {
        // The shortcut type travels as the enum's toString, with the phone number as a separate
        // extra. The activity should start an intent whose data is "tel:" followed by that number.
        Intent first = new Intent(app, ShortCutActivity.class)
                .putExtra(ShortCutApplicationManager.EXTRAS_SHORTCU_TTYPE, ShortCutApplicationManager.ShortCutType.OPEN_DIAL.toString())
                .putExtra("phoneNumber", "10086");
        ActivityController<ShortCutActivity> shortcut = Robolectric.buildActivity(ShortCutActivity.class, first).setup();
        assertEquals("tel:10086", shadowOf(app).getNextStartedActivity().getDataString());

        // newIntent hands a second intent to the running activity. It must act on the new number
        // rather than the first one.
        shortcut.newIntent(new Intent(first).putExtra("phoneNumber", "10010"));
        assertEquals("tel:10010", shadowOf(app).getNextStartedActivity().getDataString());
    }

    private void wifi() {
        // Marks the active network as connected Wi-Fi, so code that checks the network type sees
        // Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    /** The picture the lock moves to in changing mode: the first screen-off loads the list, a later one changes. */
    private String changedPicture() throws Exception {
        // Switches the background to changing mode before the first screen off.
        command(new Intent().putExtra("cmdType", "applyChangeBackground"));
        assertNotNull(screenOff());
        String shown = null;
        // Polls up to 60 times, 50 ms apart. Each round sends screen on and then screen off,
        // giving the lock another chance to change picture, and stops once the new-index setting
        // holds a value.
        for (int i = 0; i < 60 && shown == null; i++) {
            Thread.sleep(50);
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            screenOff();
            shown = SettingsConfig.getInstance(app).getString(SettingsConstants.SpecialValues.SETTINGS_LOCK_BACKGROUND_CHANGE_INDEX_NEW, null);
        }
        return shown;
    }

    /**
     * Returns the action if any sent broadcast carried it, else null. It checks presence only, not
     * order or count.
     */
    private String lastBroadcast(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return action;
            }
        }
        return null;
    }

    /**
     * Slides from x=10 to the right by 60% of the pager width in ten moves at mid height, over 1.1
     * seconds. For example, a width of 480 ends at x=298.
     */
    private static void slideRight(View pager) {
        long t = SystemClock.uptimeMillis();
        int w = pager.getWidth();
        int y = pager.getHeight() / 2;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 10 + i * w * 0.06f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 10 + w * 0.6f, y, 0));
    }

    /**
     * Clicks each key view, found by a tag equal to the key string.
     */
    private static void press(View root, String... keys) {
        for (String key : keys) {
            root.findViewWithTag(key).performClick();
        }
    }

    /**
     * Depth-first search that returns the first view, the root included, that is an instance of
     * cls, or null if none is.
     */
    private static <T> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
