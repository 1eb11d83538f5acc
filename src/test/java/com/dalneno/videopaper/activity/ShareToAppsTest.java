/*
 * Drives ShareActivity under Robolectric for three share types and checks how each share ends.
 * Each test that expects a client first registers that client's package with the shadow package
 * manager. It then launches through ShareActivity.launch, builds the queued intent into an
 * activity, and polls the main looper until an answer arrives. The Weibo case must feed the answer
 * intent back through onNewIntent before the cancel toast shows. The QQ case only waits for the
 * toast, and the WeChat case registers nothing and expects an immediate refusal.
 */
package com.dalneno.videopaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Base64;

import com.dalneno.videopaper.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Shares through WeChat's OpenSDK and the QQ/Weibo stand-ins: no client can take a share, it ends through the SDK's answer. */
@RunWith(RobolectricTestRunner.class)
public class ShareToAppsTest {

    /** a 2x2 PNG as the video's preview picture */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP438AARAwQCgAt7gX9iz9uhAAAAABJRU5ErkJggg==";

    /**
     * Shared application context; its shadow holds the queue of started activities that each test
     * and the start helper read from.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void weiboShareEndsThroughTheSdkCallbackAsCancelled() throws Exception {
        install("com.sina.weibo");
        // Show type 0 and the file URL from preview() are passed through to the activity; the
        // preview file must exist before the start, because the answer only comes after it has
        // loaded.
        ActivityController<ShareActivity> controller = start(0, ShareActivity.SHARE_TYPE_WEIBO, preview());

        // Once the preview has loaded, the Weibo SDK answers by starting the sharing activity again
        // (onNewIntent).
        Intent answer = null;
        // Polls up to 250 times at 20 ms, about 5 seconds, idling the main looper on each pass so
        // work posted from the background load can run; the loop stops as soon as an intent is
        // queued.
        for (int i = 0; i < 250 && answer == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            answer = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(answer);
        // The activity must still be open while it waits for the answer; finishing here would mean
        // the share ended without the callback.
        assertFalse(controller.get().isFinishing());
        assertEquals(ShareActivity.class.getName(), answer.getComponent().getClassName());
        // Delivering the intent through the controller runs onNewIntent, after which the cancel
        // toast is expected and the activity must be finishing.
        controller.newIntent(answer);

        assertEquals(app.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void qqShareEndsThroughTheListenerAsCancelled() throws Exception {
        install("com.tencent.mobileqq");
        start(0, ShareActivity.SHARE_TYPE_QQ, preview());

        // The loop ends on the first toast of any text, so it relies on no earlier toast in this
        // test; the assert below then checks that it is the cancel text.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weixinShareWithoutWeixinInstalledSaysSoAndCloses() {
        // No package is installed, so no client is found and the activity refuses during create; a
        // null preview is accepted on that path.
        ActivityController<ShareActivity> controller = start(0, ShareActivity.SHARE_TYPE_WEIXIN, null);

        assertEquals("未安装微信，请先安装或选择其他分享方式", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // installPackage makes the package visible to queries on the app's package manager, which
        // is how the share code can see the client as present.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** the video's preview picture, loaded through the image loader */
    private String preview() throws Exception {
        // The image loader singleton must be initialised before the activity asks it to load the
        // preview.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        File preview = new File(app.getCacheDir(), "preview.png");
        FileOutputStream out = new FileOutputStream(preview);
        // Writes the embedded PNG bytes into a cache file so the loader reads a real image.
        out.write(Base64.decode(PNG, Base64.DEFAULT));
        out.close();
        return "file://" + preview.getPath();
    }

    private ActivityController<ShareActivity> start(int showType, int type, String preview) {
        // launch must report that it started the activity; the queued intent is then built into a
        // controller that has run only onCreate, not start or resume.
        assertTrue(ShareActivity.launch(app, showType, type, "desc", preview, "42", "user"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ShareActivity.class, intent).create();
    }
}
