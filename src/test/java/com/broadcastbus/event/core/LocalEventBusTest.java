package com.broadcastbus.event.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric tests of LocalEventBus, where receivers register for an event class with a priority.
 * In the tests, a CommonEvent post reaches a receiver registered for CommonEvent but not one
 * registered for WebViewEvent, and an unregistered receiver gets nothing. A receiver that aborts
 * keeps the event from a lower-priority one. Each post is followed by idling the main looper, so
 * delivery has run before the checks.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalEventBusTest {

    /** Records the event type of each CommonEvent it gets; aborts when asked to. */
    private static class Recorder extends BroadcastReceiver {
        /**
         * Event types in arrival order.
         */
        final List<Integer> types = new ArrayList<>();
        /**
         * When set, the receiver aborts after recording, so receivers after it in priority order
         * don't get the event.
         */
        boolean abort;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The event travels as a serializable extra under this key. If that key or type
            // doesn't match, the next line throws.
            CommonEvent event = (CommonEvent) intent.getSerializableExtra("extra_eventbus_event");
            types.add(event.eventType);
            if (abort) {
                LocalEventBus.abort(this);
            }
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a CommonEvent with only its type set.
     */
    private static CommonEvent event(int type) {
        CommonEvent event = new CommonEvent();
        event.eventType = type;
        return event;
    }

    @Test
    public void registeredReceiverGetsPostedEventOfItsType() {
        Recorder recorder = new Recorder();
        Recorder other = new Recorder();
        LocalEventBus.register(context, recorder, new CommonEvent(), 1000);
        // other registers for WebViewEvent, so a plain CommonEvent post must not reach it.
        LocalEventBus.register(context, other, new WebViewEvent(), 1000);

        LocalEventBus.post(context, event(257));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, recorder.types.size());
        assertEquals(257, (int) recorder.types.get(0));
        assertTrue(other.types.isEmpty());
    }

    @Test
    public void unregisteredReceiverGetsNothing() {
        Recorder recorder = new Recorder();
        LocalEventBus.register(context, recorder, new CommonEvent(), 1000);
        // Unregistering straight after registering must remove the receiver before any post.
        LocalEventBus.unregister(context, recorder);

        LocalEventBus.post(context, event(257));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(recorder.types.isEmpty());
    }

    @Test
    public void abortStopsLowerPriorityReceivers() {
        Recorder high = new Recorder();
        high.abort = true;
        Recorder low = new Recorder();
        // low is registered first with priority 1 and high second with 1000, so the check shows
        // that delivery follows priority rather than registration order.
        LocalEventBus.register(context, low, new CommonEvent(), 1);
        LocalEventBus.register(context, high, new CommonEvent(), 1000);

        LocalEventBus.post(context, event(1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, high.types.size());
        assertTrue(low.types.isEmpty());
    }
}
