/*
 * Checks that PlayerRequest.getPlayUrl answers only a correctly signed request. When the sign
 * argument is FFCheck.ss of the same timestamp, the subscriber receives a PlayUrlList whose first
 * entry holds the media address. When it is built from a different timestamp, the call itself
 * throws SecurityException. Answers are awaited through YLFeedRequestTest.Result.
 */
package com.draralio.sdk.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.draralio.sdk.YLInit;
import com.draralio.sdk.common.util.FFCheck;
import com.draralio.sdk.entity.PlayUrlList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Play addresses: signed requests only. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRequestTest {

    @Before
    public void init() {
        // Requests depend on the SDK having been built with the application and both keys, so this
        // runs before every test.
        YLInit.getInstance().setApplication(RuntimeEnvironment.getApplication())
                .setAccessKey("YOUR_ACCESS_KEY").setAccessToken("YOUR_ACCESS_TOKEN").build();
    }

    @Test
    public void aSignedRequestGetsThePlayAddress() throws Exception {
        long ts = System.currentTimeMillis();
        YLFeedRequestTest.Result<PlayUrlList> result = new YLFeedRequestTest.Result<PlayUrlList>() {
        };
        PlayerRequest.instance().getPlayUrl(ts, FFCheck.ss(ts), "v104", result);
        // await returns the value delivered to onNext, or fails the test if nothing arrives in
        // about 5 s.
        assertEquals("https://play.videosdk.example/media/v104.mp4", result.await().getData().get(0).getUri());
    }

    @Test
    public void aWrongSignIsRefused() {
        long ts = System.currentTimeMillis();
        try {
            // The timestamp and the value handed to FFCheck.ss differ by 1, so the pair does not
            // match. The refusal is expected synchronously, before any answer, so reaching fail
            // means the call returned normally.
            PlayerRequest.instance().getPlayUrl(ts, FFCheck.ss(ts + 1), "v104", new YLFeedRequestTest.Result<PlayUrlList>() {
            });
            fail("a wrong sign passed");
        } catch (SecurityException expected) {
        }
    }
}
