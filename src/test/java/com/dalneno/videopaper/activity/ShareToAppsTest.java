package com.dalneno.videopaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.dalneno.videopaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Shares through the WeChat/Weibo stand-ins: no client can take a share, it ends through the SDK's answer. */
@RunWith(RobolectricTestRunner.class)
public class ShareToAppsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void weiboShareEndsThroughTheSdkCallbackAsCancelled() {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(app.getPackageManager()).installPackage(weibo);

        ActivityController<ShareActivity> controller = start(5, ShareActivity.SHARE_TYPE_WEIBO);
        // The Weibo SDK answers by starting the sharing activity again (onNewIntent).
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertNotNull(answer);
        assertEquals(ShareActivity.class.getName(), answer.getComponent().getClassName());
        controller.newIntent(answer);

        assertEquals(app.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void weixinShareWithoutWeixinInstalledSaysSoAndCloses() {
        ActivityController<ShareActivity> controller = start(0, ShareActivity.SHARE_TYPE_WEIXIN);

        assertEquals("未安装微信，请先安装或选择其他分享方式", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
    }

    private ActivityController<ShareActivity> start(int showType, int type) {
        assertTrue(ShareActivity.launch(app, showType, type, "desc", null, "42", "user"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ShareActivity.class, intent).create();
    }
}
