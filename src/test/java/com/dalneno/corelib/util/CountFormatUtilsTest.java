/*
 * Checks that CountFormatUtils.format leaves counts below ten thousand plain and shows larger ones
 * in 万 or 亿 with one truncated decimal.
 */
package com.dalneno.corelib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountFormatUtilsTest {

    @Test
    public void belowTenThousandIsPlain() {
        assertEquals("9999", CountFormatUtils.format(9999));
    }

    @Test
    public void tenThousandsKeepOneTruncatedDecimal() {
        // A whole 1.0 prints without a decimal: "1万", not "1.0万".
        assertEquals("1万", CountFormatUtils.format(10000));
        // 12999 is 1.2999万, cut to 1.2, not rounded to 1.3.
        assertEquals("1.2万", CountFormatUtils.format(12999));
    }

    @Test
    public void hundredMillionsUseYi() {
        assertEquals("3.5亿", CountFormatUtils.format(350000000L));
    }
}
