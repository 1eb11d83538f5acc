/*
 * Checks that a FlagPrefs flag reads as unset at first, as set after setFlag, and as unset again
 * after clearFlag.
 */
package com.dalneno.corelib.util.prefs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlagPrefsTest {

    @Test
    public void flagStaysSetUntilCleared() {
        assertFalse(FlagPrefs.isFlagSet("tag_test"));
        FlagPrefs.setFlag("tag_test");
        assertTrue(FlagPrefs.isFlagSet("tag_test"));
        FlagPrefs.clearFlag("tag_test");
        assertFalse(FlagPrefs.isFlagSet("tag_test"));
    }
}
