/*
 * Shows a DiyShareDialog over a bare activity with a file URI and taps one share target. It then
 * checks that the dialog closed and that a chooser wrapping an ACTION_SEND intent was started.
 */
package com.dalneno.videopaper.activity.diymake.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalneno.videopaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A local work is shared to the chosen app through a plain system share intent. */
@RunWith(RobolectricTestRunner.class)
public class DiyShareDialogTest {

    @Test
    public void sharingToWeChatSendsTheLocalVideoToWeChatsShareScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setShareUri returns the dialog itself, so the call chains onto the constructor.
        DiyShareDialog dialog = new DiyShareDialog(activity).setShareUri("file:///sdcard/DCIM/work.mp4");
        dialog.show();

        dialog.findViewById(R.id.diy_share_wechat).performClick();

        assertFalse(dialog.isShowing());
        // The chooser is read from the application's shadow, not the activity's.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.tencent.mm", send.getComponent().getPackageName());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.parse("file:///sdcard/DCIM/work.mp4"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
