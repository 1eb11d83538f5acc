/*
 * Tests DownloadSettings.parseActionInfo, which turns a push's JSON data string into an
 * ActionInfo, and handleBundle on the DownloadSettings singleton, whose boolean result tells
 * whether anything was opened.
 */
package com.dalneno.videopaper.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push and deep-link action data: parsed from the push's JSON, unparsable data gives nothing to open. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSettingsTest {

    @Test
    public void parsesTheActionData() {
        DownloadSettings.ActionInfo info = DownloadSettings.parseActionInfo(
                "{\"resType\":4,\"resId\":\"3021\",\"title\":\"韩国榜\",\"subType\":1}");
        assertEquals(4, info.resType);
        assertEquals("3021", info.resId);
        assertEquals("韩国榜", info.title);
        assertEquals(1, info.subType);
        // extraType is absent from the JSON and comes back as -1, so -1 is the value for a missing
        // field.
        assertEquals(-1, info.extraType);
    }

    @Test
    public void nothingToOpenWithoutUsableData() {
        // Both malformed JSON and an empty string give null instead of throwing.
        assertNull(DownloadSettings.parseActionInfo("not json"));
        assertNull(DownloadSettings.parseActionInfo(""));
        // A null bundle and an empty bundle both give false: there is no action to open.
        assertFalse(DownloadSettings.getInstance().handleBundle(null));
        assertFalse(DownloadSettings.getInstance().handleBundle(new Bundle()));
    }
}
