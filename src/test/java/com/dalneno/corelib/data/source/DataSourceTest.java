/*
 * Checks that a new DataSource's status reports success and that a non-zero result code turns it
 * into a failure.
 */
package com.dalneno.corelib.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {

    @Test
    public void statusFailsOnNonZeroResultCode() {
        DataSource<String> dataSource = new DataSource<>();
        assertTrue(dataSource.getStatus().isSuccess());
        // Any non-zero code should do; 8800 is also read back through getCode().
        dataSource.getStatus().setResultCode(8800);
        assertFalse(dataSource.getStatus().isSuccess());
        assertEquals(8800, dataSource.getStatus().getCode());
    }
}
