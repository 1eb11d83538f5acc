/*
 * Drives FLWeatherMainActivity through Robolectric: with a saved city, with no city or permission,
 * with a tap before any forecast, with a located city arriving after the page opens, and with its
 * native ad. Cities and people live in singletons that outlast a single test in the JVM, so each
 * test clears or resets them before building the activity. Loading happens off the main thread, so
 * the tests poll and idle the main looper until the views fill.
 */
package com.dalneno.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dalneno.corelib.app.AppContext;
import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.Control.DataManager;
import com.ralrazo.Control.UpdateWeatherService;
import com.nd.b.manager.PeopleManager;
import com.ralrazo.city.CityInfo;
import com.ralrazo.city.CityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The weather home page, showing the current city's weather from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FLWeatherMainActivityTest {

    @Test
    public void showsTheCurrentCitysWeatherAndForecastCards() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        CityManager.getInstance().getCities().clear(); // the city list of an earlier test in this JVM
        CityInfo city = new CityInfo();
        // The city is identified by its code; the name is what the page must show.
        city.setCode("101020100");
        city.setName("上海");
        CityManager.getInstance().addCity(city);
        // Saved as current so the page loads this city's weather.
        CityManager.getInstance().saveCurrentCity(city);
        // no person saved (an earlier test in this JVM may have left one)
        PeopleManager people = DataManager.getInstance(RuntimeEnvironment.getApplication()).getPeopleManager();
        // Deletes people with id -1 until none is left, covering duplicates left by the fortune
        // card tests.
        for (PeopleInfo person; (person = people.getPeopleById(-1L)) != null; ) {
            people.deletePeople(person);
        }

        // setup() runs create, start and resume, which starts the weather load.
        FLWeatherMainActivity activity = Robolectric.buildActivity(FLWeatherMainActivity.class).setup().get();
        TextView cityName = (TextView) activity.findViewById(R.id.city_name);
        ViewGroup hourly = (ViewGroup) activity.findViewById(R.id.container_24_hours_weather);
        ViewGroup daily = (ViewGroup) activity.findViewById(R.id.container_15_days_weather);
        // Waits for both the city name and the daily cards, up to 100 rounds of 100 ms.
        for (int i = 0; i < 100 && (cityName.getText().length() == 0 || daily.getChildCount() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("上海", cityName.getText().toString());
        String temp = ((TextView) activity.findViewById(R.id.current_temp)).getText().toString();
        // An optional minus sign, digits, then a degree sign, e.g. "-3°" or "27°".
        assertTrue(temp, temp.matches("-?\\d+°"));
        // one 24-hour card, with its curve, and one multi-day card
        assertEquals(1, hourly.getChildCount());
        View curve = hourly.findViewById(R.id.twentyfourthWeatherCurve);
        assertEquals(View.VISIBLE, curve.getVisibility());
        // the curve draws the 24 hours' labels, the current hour's blank
        Canvas canvas = new Canvas(Bitmap.createBitmap(3000, 600, Bitmap.Config.ARGB_8888));
        curve.draw(canvas);
        int hours = 0;
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            // Counts the texts shaped like "14:00"; 24 hours minus the current hour's blank label
            // gives 23.
            hours += shadowOf(canvas).getDrawnTextEvent(i).text.toString().matches("\\d\\d:00") ? 1 : 0;
        }
        assertEquals(23, hours);
        assertEquals(1, daily.getChildCount());

        // with no person saved, the fortune row asks for personal info and leads there
        View fortune = activity.findViewById(R.id.today_comprehensive_fortune_desc);
        // isShown is true only when the view and all its ancestors are visible.
        assertTrue(fortune.isShown());
        fortune.performClick();
        assertEquals(com.ralrazo.UI.fortune.UIPersonalInfoAty.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutACityOrLocationPermissionTheLocationFailedHintShows() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // No cities, and no location permission is granted, so the page cannot locate.
        CityManager.getInstance().getCities().clear();

        FLWeatherMainActivity activity = Robolectric.buildActivity(FLWeatherMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.weather_location_failed_layout).getVisibility());
        // The city name stays empty when nothing is located.
        assertEquals("", ((TextView) activity.findViewById(R.id.city_name)).getText().toString());
    }

    @Test
    public void tappingTheTemperatureBeforeAnyForecastOpensNothing() {
        AppContext.init(RuntimeEnvironment.getApplication());
        CityManager.getInstance().getCities().clear();

        FLWeatherMainActivity activity = Robolectric.buildActivity(FLWeatherMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops anything started during setup, so only the tap's result is checked.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.current_temp).performClick();

        // Null means the tap started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anOpenPageFillsItsCityOnceTheLocateFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        CityManager.getInstance().getCities().clear();
        // Both location permissions are granted so auto-location may run.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // LocationClient will report this Nanjing location.
        LocationClient.setTestLocation(new BDLocation(118.80, 32.06, "江苏省", "南京市", "玄武区"));
        CityManager.getInstance().ensureAutoLocation();
        // Clears the services started so far, so the loop below sees only the ones started after
        // the page opens.
        shadowOf(app).clearStartedServices();

        FLWeatherMainActivity activity = Robolectric.buildActivity(FLWeatherMainActivity.class).setup().get();
        TextView cityName = (TextView) activity.findViewById(R.id.city_name);
        Intent locate = shadowOf(app).getNextStartedService();
        // Skips other started services until the weather update service appears.
        while (!UpdateWeatherService.class.getName().equals(locate.getComponent().getClassName())) {
            locate = shadowOf(app).getNextStartedService();
        }
        // Robolectric does not run a started service by itself, so it is built and given one
        // command here.
        Robolectric.buildService(UpdateWeatherService.class, locate).create().startCommand(0, 1);
        for (int i = 0; i < 100 && cityName.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Clears the fixed location so later tests do not receive it.
        LocationClient.setTestLocation(null);

        // The page shows the located city once the update finishes, without being reopened.
        assertEquals("南京", cityName.getText().toString());
    }

    @Test
    public void showsItsNativeAd() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Storage permission is granted for the ad loading.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        FLWeatherMainActivity activity = Robolectric.buildActivity(FLWeatherMainActivity.class).setup().get();
        View ad = activity.findViewById(R.id.container_ad);
        for (int i = 0; i < 100 && ad.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            // idleFor also advances the main looper's clock by 50 ms, so delayed posts come due,
            // which plain idle() would not run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // The title is the ad_text label, a space, then the ad's own title.
        assertEquals(activity.getString(R.string.ad_text) + " 动态壁纸精选",
                ((TextView) activity.findViewById(R.id.tv_ad_title)).getText().toString());
    }
}
