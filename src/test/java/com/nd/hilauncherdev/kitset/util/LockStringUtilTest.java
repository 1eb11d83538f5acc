/*
 * Pins LockStringUtil's emptiness and digit checks. Null, whitespace and the literal text "null"
 * all count as empty, and an empty string is not numeric.
 */
package com.nd.hilauncherdev.kitset.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockStringUtilTest {

    @Test
    public void nullTextAndBlankCountAsEmpty() {
        assertTrue(LockStringUtil.isEmpty(null));
        assertTrue(LockStringUtil.isEmpty("  "));
        assertTrue(LockStringUtil.isEmpty("null"));
        assertFalse(LockStringUtil.isEmpty("a"));
    }

    @Test
    public void onlyDigitsAreNumeric() {
        // Eleven digits exceed int range yet still count as numeric.
        assertTrue(LockStringUtil.isNumberic("99999999999"));
        assertFalse(LockStringUtil.isNumberic("12a"));
        assertFalse(LockStringUtil.isNumberic(""));
    }
}
