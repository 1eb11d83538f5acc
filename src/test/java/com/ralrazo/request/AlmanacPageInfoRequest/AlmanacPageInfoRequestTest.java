/*
 * Tests the almanac page request in three ways under Robolectric: a background request for each of
 * two dates, parsing of a hand-written body, and a body that is not JSON. The date test goes
 * through load, which starts requestBackground and then runs the main looper until a listener
 * callback stores a result. Because either callback ends the wait, a failed request also returns,
 * and its empty response then breaks the assertions.
 */
package com.ralrazo.request.AlmanacPageInfoRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalneno.corelib.app.AppContext;
import com.ralrazo.request.RequestResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The almanac page answers for the date asked: the day's card and the fortune link. */
@RunWith(RobolectricTestRunner.class)
public class AlmanacPageInfoRequestTest {

    @Test
    public void eachDateGetsItsOwnDayCard() throws Exception {
        // Runs before the two loads; the other tests only parse a literal body and skip it.
        AppContext.init(RuntimeEnvironment.getApplication());
        AlmanacPageInfoResult.Response nationalDay = load("2026-10-01");
        AlmanacPageInfoResult.Response nextDay = load("2026-10-02");

        // The first item is cast to Items_Type_1140, so the test throws ClassCastException if the
        // day card is not first in the list.
        AlmanacPageInfoResult.Response.Items_Type_1140 card =
                (AlmanacPageInfoResult.Response.Items_Type_1140) nationalDay.itemsList.get(0);
        assertEquals("10月1日 国庆节", card.title);
        assertEquals(1900, nationalDay.itemsList.get(1).type);
        AlmanacPageInfoResult.Response.Items_Type_1140 next =
                (AlmanacPageInfoResult.Response.Items_Type_1140) nextDay.itemsList.get(0);
        assertEquals("10月2日", next.title);
        // The two dates must give different subtitles, so a response that ignores the requested
        // date fails here.
        assertNotEquals(card.subtitle, next.subtitle);
    }

    @Test
    public void anEmptyContainerCardKeepsTheFortuneLink() {
        // Parses a literal body with no network. The 9101 item has nothing in it and is expected
        // to be dropped, which leaves the 1900 item at index 0.
        AlmanacPageInfoResult result = (AlmanacPageInfoResult) new AlmanacPageInfoRequest().getRequestResult(true,
                "{\"items\":[{\"type\":9101},{\"type\":1900,\"fetchUrl\":\"https://tq.example/api/yunshi/today\"}]}");

        assertEquals(1900, result.response.itemsList.get(0).type);
    }

    @Test
    public void aBodyThatIsNotJsonIsAFailure() {
        // A gateway error page must come back as a failed result with errCode 1, not as an
        // exception.
        RequestResult result = new AlmanacPageInfoRequest().getRequestResult(true, "<html>502 Bad Gateway</html>");

        assertFalse(result.isRequestSuccess());
        assertEquals(1, result.errCode);
    }

    private static AlmanacPageInfoResult.Response load(String date) throws Exception {
        // A one-element array lets the anonymous listener hand its result back. Whichever callback
        // fires, the cast below assumes an AlmanacPageInfoResult.
        final RequestResult[] answer = new RequestResult[1];
        new AlmanacPageInfoRequest().requestBackground(new AlmanacPageInfoRequestParams().setDate(date),
                new AlmanacPageInfoRequest.AlmanacPageInfoOnResponseListener() {
                    @Override
                    public void onRequestSuccess(AlmanacPageInfoResult result) {
                        answer[0] = result;
                    }

                    @Override
                    public void onRequestFail(AlmanacPageInfoResult result) {
                        answer[0] = result;
                    }
                });
        // Waits at most 100 × 50 ms = 5 s, idling the main looper on each pass so that callbacks
        // posted there can run. If nothing arrives, answer[0] stays null and reading .response
        // throws NullPointerException.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((AlmanacPageInfoResult) answer[0]).response;
    }
}
