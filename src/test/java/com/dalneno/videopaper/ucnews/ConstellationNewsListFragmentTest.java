/*
 * Adds ConstellationNewsListFragment to a bare FragmentActivity, waits for its first load and
 * checks the adapter's order, count and paging state.
 */
package com.dalneno.videopaper.ucnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.dalneno.corelib.init.AppInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Constellation news on the fortune page, loaded from the stand-in server newest first. */
@RunWith(RobolectricTestRunner.class)
public class ConstellationNewsListFragmentTest {

    /** The home screen initialises the image loader before any list shows. */
    @Before
    public void initImageLoader() {
        AppInitializer.init();
    }

    @Test
    public void listsTheNewsNewestFirst() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConstellationNewsListFragment fragment = ConstellationNewsListFragment.newInstance();
        // commitNow makes the fragment's adapter exist before the loop reads it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Up to 100 rounds of 50 ms, about 5 seconds, stopping at the first nonzero count.
        for (int i = 0; i < 100 && fragment.adapter.getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Twelve items arrive in one load.
        assertEquals(12, fragment.adapter.getItemCount());
        assertEquals("双鱼座本周运势", fragment.adapter.getItem(0).title);
        assertEquals("星座小编", fragment.adapter.getItem(0).author);
        // The last-page flag means no further page is expected after these twelve.
        assertTrue(fragment.adapter.isLastPage());
    }
}
