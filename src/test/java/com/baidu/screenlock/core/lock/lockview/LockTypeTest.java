/*
 * Checks the mapping between lock type ids and LockType constants, with unknown ids mapping to
 * LOCKTYPE_NONE. It also checks what each type provides. LOCKTYPE_NONE has no lock content, and
 * whether a transparent navigation bar is needed follows the type id stored under the
 * themeSkinType setting.
 */
package com.baidu.screenlock.core.lock.lockview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.screenlock.core.lock.settings.SettingsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Lock types stored as ids in the settings, and the lock content each one gets. */
@RunWith(RobolectricTestRunner.class)
public class LockTypeTest {

    @Test
    public void idsMapToTypesAndUnknownIdsToNone() {
        // Ids start at 4097 for the default type and run upward for the other types.
        assertEquals(LockType.LOCKTYPE_DEFAULT, LockType.fromId(4097));
        assertEquals(LockType.LOCKTYPE_PICFLOW, LockType.fromId(4102));
        assertEquals(LockType.LOCKTYPE_MONEY_LOCK, LockType.fromId(4105));
        // Skins of other kinds (91 launcher skins use small ids) are not this lock's types.
        assertEquals(LockType.LOCKTYPE_NONE, LockType.fromId(5));
        assertEquals(4099, LockType.LOCKTYPE_IOS8.getId());
    }

    @Test
    public void noneHasNoLockContentAndOnlyRightSlideTypesCoverTheNavigationBar() {
        Context context = RuntimeEnvironment.application;
        // LOCKTYPE_NONE yields null instead of a lock interface, so callers must handle having no
        // lock content.
        assertNull(LockType.LOCKTYPE_NONE.getBaseLockInterface(context));

        // The current type is read from the themeSkinType setting as an id, so writing an id
        // switches the type.
        SettingsConfig.getInstance(context).setInt("themeSkinType", LockType.LOCKTYPE_DIY.getId());
        assertTrue(LockType.isCurrentTypeNeedTransparentNavBar(context));
        SettingsConfig.getInstance(context).setInt("themeSkinType", LockType.LOCKTYPE_CHARACTER.getId());
        // A character lock does not need a transparent navigation bar, while the DIY type above
        // does.
        assertFalse(LockType.isCurrentTypeNeedTransparentNavBar(context));
    }
}
