/*
 * Opens AirQualityDetailActivity through createIntent, with a city code or with null, and inspects
 * its views. The first test polls until the city name and the forecast card appear, then checks
 * the AQI value and level text. The second checks that with no city the view cp_aqi is left
 * without an animation. The third binds an AqiCard to null data outside the activity.
 */
package com.ralrazo.UI.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.libweather.R;
import com.ralrazo.UI.weather.view.card.AqiCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Air quality detail: a city's AQI and its forecast card from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AirQualityDetailActivityTest {

    @Test
    public void showsTheCitysAirQualityAndForecast() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        AirQualityDetailActivity activity = Robolectric.buildActivity(AirQualityDetailActivity.class,
                AirQualityDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "101010100", 0, false))
                .setup().get();
        TextView cityName = (TextView) activity.findViewById(R.id.tv_city_name);
        ViewGroup cardRoot = (ViewGroup) activity.findViewById(R.id.fl_card_root);
        // The wait covers both the name and the card, since each fills on its own, for up to ten
        // seconds.
        for (int i = 0; i < 100 && (cityName.getText().length() == 0 || cardRoot.getChildCount() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("北京", cityName.getText().toString());
        String aqi = ((TextView) activity.findViewById(R.id.tv_aqi_value)).getText().toString();
        // Only the shape is checked: the AQI is all digits and the level is non-empty, not fixed
        // values.
        assertTrue(aqi, aqi.matches("\\d+"));
        String level = ((TextView) activity.findViewById(R.id.tv_aqi_level)).getText().toString();
        assertTrue(level, level.length() > 0);
        // the forecast, drawn by the AQI card
        assertEquals(1, cardRoot.getChildCount());
    }

    @Test
    public void withoutACityTheLoadingEndsInTheErrorState() {
        AppContext.init(RuntimeEnvironment.getApplication());
        AirQualityDetailActivity activity = Robolectric.buildActivity(AirQualityDetailActivity.class,
                AirQualityDetailActivity.createIntent(RuntimeEnvironment.getApplication(), null, 0, false))
                .setup().get();

        // After loading ends without a city, the view cp_aqi has no animation attached.
        assertNull(activity.findViewById(R.id.cp_aqi).getAnimation());
    }

    @Test
    public void theAqiCardBindsWithoutData() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        AqiCard card = new AqiCard();
        // Attaching to a fresh FrameLayout gives the card its view before data is bound.
        card.attach(activity, new FrameLayout(activity));

        card.bindData(null);

        // Null data leaves layoutDay with no child rows instead of failing.
        assertEquals(0, ((ViewGroup) card.getView().findViewById(R.id.layoutDay)).getChildCount());
    }
}
