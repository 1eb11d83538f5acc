package com.dalneno.videopaper.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feedback goes to the stand-in feedback server, which checks the item, the content and the sign. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackHelperTest {

    @Test
    public void signedFeedbackIsAcceptedAndEmptyFeedbackIsNot() {
        FeedbackHelper helper = new FeedbackHelper(RuntimeEnvironment.getApplication());
        assertTrue(helper.submitFeedback("壁纸设置后没有声音", "qq 12345"));
        assertFalse(helper.submitFeedback("", "qq 12345"));
    }
}
