/*
 * Checks ExpireChecker: a key counts as marked only after mark(), and a mark is in period only
 * while less than the given number of milliseconds has passed.
 */
package com.dalneno.corelib.util.prefs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpireCheckerTest {

    @Test
    public void keyIsMarkedOnlyOnceMarked() {
        assertFalse(ExpireChecker.isMarked("tag_test"));
        ExpireChecker.mark("tag_test");
        assertTrue(ExpireChecker.isMarked("tag_test"));
    }

    @Test
    public void markIsInPeriodUntilThePeriodHasPassed() throws Exception {
        // A key never marked is out of period even with the longest possible period.
        assertFalse(ExpireChecker.isInPeriod(Long.MAX_VALUE, ExpireKeys.KEY_UPDATE_IGNORE));
        ExpireChecker.mark(ExpireKeys.KEY_UPDATE_IGNORE);
        assertTrue(ExpireChecker.isInPeriod(24L * 3600 * 1000L, ExpireKeys.KEY_UPDATE_IGNORE));
        Thread.sleep(20);
        // After 20 ms of sleep, a 10 ms period has passed.
        assertFalse(ExpireChecker.isInPeriod(10, ExpireKeys.KEY_UPDATE_IGNORE));
    }
}
