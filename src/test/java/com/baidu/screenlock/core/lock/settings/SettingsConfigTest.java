/*
 * Robolectric tests of SettingsConfig. One covers the version-name list, which records each
 * version once and decides whether the user is new. The other covers the install list, parsed from
 * a JSON array of package names.
 */
package com.baidu.screenlock.core.lock.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Version bookkeeping drives first-install defaults; server lists are read back as stored. */
@RunWith(RobolectricTestRunner.class)
public class SettingsConfigTest {

    @Test
    public void versionListRecordsEachVersionOnceAndDecidesNewUsers() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsConfig config = SettingsConfig.getInstance(app);
        // The list is cleared first, so state already in the SettingsConfig instance can't decide
        // the first-install checks.
        config.setString("settings_version_name_list", "");

        assertTrue(config.isFirstInstallVersionName("1.0"));
        // Recording the same version twice keeps a single entry, so the list still reads "1.0".
        config.setVersionNameList("1.0");
        config.setVersionNameList("1.0");
        assertFalse(config.isFirstInstallVersionName("1.0"));
        assertEquals("1.0", config.getVersionNameList());
        // With exactly one version recorded, the user counts as new. Recording a second version
        // turns isNewUser false.
        assertTrue(SettingsConfig.isNewUser(app));

        // A new version is appended after a comma.
        config.setVersionNameList("1.1");
        assertEquals("1.0,1.1", config.getVersionNameList());
        assertFalse(SettingsConfig.isNewUser(app));
    }

    @Test
    public void installSoftInfoIsReadAsPackageNames() {
        SettingsConfig config = SettingsConfig.getInstance(RuntimeEnvironment.getApplication());
        config.setInstallSoftInfo("[\"a.b\",\"c.d\"]");
        assertArrayEquals(new String[]{"a.b", "c.d"}, config.getInstallSoftInfo());
        // An empty string reads back as an empty array rather than null.
        config.setInstallSoftInfo("");
        assertEquals(0, config.getInstallSoftInfo().length);
    }
}
