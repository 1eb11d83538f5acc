/*
 * Checks LoadStateView: each state shows only its own page (loading, error or nothing), and
 * STATE_NONE hides the whole view. The retry button switches to loading and calls the retry
 * listener.
 */
package com.dalneno.corelib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalneno.corelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadStateViewTest {

    /**
     * Reads the visibility of a child page by its id inside the view.
     */
    private static int visibility(LoadStateView view, int id) {
        return view.findViewById(id).getVisibility();
    }

    @Test
    public void eachStateShowsOnlyItsPage() {
        LoadStateView view = new LoadStateView(RuntimeEnvironment.getApplication());

        view.setState(LoadStateView.STATE_LOADING);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, visibility(view, R.id.load_state_loading));
        assertEquals(View.GONE, visibility(view, R.id.load_state_error));
        assertEquals(View.GONE, visibility(view, R.id.load_state_nothing));

        view.setState(LoadStateView.STATE_ERROR);
        assertEquals(View.GONE, visibility(view, R.id.load_state_loading));
        assertEquals(View.VISIBLE, visibility(view, R.id.load_state_error));

        view.setState(LoadStateView.STATE_NOTHING);
        assertEquals(View.GONE, visibility(view, R.id.load_state_error));
        assertEquals(View.VISIBLE, visibility(view, R.id.load_state_nothing));

        // NONE hides the view itself rather than only its child pages.
        view.setState(LoadStateView.STATE_NONE);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void retryShowsLoadingAndCallsListener() {
        LoadStateView view = new LoadStateView(RuntimeEnvironment.getApplication());
        // A one-element array, so the anonymous listener can set a value the test reads
        // afterwards.
        final boolean[] retried = {false};
        view.setOnRetryListener(new LoadStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                retried[0] = true;
            }
        });
        // Retry is pressed from the error state, so the switch away from error can be checked.
        view.setState(LoadStateView.STATE_ERROR);

        view.findViewById(R.id.load_state_retry).performClick();

        assertTrue(retried[0]);
        // The retry moves the view to loading by itself, apart from anything the listener does.
        assertEquals(View.VISIBLE, visibility(view, R.id.load_state_loading));
        assertEquals(View.GONE, visibility(view, R.id.load_state_error));
    }
}
