/*
 * Drives PermissionHelper.requestPermissions end to end under Robolectric. The request itself only
 * starts AndPermission's PermissionActivity. The test then builds that activity from the captured
 * intent, reads the permissions it asked for and grants them all. Finally it feeds the result back
 * and checks that the listener answered exactly once.
 */
package com.ralrazo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/** The weather's permission request through AndPermission: its PermissionActivity asks the system, the answer reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    /**
     * Counts onGranted and onDenied calls together, so the final check of 1 catches both a missing
     * answer and a doubled one.
     */
    private int answers;

    @Test
    public void theAnswerOfThePermissionScreenReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionHelper.getInstance().requestPermissions(Robolectric.setupActivity(Activity.class),
                new PermissionHelper.PermissionListener() {
                    public void onGranted() { answers++; }
                    public void onDenied() { answers++; }
                    public void onSettingsOpened() { }
                });
        // No answer may come before the permission screen has run.
        assertEquals(0, answers);

        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The exact permissions and their order; changing what the helper requests means changing
        // this list.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        // Grants the permissions in the shadow application first, then passes all-granted codes to
        // onRequestPermissionsResult, as the system would.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Advances the main looper by 200 ms so that work the permission screen posted, including
        // delayed work, runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertTrue(screen.isFinishing());
        assertEquals(1, answers);
    }
}
