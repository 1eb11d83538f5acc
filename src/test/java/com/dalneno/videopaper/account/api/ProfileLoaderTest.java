/*
 * Calls ProfileLoader.loadProfile synchronously with a user id and checks the ServerResult it
 * returns. A known id yields a filled ProfileDetail, while an unknown one yields a failed request
 * with no data; no looper idling is needed because the call returns its result directly.
 */
package com.dalneno.videopaper.account.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dalneno.corelib.net.bean.ServerResult;
import com.dalneno.videopaper.account.api.bean.ProfileDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user profile, loaded from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileLoaderTest {

    @Test
    public void loadsTheUsersProfile() {
        ServerResult<ProfileDetail> result = ProfileLoader.loadProfile(RuntimeEnvironment.getApplication(), 10002L);
        assertEquals("阿泽", result.data.nickName);
        assertEquals("http://pic.example/upload/avatar/10002.png", result.data.avatarUrl);
        assertFalse(result.data.recommendEnabled);
    }

    @Test
    public void unknownUserHasNoProfile() {
        ServerResult<ProfileDetail> result = ProfileLoader.loadProfile(RuntimeEnvironment.getApplication(), 42L);
        // A failed lookup is reported through getCsResult().isRequestOK() and leaves data null, so
        // callers check the status before reading data.
        assertFalse(result.getCsResult().isRequestOK());
        assertNull(result.data);
    }
}
