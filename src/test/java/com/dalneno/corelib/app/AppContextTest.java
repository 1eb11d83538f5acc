/*
 * Checks AppContext: it holds the application context, tracks the current activity, and runs or
 * posts Runnables on the main thread. Every test shares one task that records the thread it ran on
 * in ran. Idling the main looper decides when posted work runs.
 */
package com.dalneno.corelib.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    /**
     * Each run of task appends its thread, so the list's size counts runs and its entries show
     * where each ran.
     */
    private final List<Thread> ran = new ArrayList<>();

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            ran.add(Thread.currentThread());
        }
    };

    @Test
    public void applicationHandsOverItsContext() {
        // Under Robolectric the application is created before the test, so AppContext already
        // holds it.
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getContext());
    }

    @Test
    public void runOnUiThreadRunsAtOnceOnMainThread() {
        AppContext.runOnUiThread(task);

        // Robolectric runs test methods on the main looper's thread, so the task runs inside the
        // call with no idling.
        assertEquals(1, ran.size());
    }

    @Test
    public void runOnUiThreadFromOtherThreadRunsLaterOnMainThread() throws Exception {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                AppContext.runOnUiThread(task);
            }
        });
        worker.start();
        // join() makes sure the worker has posted before the check that nothing ran yet.
        worker.join();
        assertTrue(ran.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ran.size());
        // The task posted from the worker runs on the main thread, not on the worker.
        assertSame(Looper.getMainLooper().getThread(), ran.get(0));
    }

    @Test
    public void postWaitsForTheQueueEvenOnMainThread() {
        // Unlike runOnUiThread, post queues the task even when called on the main thread.
        AppContext.post(task);
        assertTrue(ran.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ran.size());
    }

    @Test
    public void currentActivityIsTrackedUntilDestroyed() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), AppContext.getActivity());
        assertSame(controller.get(), AppContext.getCurrentContext());

        // After destroy, getActivity() becomes null and getCurrentContext() falls back to the
        // application context.
        controller.pause().stop().destroy();

        assertNull(AppContext.getActivity());
        assertSame(AppContext.getContext(), AppContext.getCurrentContext());
    }
}
