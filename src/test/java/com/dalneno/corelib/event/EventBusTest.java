/*
 * Checks EventBus delivery: posting on the main thread reaches a listener at once, and posts from
 * other threads arrive later on the main thread. Listeners get only the names they registered for
 * and nothing after unregistering. EventBus is a singleton, so each test uses its own event name
 * and unregisters its recorder.
 */
package com.dalneno.corelib.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /** Records each event it gets with the thread it got it on. */
    private static class Recorder implements OnEventListener {
        final List<String> events = new ArrayList<>();
        final List<Bundle> data = new ArrayList<>();
        /**
         * Overwritten on each event, so it holds the thread of the most recent delivery.
         */
        Thread thread;

        @Override
        public void dealEvent(String event, Bundle bundle) {
            events.add(event);
            data.add(bundle);
            thread = Thread.currentThread();
        }
    }

    @Test
    public void postOnMainThreadReachesListenerAtOnce() {
        Recorder recorder = new Recorder();
        Bundle bundle = new Bundle();
        EventBus.getInstance().register("event_a", recorder);

        EventBus.getInstance().post("event_a", bundle);
        // Unregistering before the assertions shows that delivery already happened inside post().
        EventBus.getInstance().unregister("event_a", recorder);

        assertEquals(1, recorder.events.size());
        assertSame(bundle, recorder.data.get(0));
    }

    @Test
    public void postFromOtherThreadIsDeliveredOnMainThread() throws Exception {
        Recorder recorder = new Recorder();
        EventBus.getInstance().register("event_b", recorder);

        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // A null bundle is accepted as the event's data.
                EventBus.getInstance().post("event_b", null);
            }
        });
        worker.start();
        worker.join();
        // The worker has finished posting, but nothing is delivered until the main looper runs.
        assertTrue(recorder.events.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getInstance().unregister("event_b", recorder);

        assertEquals(1, recorder.events.size());
        // Delivery happens on the main thread, not on the worker that posted.
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);
    }

    @Test
    public void unregisteredListenerGetsNothing() {
        Recorder recorder = new Recorder();
        EventBus.getInstance().register("event_c", recorder);
        EventBus.getInstance().unregister("event_c", recorder);

        EventBus.getInstance().post("event_c", null);

        assertTrue(recorder.events.isEmpty());
    }

    @Test
    public void listenerGetsOnlyEventsItRegisteredFor() {
        Recorder recorder = new Recorder();
        EventBus.getInstance().register("event_d", recorder);

        // Only the name differs, so any delivery here would mean events are not matched by name.
        EventBus.getInstance().post("event_other", null);
        EventBus.getInstance().unregister("event_d", recorder);

        assertTrue(recorder.events.isEmpty());
    }
}
