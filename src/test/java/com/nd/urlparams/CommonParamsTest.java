/*
 * Verifies the common parameters UrlBuilder adds from the DeviceInfo snapshot. DeviceInfo.load
 * must run after the settings and static fields it reads are set. Each test reparses the built URL
 * with a second UrlBuilder to read the parameters back as a receiver would.
 */
package com.nd.urlparams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.nd.deviceinfo.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The common request parameters that every server URL carries, built from the device snapshot. */
@RunWith(RobolectricTestRunner.class)
public class CommonParamsTest {

    @Test
    public void urlCarriesTheDeviceSnapshot() {
        Context context = RuntimeEnvironment.getApplication();
        // The Android id goes into secure settings before load so that the snapshot picks it up.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        DeviceInfo.load(context);

        // The inner builder's toString yields the URL with the common parameters appended. The
        // outer builder parses it again, which also shows that the original "pi" parameter
        // survives.
        UrlBuilder url = new UrlBuilder(new UrlBuilder("http://home.service.example/news/ucChannelNews?pi=2").toString());

        assertEquals("2", url.getParam("pi"));
        assertEquals("4", url.getParam("mt"));
        assertEquals(android.os.Build.VERSION.RELEASE, url.getParam("osv"));
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The pixel parameter is width "x" height of the display metrics, e.g. "320x470".
        assertEquals(metrics.widthPixels + "x" + metrics.heightPixels, url.getParam("pixel"));
        assertEquals("9774d56d682e549c", url.getParam("androidid"));
        // o1 is the Android id, encrypted.
        assertFalse(url.getParam("o1").isEmpty());
        assertFalse(url.getParam("o1").contains("9774d56d682e549c"));
    }

    @Test
    public void operatorIsTheChannelsFirstFiveCharactersOnlyForALongChannel() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing operator and then loading twice checks the fallback: a five-character channel
        // yields no operator parameter, while a seven-character one yields its first five
        // characters.
        DeviceInfo.operator = null;
        DeviceInfo.channel = "12345";
        DeviceInfo.load(context);
        assertNull(new UrlBuilder(new UrlBuilder("http://a.example/").toString()).getParam("operator"));

        DeviceInfo.channel = "1234567";
        DeviceInfo.load(context);
        assertEquals("12345", new UrlBuilder(new UrlBuilder("http://a.example/").toString()).getParam("operator"));
    }
}
