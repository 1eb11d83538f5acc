/*
 * Walks from the account and security screen to closing the account, with the logged-in user set
 * directly on the LoginManager singleton. The close button opens a confirmation dialog only after
 * the agreement box is ticked. Confirming stores a request flag in AppSettings keyed by user id
 * and swaps the form for a waiting layout. The flag is per user, which the test shows by logging
 * in a second id.
 */
package com.dalneno.videopaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.base.AppSettings;
import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Account and security, then closing the account: agreement, confirmation, a local per-user flag. */
@RunWith(RobolectricTestRunner.class)
public class CloseAccountActivityTest {

    @After
    public void logout() {
        // LoginManager is a process-wide singleton, so without this reset a later test, such as
        // the one expecting no user, would see the user left over from this one.
        LoginManager.getInstance().setUser(null);
    }

    /**
     * Only the id and nickname are filled; every other UserInfo field keeps its default.
     */
    private static void login(long userId, String nickname) {
        UserInfo user = new UserInfo();
        user.userId = userId;
        user.nickname = nickname;
        LoginManager.getInstance().setUser(user);
    }

    @Test
    public void closingNeedsTheAgreementAndTheConfirmationThenWaitsForReview() {
        login(10001L, "小明");
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        assertEquals("10001", ((TextView) security.findViewById(R.id.tv_user_id_value)).getText().toString());
        assertEquals("小明", ((TextView) security.findViewById(R.id.tv_user_nickname)).getText().toString());
        security.findViewById(R.id.layout_close_account).performClick();
        // performClick only records the start request; the next activity is then built separately
        // from its class.
        assertEquals(CloseAccountActivity.class.getName(),
                shadowOf(security).getNextStartedActivity().getComponent().getClassName());

        CloseAccountActivity activity = Robolectric.buildActivity(CloseAccountActivity.class).setup().get();
        // Without the agreement the button does nothing.
        activity.findViewById(R.id.btn_close_account).performClick();
        // Robolectric clears the latest dialog between tests, so null here means the button opened
        // no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.checkbox_agree).performClick();
        // Anything the checkbox posts to the main looper runs before the button is clicked again.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_close_account).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // While the dialog is only showing, nothing is stored yet; the flag is written only on
        // confirmation.
        assertFalse(AppSettings.getInstance().isCloseAccountRequested(10001L));
        confirm.findViewById(R.id.btn_close_account_confirm).performClick();

        assertTrue(AppSettings.getInstance().isCloseAccountRequested(10001L));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_wait_check).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_close_account).getVisibility());

        // Coming back, the same user sees the request waiting; another user can still ask.
        CloseAccountActivity again = Robolectric.buildActivity(CloseAccountActivity.class).setup().get();
        // A new activity instance reads the stored flag for 10001, so the request outlives the
        // screen that made it.
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_wait_check).getVisibility());
        login(10002L, "阿泽");
        CloseAccountActivity other = Robolectric.buildActivity(CloseAccountActivity.class).setup().get();
        // The same stored data shows nothing for 10002, because the flag is kept per user id.
        assertEquals(View.GONE, other.findViewById(R.id.layout_wait_check).getVisibility());
    }

    @Test
    public void withoutALoggedInUserTheScreenCloses() {
        CloseAccountActivity activity = Robolectric.buildActivity(CloseAccountActivity.class).setup().get();
        // Built through setup() with no user, the activity has already called finish.
        assertTrue(activity.isFinishing());
    }
}
