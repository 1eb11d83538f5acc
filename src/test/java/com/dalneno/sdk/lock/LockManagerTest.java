/*
 * Follows enabling and disabling the lock through LockScreenUtils, LockPreferences, the
 * started-service queue and LockToHomeService. setUp clears three store singletons by reflection
 * and registers LockProvider under its authority. It also seeds a lock target, sets lock mode 1
 * with the lock switch off, and empties the started-service queue. Robolectric only records
 * started services, so the tests pop the recorded intents and run LockToHomeService by hand.
 */
package com.dalneno.sdk.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.lockcore.service.LockService;
import com.baidu.screenlock.lockcore.service.LockToHomeService;
import com.dalneno.corelib.common.AppPreferences;
import com.dalneno.corelib.lockscreen.LockScreenUtils;
import com.dalneno.corelib.provider.LockPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Enabling the lock: the app's switch goes through LockProvider, LockManager and LockToHomeService to LockService. */
@RunWith(RobolectricTestRunner.class)
public class LockManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // the stores are process singletons; each test starts from fresh ones
        resetSingleton(AppPreferences.class, "sInstance");
        // Cleared before any getInstance call below, so the fresh instances are the ones the
        // settings are written to.
        resetSingleton(com.dalneno.sdk.lock.settings.LockSettings.class, "sInstance");
        resetSingleton(SettingsConfig.class, "instance");
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(LockProvider.class, "com.dalneno.videopaper.lockprovider");
        // commit() writes synchronously, so the target exists before any lock code runs; the last
        // test removes it to show that nothing starts without it.
        app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit()
                .putString("lock_target", "http://video.example/v/1.mp4").commit();
        // Mode 1 is the mode the lock runs under; the last test shows that mode 2 stops
        // shouldLock.
        AppPreferences.getInstance(app).setLockMode(1);
        SettingsConfig.getInstance(app).setOpenLock(false);
        shadowOf(app).clearStartedServices(); // the app's start may have brought back a lock an earlier test left on
    }

    private static void resetSingleton(Class<?> cls, String field) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void enablingTheLockStartsTheLockService() {
        LockScreenUtils.enableLockScreen(app);
        assertTrue(LockPreferences.isLockEnabled(app));

        // The first recorded start is the LockToHomeService command carrying cmdType "start".
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(LockToHomeService.class.getName(), command.getComponent().getClassName());
        assertEquals("start", command.getStringExtra("cmdType"));

        // Runs the recorded command by hand with flags 0 and start id 1; this is what sets the
        // stored switch and starts LockService.
        Robolectric.buildService(LockToHomeService.class, command).create().startCommand(0, 1);
        assertTrue(SettingsConfig.getInstance(app).getOpenLock());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void disablingTheLockStopsItAndStoresTheSwitch() {
        LockScreenUtils.enableLockScreen(app);
        // Drops the enable commands so the next recorded intent is the one sent by disabling.
        shadowOf(app).clearStartedServices();

        LockScreenUtils.disableLockScreen(app);
        assertFalse(LockPreferences.isLockEnabled(app));
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals("stop", command.getStringExtra("cmdType"));
        // The stored switch only turns off once the stop command is run through the service.
        Robolectric.buildService(LockToHomeService.class, command).create().startCommand(0, 1);
        assertFalse(SettingsConfig.getInstance(app).getOpenLock());
    }

    @Test
    public void noLockWithoutTargetOrWhenModeIsOff() {
        // Even with the lock enabled, mode 2 makes shouldLock false.
        LockPreferences.setLockEnabled(app, true);
        AppPreferences.getInstance(app).setLockMode(2);
        assertFalse(LockManager.shouldLock(app));

        AppPreferences.getInstance(app).setLockMode(1);
        // With the target removed, startLockService starts no service at all.
        app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().remove("lock_target").commit();
        LockManager.startLockService(app);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
