/*
 * Checks how LockTipOperationActivity picks and closes its guide from the type in its start
 * intent. A picture guide closes on a tap of its click area. A text guide ignores that tap and
 * closes only from its own button. A type with no guide finishes at once.
 */
package com.baidu.screenlock.core.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.nd.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The permission guides the lock opens over the system settings, chosen by the ROM type it is given. */
@RunWith(RobolectricTestRunner.class)
public class LockTipOperationActivityTest {

    /**
     * setup drives the activity through create, start and resume, so its layout and finishing
     * decision have already run.
     */
    private LockTipOperationActivity start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockTipOperationActivity.class)
                .putExtra(LockTipOperationActivity.EXTRAS_KEY_NAME, type);
        return Robolectric.buildActivity(LockTipOperationActivity.class, intent).setup().get();
    }

    @Test
    public void aPictureGuideClosesOnATapAndTheTextGuideOnlyOnItsButton() {
        LockTipOperationActivity picture = start(LockTipOperationActivity.MIUI_SELF_START);
        // For this type the picture guide's container is made visible.
        assertEquals(View.VISIBLE, picture.findViewById(R.id.activity_lock_tip_operator_rl).getVisibility());
        picture.findViewById(R.id.activity_lock_tip_operator_click).performClick();
        assertTrue(picture.isFinishing());

        LockTipOperationActivity password = start(LockTipOperationActivity.LOCCKSCREEN_PASSWORD);
        assertEquals(password.getString(R.string.lock_s_lock_tip_password),
                ((TextView) password.findViewById(R.id.activity_lock_tip_operator_ll_title_tv)).getText().toString());
        // In the text guide, a tap on the picture's click area must not close the activity.
        password.findViewById(R.id.activity_lock_tip_operator_click).performClick();
        assertFalse(password.isFinishing());
        password.findViewById(R.id.activity_lock_tip_operator_ll_tv).performClick();
        assertTrue(password.isFinishing());

        // A type without a guide closes at once.
        assertTrue(start(0).isFinishing());
    }
}
