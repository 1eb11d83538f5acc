/*
 * Covers the path from a location fix to the chosen city. locatingInNanjing clears the shared
 * CityManager list, grants location permissions and sets the next fix on LocationClient. The first
 * two tests then start an update, through the started UpdateWeatherService or WeatherUpdater
 * directly, and poll the main looper until the city changes. The third test checks that a fix that
 * fails without permission does not keep LocationFinder from delivering a later one.
 */
package com.ralrazo.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dalneno.corelib.app.AppContext;
import com.ralrazo.city.CityInfo;
import com.ralrazo.city.CityManager;
import com.ralrazo.location.provider.LocationFinder;
import com.ralrazo.location.provider.SystemLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Locating: the located position picks the city on the stand-in server and becomes the auto-located city. */
@RunWith(RobolectricTestRunner.class)
public class UpdateWeatherServiceTest {

    @Test
    public void theLocatedPositionPicksTheCity() throws Exception {
        Application app = locatingInNanjing();
        // Gives the list an auto-location city whose code stays "000000000" until a fix resolves
        // it; the loop below waits for that code to change.
        CityManager.getInstance().ensureAutoLocation();

        shadowOf(app).clearStartedServices(); // the app's start may have brought back a lock an earlier test left on
        UpdateWeatherService.startCityUpdate(app, "000000000", true);
        // The test uses the intent the call actually started, so the service runs with exactly the
        // extras startCityUpdate put in.
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric records started services without running them, so create and onStartCommand
        // are invoked here through the controller.
        Robolectric.buildService(UpdateWeatherService.class, started).create().startCommand(0, 1);
        // The same CityInfo object is read on every round, so the assertions need it updated in
        // place.
        CityInfo located = CityManager.getInstance().getDefaultCity();
        // Up to 100 rounds of 100 ms, about ten seconds.
        for (int i = 0; i < 100 && "000000000".equals(located.getCode()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("101190101", located.getCode());
        assertEquals("南京", located.getName());
        // getMarsLat gives text, which is parsed and compared with the fix's 32.06 latitude within
        // 0.001.
        assertEquals(32.06, Double.parseDouble(located.getMarsLat()), 0.001);
    }

    @Test
    public void withNoCityTheLocatedCityIsAdded() throws Exception {
        Application app = locatingInNanjing();

        // With the list empty, the located city has to be added, so the loop waits for the count
        // to leave 0.
        WeatherUpdater.getInstance(app).updateCity("000000000", 0L, true);
        for (int i = 0; i < 100 && CityManager.getInstance().getCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("101190101", CityManager.getInstance().getDefaultCity().getCode());
        assertTrue(CityManager.getInstance().getDefaultCity().isCurrent());
    }

    @Test
    public void withoutPermissionOneFailedFixDoesNotStopLaterLocating() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        LocationFinder finder = new LocationFinder(app);
        // A one-element array lets the anonymous callback store the latest delivered info in a
        // captured local.
        final SystemLocator.LocationInfo[] last = new SystemLocator.LocationInfo[1];
        LocationFinder.LocationCallback callback = new LocationFinder.LocationCallback() {
            @Override
            public void onLocation(SystemLocator.LocationInfo info) {
                last[0] = info;
            }
        };
        // No permission is granted in this test and no test location is set, so this first locate
        // produces no usable fix.
        LocationClient.setTestLocation(null);
        finder.locate(app, callback);
        shadowOf(Looper.getMainLooper()).idle();

        LocationClient.setTestLocation(new BDLocation(118.80, 32.06, "江苏省", "南京市", "玄武区"));
        // At most two more attempts are allowed, so the finder must recover within two calls after
        // the failed one.
        for (int i = 0; i < 2 && last[0] == null; i++) {
            finder.locate(app, callback);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(32.06, last[0].latitude, 0.001);
    }

    /** An empty city list and the location permission granted, with the next fix in Nanjing's Xuanwu district. */
    private static Application locatingInNanjing() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        CityManager.getInstance().getCities().clear(); // the city list of an earlier test in this JVM
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationClient.setTestLocation(new BDLocation(118.80, 32.06, "江苏省", "南京市", "玄武区"));
        return app;
    }
}
