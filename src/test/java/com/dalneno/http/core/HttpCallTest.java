/*
 * Initialises HttpManager with pid "66" before each test. It then runs a synchronous loader
 * request and an asynchronous FileCallback download against the same URL. The download test polls
 * and idles the main looper, since its result arrives as a callback.
 */
package com.dalneno.http.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dalneno.http.HttpManager;
import com.dalneno.http.RequestConfig;
import com.dalneno.http.core.callback.FileCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;

/** The http lib against the stand-in server: typed answers, file downloads, failures. */
@RunWith(RobolectricTestRunner.class)
public class HttpCallTest {

    private static final String URL = "http://ad.service.example/ad/config?adid=diy_topic_feed&form=2&count=1";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        HttpManager.getInstance().init(context, new RequestConfig.Builder().setPid("66").build());
    }

    @Test
    public void loaderRequestConvertsTheAnswer() throws Exception {
        // execute() blocks and returns a Response2 holding the raw body as a string.
        Response2<String> raw = HttpManager.createLoader(context).createRequest(URL).execute();
        assertTrue(raw.isSuccess());
        assertTrue(raw.body.contains("主题商店"));
        // Converting to Map yields null data for this body; the test pins that result.
        Response2<Map> typed = raw.convert(Map.class);
        assertNull(typed.getData());

        // An unknown path ends with a null body rather than a thrown exception.
        Response2<String> missing = HttpManager.createLoader(context).createRequest("http://ad.service.example/nothing").execute();
        assertNull(missing.body);
    }

    @Test
    public void fileCallbackSavesTheBody() throws Exception {
        File dir = new File(context.getCacheDir(), "dl");
        final File[] saved = {null};
        HttpManager.createResultHolder().url(URL).tag("7").build().execute(new FileCallback(dir.getPath(), "config.json") {
            @Override
            public void onFailure(HttpCall call, int errorCode, String tag, Exception e) {
                // On failure a marker file is stored, which ends the wait loop and makes the
                // equality check fail.
                saved[0] = new File("failed");
            }

            @Override
            public void onResult(File file, String tag) {
                saved[0] = file;
            }
        });
        // Waits at most 200 x 25 ms = 5 seconds, idling the main looper each round so a posted
        // callback can run.
        for (int i = 0; i < 200 && saved[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(new File(dir, "config.json"), saved[0]);
        assertTrue(new String(java.nio.file.Files.readAllBytes(saved[0].toPath()), "UTF-8").contains("\"code\":0"));
        // No file with the temporary suffix is left beside the result once the callback has fired.
        assertTrue(!new File(dir, "config.json" + FileCallback.getTempSuffix()).exists());
    }
}
