package com.baidu.screenlock.lockanalytics;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.baidu.screenlock.lockcore.service.LockServiceTest;
import com.baidu.screenlock.lockcore.service.LockToHomeService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** The lock's analytics: the lock's start reports an event, which reaches the analytics server. */
@RunWith(RobolectricTestRunner.class)
public class LockNdAnalyticsTest {

    @After
    public void tearDown() throws Exception {
        LockServiceTest.resetLock();
    }

    @Test
    public void theStartEventIsUploaded() throws Exception {
        LockServiceTest.resetLock();
        long since = System.currentTimeMillis();
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, LockToHomeService.class).putExtra("cmdType", "start");
        Robolectric.buildService(LockToHomeService.class, start).create().startCommand(0, 1);
        // the event is buffered and sent on the analytics thread
        for (int i = 0; i < 60 && startEventsSince(since) == 0; i++) {
            Thread.sleep(50);
        }
        assertTrue(startEventsSince(since) > 0);
    }

    /** The server's count of the lock start events it has taken that happened since the time. */
    private static int startEventsSince(long since) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(Constant.ReportBufferData_Url + "?Since=" + since
                + "&EventId=" + LockNdAnalyticsConstant.SubmitType.EVENT_APP_START.id).openConnection();
        try (InputStream in = conn.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getInt("Events");
        } finally {
            conn.disconnect();
        }
    }
}
