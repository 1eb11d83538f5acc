/*
 * Checks that FLWeatherWidget, once refreshWeather is called, fills its views from the weather of
 * the only city in CityManager's list. The test resets that process-wide list and adds one city.
 * It polls the main looper until the city-name view gets text, then checks that the data layout is
 * visible and that both temperature texts match their expected shapes.
 */
package com.dalneno.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalneno.corelib.app.AppContext;
import com.ralrazo.city.CityInfo;
import com.ralrazo.city.CityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home-screen weather tile, loading the default city's weather from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FLWeatherWidgetTest {

    @Test
    public void showsTheDefaultCitysWeather() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // CityManager is a singleton kept for the whole JVM, so without this clear a city added by
        // an earlier test could be the one the widget shows.
        CityManager.getInstance().getCities().clear(); // the city list of an earlier test in this JVM
        CityInfo city = new CityInfo();
        city.setCode("101280101");
        city.setName("广州");
        CityManager.getInstance().addCity(city);

        FLWeatherWidget widget = new FLWeatherWidget(app);
        widget.refreshWeather();
        TextView cityName = (TextView) widget.findViewById(R.id.weather_city_name);
        // Waits up to 100 rounds of 100 ms (about 10 s) for the answer, which arrives off the main
        // thread; idling the looper runs the callbacks posted to it, and the loop stops as soon as
        // the name has any text.
        for (int i = 0; i < 100 && cityName.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("广州", cityName.getText().toString());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.weather_data_layout).getVisibility());
        // the range comes without the "今日" prefix, e.g. "8~17℃"
        String today = ((TextView) widget.findViewById(R.id.weather_today_temp)).getText().toString();
        // Both bounds may be negative, so "-3~5℃" and "8~17℃" both pass while "今日8~17℃" does not;
        // the value is also the assertion message, so a failure shows the actual text.
        assertTrue(today, today.matches("-?\\d+~-?\\d+℃"));
        String temp = ((TextView) widget.findViewById(R.id.weather_current_temp)).getText().toString();
        // The current temperature is an integer with a degree sign and no unit letter, e.g. "12°"
        // or "-4°".
        assertTrue(temp, temp.matches("-?\\d+°"));
    }
}
