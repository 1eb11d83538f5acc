/*
 * Opens WeatherDetailActivity with an act URL in PARAM_ACT and inspects its day pager. The first
 * test dates the URL to tomorrow and polls until three WeatherDetailPager fragments show a
 * temperature range. The second test pages far away and back, then checks that each live page's
 * indices list has exactly one header. allShown decides when the first test's polling may stop.
 */
package com.ralrazo.UI.weather.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.libweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Weather detail: the day pager opened on tomorrow, each day's page loaded from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDetailActivityTest {

    @Test
    public void opensOnTheActsDayAndLoadsTheNeighbouringDays() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Tomorrow is computed from the clock at run time, so the expected page does not depend on
        // the day the test runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String act = "https://weatherapi.weather-service.example/api/weather/detail?situs=101010100&date="
                + new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherDetailActivity.class)
                .putExtra(WeatherDetailActivity.PARAM_ACT, act);
        WeatherDetailActivity activity = Robolectric.buildActivity(WeatherDetailActivity.class, intent).setup().get();

        List<TextView> temps = new ArrayList<>();
        // The list is rebuilt from the fragment manager each round because pages are created
        // between rounds. Polling stops once three pages show text, or after 100 rounds.
        for (int i = 0; i < 100 && !allShown(temps); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            temps.clear();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof WeatherDetailPager && fragment.getView() != null) {
                    temps.add((TextView) fragment.getView().findViewById(R.id.tv_temp));
                }
            }
        }

        // yesterday, today, tomorrow, ...: tomorrow is page 2, with its neighbours kept alive
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        // The current page plus one kept neighbour on each side makes three.
        assertEquals(3, temps.size());
        for (TextView temp : temps) {
            // Temperature reads "low~high℃" with optional minus signs, e.g. "-3~5℃".
            assertTrue(temp.getText().toString(), temp.getText().toString().matches("-?\\d+~-?\\d+℃"));
            // The city label is found through the temperature view's grandparent.
            assertEquals("北京", ((TextView) ((android.view.View) temp.getParent().getParent())
                    .findViewById(R.id.city)).getText().toString());
        }
    }

    @Test
    public void aDayPagedBackToShowsItsHeaderOnce() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherDetailActivity.class)
                .putExtra(WeatherDetailActivity.PARAM_ACT, "https://weatherapi.weather-service.example/api/weather/detail?situs=101010100");
        WeatherDetailActivity activity = Robolectric.buildActivity(WeatherDetailActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // The pager's adapter is set asynchronously, so the test waits for it before paging.
        for (int i = 0; i < 100 && pager.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // day 0's view is destroyed on paging away and created again on paging back
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();

        // Only fragments that still have a view are checked. Each must show exactly one header, so
        // a recreated view must not add it twice.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null) {
                assertEquals(1, ((WeatherDetailPager) fragment).indicesList.getHeaderViewsCount());
            }
        }
    }

    private static boolean allShown(List<TextView> temps) {
        // Fewer than three pages counts as not yet shown, as does any empty temperature.
        if (temps.size() < 3) {
            return false;
        }
        for (TextView temp : temps) {
            if (temp.getText().length() == 0) {
                return false;
            }
        }
        return true;
    }
}
