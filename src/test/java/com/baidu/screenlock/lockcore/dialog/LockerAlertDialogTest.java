/*
 * A Robolectric test of the lock's alert dialog, which is built with a loader that adds and
 * removes it as a child of a host layout. The test shows a dialog that has only a confirm
 * listener, then checks the inflated title and the hidden cancel parts. It clicks confirm and
 * advances the main looper to see the dialog detach after its closing animation.
 */
package com.baidu.screenlock.lockcore.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.com.nd.wallpaper.R;

/** The lock screen's alert dialog, inflated through the ids pinned in cn.com.nd.wallpaper.R. */
@RunWith(RobolectricTestRunner.class)
public class LockerAlertDialogTest {

    @Test
    public void confirmRunsTheListenerThenDetachesAfterTheAnimation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout lock = new FrameLayout(activity);
        // The loader acts as the lock window: show() adds the dialog to the FrameLayout and
        // closing removes it. The child count therefore tracks whether the dialog is attached.
        LockerDialogBase.DialogLoader loader = new LockerDialogBase.DialogLoader() {
            @Override
            public void addDialog(LockerDialogBase dialog) {
                lock.addView(dialog);
            }

            @Override
            public void removeDialog(LockerDialogBase dialog) {
                lock.removeView(dialog);
            }
        };
        // An array lets the anonymous listener set the flag.
        final boolean[] confirmed = {false};
        LockerAlertDialog dialog = new LockerAlertDialog.Builder(activity, loader)
                .setTitle("title")
                .setMessage("message")
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmed[0] = true;
                    }
                })
                .build();
        dialog.show();

        assertEquals(1, lock.getChildCount());
        assertEquals("title", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Only the confirm button has a listener: cancel and the divider are hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.v_btn_dividing).getVisibility());

        // The click must run the listener at once.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(confirmed[0]);
        // Right after the click the dialog is still attached, because its removal waits for the
        // animation.
        assertEquals(1, lock.getChildCount());
        // 150 ms of main looper time lets the delayed removal run.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        assertEquals(0, lock.getChildCount());
        assertFalse(Looper.getMainLooper() == null);
    }
}
