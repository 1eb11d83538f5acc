/*
 * Saves a current person, builds FLMainFortuneCard in a plain activity, and waits until the
 * fortune direction text fills in, checking each field's format rather than exact values. Both
 * tests depend on the same order: the app context is initialised and the person is saved before
 * the card is created. The second test delivers the fortune-info-changed event to a card that has
 * not been attached.
 */
package com.dalneno.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalneno.corelib.app.AppContext;
import com.nd.b.manager.PeopleManager;
import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.Control.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Today's fortune card: the saved person's fortune, through the almanac's fortune link, from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FLMainFortuneCardTest {

    @Test
    public void showsTodaysFortuneOfTheSavedPerson() throws Exception {
        // The card reads app-wide state, so the context is set up first.
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Saving the person before creating the card lets the card find a current person.
        saveCurrentPerson(activity);

        FLMainFortuneCard card = new FLMainFortuneCard(activity);
        activity.setContentView(card);
        TextView direction = (TextView) card.findViewById(R.id.fortune_direction);
        awaitText(direction);

        assertEquals(View.INVISIBLE, card.findViewById(R.id.calendar_today_fortune_unload_layout).getVisibility());
        // Two characters from the compass set; the text is also the failure message.
        assertTrue(direction.getText().toString(), direction.getText().toString().matches("[东南西北正]{2}"));
        // A single digit from 1 to 9.
        assertTrue(((TextView) card.findViewById(R.id.fortune_number)).getText().toString().matches("[1-9]"));
        assertTrue(((TextView) card.findViewById(R.id.calendar_fortune_description)).getText().toString().startsWith("谏言 "));
        float whole = ((RatingBar) card.findViewById(R.id.ComprehensiveRatingBar)).getRating();
        // The overall rating must fall in 1 to 5 inclusive; the value is shown if it doesn't.
        assertTrue(String.valueOf(whole), whole >= 1 && whole <= 5);
    }

    @Test
    public void aFortuneInfoChangeBeforeTheAlmanacArrivesStillLoadsTheFortune() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        saveCurrentPerson(activity);

        // dealEvent is called directly, since an unattached card receives no event through any
        // other path here.
        FLMainFortuneCard card = new FLMainFortuneCard(activity); // not attached: no almanac yet
        card.dealEvent("event_fortune_info_changed", null);
        TextView direction = (TextView) card.findViewById(R.id.fortune_direction);
        awaitText(direction);

        assertTrue(direction.getText().toString(), direction.getText().toString().matches("[东南西北正]{2}"));
    }

    private static void saveCurrentPerson(Activity activity) {
        PeopleManager people = DataManager.getInstance(activity).getPeopleManager();
        PeopleInfo person = new PeopleInfo();
        // Uid -1 is the id that FLWeatherMainActivityTest removes again.
        person.lUid = -1;
        person.sPersonName = "张-三";
        person.sSex = "男";
        person.iYear = 1990;
        person.iMonth = 5;
        person.iDay = 20;
        person.sLlHour = "午";
        person.iHour = 11;
        assertTrue(people.savePeople(person));
        // The current person is chosen by sGuid, which the test never sets itself, so it is read
        // only after savePeople returns.
        assertTrue(people.setCurrentPerson(person.sGuid));
    }

    private static void awaitText(TextView view) throws InterruptedException {
        // Up to 100 waits of 100 ms, about 10 seconds; a timeout is not a failure here, the
        // caller's asserts catch it.
        for (int i = 0; i < 100 && view.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
