/*
 * Checks the per-type new-message counts that MessageCountManager reports for the user set on
 * LoginManager, and zero when no user is set.
 */
package com.dalneno.videopaper.message;

import static org.junit.Assert.assertEquals;

import com.vellano.account.login.LoginManager;
import com.vellano.account.login.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** New-message counts of the logged-in user, by type, from the stand-in message server. */
@RunWith(RobolectricTestRunner.class)
public class MessageCountManagerTest {

    @After
    public void logout() {
        // Clears the shared user so the no-user test sees no one, whichever order the tests run
        // in.
        LoginManager.getInstance().setUser(null);
    }

    @Test
    public void countsEachTypeForTheLoggedInUser() {
        // Only userId is set, and the counts asserted below are those for user 10001.
        UserInfo user = new UserInfo();
        user.userId = 10001;
        LoginManager.getInstance().setUser(user);
        MessageCountManager manager = MessageCountManager.getInstance();
        assertEquals(2, manager.getFollowerCount());
        assertEquals(1, manager.getCommentCount());
        assertEquals(2, manager.getLikeCount());
        assertEquals(1, manager.getFansCount());
    }

    @Test
    public void noUserCountsNothing() {
        // With no user set, the follower count is 0.
        assertEquals(0, MessageCountManager.getInstance().getFollowerCount());
    }
}
