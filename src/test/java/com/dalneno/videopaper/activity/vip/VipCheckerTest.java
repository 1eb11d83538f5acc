/*
 * Checks VipChecker in two ways. First, its static loadVipInfo is called for a known and an
 * unknown user id. Second, check is run with no user, while the test listens on RxBus for the
 * VipStateEvent it posts. The listener is registered before check runs, so the event cannot be
 * missed.
 */
package com.dalneno.videopaper.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalneno.videopaper.base.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import video.plugin.felink.com.lib_core_extend.rxbus.RxBus;

/** The VIP check against the stand-in membership server, which holds no paid membership. */
@RunWith(RobolectricTestRunner.class)
public class VipCheckerTest {

    @Test
    public void lapsedAndUnknownMembershipsAreExpired() {
        // User 10001 gets a non-null, expired info that still carries a duration string.
        VipInfo lapsed = VipChecker.loadVipInfo(10001L);
        assertNotNull(lapsed);
        assertTrue(lapsed.expired);
        assertEquals("2019-06-30", lapsed.duration);

        // An id with no membership still returns an info object, marked expired, rather than null.
        VipInfo none = VipChecker.loadVipInfo(99999L);
        assertNotNull(none);
        assertTrue(none.expired);
    }

    @Test
    public void checkWithoutUserStoresNoVipAndTellsSubscribers() {
        // VIP is set on first, so isVip being false afterwards shows that check wrote it.
        AppSettings.getInstance().setVipValid(true);
        final AtomicReference<VipStateEvent> received = new AtomicReference<>();
        // The subscriber only stores the event; the loop below watches the reference.
        Disposable subscription = RxBus.get().register(VipStateEvent.class).subscribe(new Consumer<VipStateEvent>() {
            @Override
            public void accept(VipStateEvent event) {
                received.set(event);
            }
        });
        VipChecker.reset();

        new VipChecker().check(RuntimeEnvironment.getApplication());
        // Subscribers get the event on the main thread.
        long deadline = System.currentTimeMillis() + 5000;
        // Each round idles the main looper and then pauses 20 ms. It stops once the event arrives
        // or after 5 s, and an event that never arrives then fails at the last assert with a
        // NullPointerException.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (received.get() == null && System.currentTimeMillis() < deadline && sleep());

        // Disposed so the subscription does not stay on the shared bus after this test.
        subscription.dispose();
        assertTrue(VipChecker.checked);
        assertFalse(AppSettings.getInstance().isVip());
        assertTrue(received.get().expired);
    }

    /**
     * Always returns true, so it can sit in the loop condition as a plain pause; an interrupt is
     * re-flagged on the thread rather than lost.
     */
    private static boolean sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }
}
