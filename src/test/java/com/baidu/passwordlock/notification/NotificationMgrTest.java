/*
 * Tests the lock screen's notification path from posting to display. setUp starts the lock
 * services and turns the screen off, so the lock view is added to the window manager. It then
 * creates and binds the notification listener service. post installs a package, builds a
 * notification, registers it as active on the service's shadow and hands it to
 * onNotificationPosted. It then polls until the title appears. Tests read the notification layout
 * from the first window view and search it by text. tearDown removes the lock view and resets lock
 * state, so the next test again finds its lock at index 0.
 */
package com.baidu.passwordlock.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.baidu.screenlock.adaptation.service.NotificationService;
import com.baidu.screenlock.core.common.pushmsg.PushManager;
import com.baidu.screenlock.core.lock.lockcore.manager.LockControl;
import com.baidu.screenlock.core.common.constants.CommonPaths;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.settings.SettingsConstants;
import com.baidu.screenlock.lockcore.lockview.FloatViewMgr;
import com.baidu.screenlock.lockcore.service.LockService;
import com.baidu.screenlock.lockcore.service.LockServiceTest;
import com.baidu.screenlock.lockcore.service.LockToHomeService;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** A notification posted while the lock is shown appears on the lock, through NotificationService and NotificationMgr. */
@RunWith(RobolectricTestRunner.class)
public class NotificationMgrTest {

    /**
     * The receiver-list test relies on notifications from this package being shown.
     */
    private static final String SMS = "com.android.mms.service";

    private Application app;
    private NotificationService service;

    @Before
    public void setUp() throws Exception {
        // Lock state is reset before the services start, so they begin from it rather than from
        // what an earlier test left.
        LockServiceTest.resetLock();
        LockControl.setHideLockView(false);
        app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, LockToHomeService.class).putExtra("cmdType", "start");
        Robolectric.buildService(LockToHomeService.class, start).create().startCommand(0, 1);
        Robolectric.buildService(LockService.class).create().startCommand(0, 1);
        // The screen-off broadcast is what brings up the lock view. Idling the main looper runs
        // the work it queued, so the view exists before any test looks for it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // The service is created and bound, and the tests then call its listener callbacks
        // directly.
        service = Robolectric.buildService(NotificationService.class).create().bind().get();
    }

    @After
    public void tearDown() throws Exception {
        // Without removing the view, the window manager's list would still hold it, and a later
        // test's get(0) could pick up a stale lock.
        FloatViewMgr.getInstance().removeLockView();
        LockServiceTest.resetLock();
    }

    /**
     * Each call installs the package again with the same label, so posting twice from one package
     * is harmless.
     */
    private void post(String pkg, String title, String text) throws InterruptedException {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // This label is the app name the hidden-content test expects to see instead of the
        // message.
        info.applicationInfo.nonLocalizedLabel = "短信";
        shadowOf(app.getPackageManager()).installPackage(info);
        Notification notification = new Notification.Builder(app, "sms")
                .setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(title).setContentText(text).build();
        // the sender's picture travels as a bitmap extra, the text in the content view
        notification.extras.putParcelable(Notification.EXTRA_LARGE_ICON, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        // The title and text also go into a two-line content view, so both text fields carry them.
        RemoteViews content = new RemoteViews(pkg, android.R.layout.simple_list_item_2);
        content.setTextViewText(android.R.id.text1, title);
        content.setTextViewText(android.R.id.text2, text);
        notification.contentView = content;
        ShadowNotificationListenerService shadow = Shadow.extract(service);
        // The notification is registered with id 1 before the callback, so getActiveNotifications
        // can return it.
        shadow.addActiveNotification(pkg, 1, notification);
        StatusBarNotification[] active = service.getActiveNotifications();
        // The last active entry is taken as the one just added.
        service.onNotificationPosted(active[active.length - 1]);
        // Blocks until the title is visible or the wait runs out. For a notification that is never
        // shown, this costs the full wait.
        awaitText(title);
    }

    /** Parsing and loading run on the lock's worker threads, the list is filled on the main thread. */
    private void awaitText(String text) throws InterruptedException {
        // At most 40 rounds of 50 ms, about two seconds. When time runs out it returns quietly and
        // leaves the failure to the caller's assertions.
        for (int i = 0; i < 40 && findText(lockNotificationLayout(), text) == null; i++) {
            Thread.sleep(50);
            // Idling runs the main-thread work the worker threads posted, such as filling the
            // list.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ViewGroup lockNotificationLayout() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The lock is expected to be the first view added to the window manager.
        View lock = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().get(0);
        return (ViewGroup) lock.findViewById(cn.com.nd.wallpaper.R.id.notificationLayout);
    }

    @Test
    public void postedNotificationIsShownOnTheLock() throws Exception {
        post(SMS, "10086", "您的验证码是 2580");
        ViewGroup layout = lockNotificationLayout();
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertNotNull(findText(layout, "10086"));
        assertNotNull(findText(layout, "您的验证码是 2580"));
    }

    @Test
    public void hiddenContentShowsOnlyTheAppName() throws Exception {
        // With content hiding on, only the app label should reach the lock.
        SettingsConfig.getInstance(app).setBoolean(SettingsConstants.SETTINGS_LOCK_NOTIFICATION_HIDE_CONTENT, true);
        post(SMS, "10086", "您的验证码是 2580");
        assertNotNull(findText(lockNotificationLayout(), "短信"));
        assertNull(findText(lockNotificationLayout(), "您的验证码是 2580"));
    }

    @Test
    public void appsOutsideTheReceiverListAreNotShown() throws Exception {
        // This title never appears, so the call waits its full two seconds. The SMS posted next
        // then shows the list is being filled, so the missing title is not just slow.
        post("com.example.game", "Level up", "Come back");
        post(SMS, "10086", "您的验证码是 2580");
        assertNotNull(findText(lockNotificationLayout(), "10086"));
        assertNull(findText(lockNotificationLayout(), "Level up"));
    }

    @Test
    public void weChatIsShownFromTheFirstStart() throws Exception {
        // the first start of this version fills the receiver list on a worker thread
        for (int i = 0; i < 40 && !SettingsConfig.getInstance(app).isNotificationReceiverInited(); i++) {
            Thread.sleep(50);
        }
        post("com.tencent.mm", "张三", "晚上一起吃饭");
        assertNotNull(findText(lockNotificationLayout(), "晚上一起吃饭"));
    }

    @Test
    public void theServersLockScreenPushShowsOnTheLockWithItsPicture() throws Exception {
        // a fresh install: the push picture's cache folder doesn't exist yet
        LockFileUtil.delFolder(CommonPaths.CACHES_HOME_MARKET);
        // updatePushData must report success, or there is nothing for the screen-on step to show.
        assertTrue(PushManager.updatePushData(app));
        // The screen-on broadcast is what the test relies on to put the stored push onto the lock.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        awaitText("新主题上线");
        assertNotNull(findText(lockNotificationLayout(), "换个锁屏主题吧"));
        ImageView icon = (ImageView) lockNotificationLayout().findViewById(cn.com.nd.wallpaper.R.id.bd_l_n_icon);
        // the server's picture (16 pixels wide) rather than a stand-in bitmap for a missing file
        assertEquals(16, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void theAdNewsPushKeepsItsPictureOnAFreshInstall() throws Exception {
        LockFileUtil.delFolder(CommonPaths.CACHES_HOME_MARKET);
        // after n1001 the server has n1002, which has a picture
        SettingsConfig.getInstance(app).setLastAdNewDate("2026-12-01 08:00:00");
        SettingsConfig.getInstance(app).setLastAdNewId("n1001");
        // The callback counts the latch down once the news has been stored, and the await gives it
        // ten seconds.
        CountDownLatch stored = new CountDownLatch(1);
        NewsAdPushUtil.updateAdNews(app, stored::countDown);
        assertTrue(stored.await(10, TimeUnit.SECONDS));
        // with the system's own password the news goes to the status bar, its picture as the large icon
        NewsAdPushUtil.checkNewsAdPushEnableForSysPwd(app);
        // The status-bar copy is read back from the notification manager's shadow by its
        // notification id.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(200000);
        assertEquals("冬天怎样给手机清理内存", shown.extras.getString(Notification.EXTRA_TITLE));
        // the server's picture (16 pixels wide) rather than a stand-in bitmap for a missing file
        assertEquals(16, shown.getLargeIcon().getBitmap().getWidth());
    }

    @Test
    public void theFirstSwipeLeftRemovesTheNotificationFromTheLock() throws Exception {
        post(SMS, "10086", "您的验证码是 2580");
        // Climb from the title's text view until the enclosing NotificationListView, since the row
        // sits several layers below it.
        ViewGroup list = (ViewGroup) findText(lockNotificationLayout(), "10086").getParent();
        while (!(list instanceof NotificationListView)) {
            list = (ViewGroup) list.getParent();
        }
        View item = list.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // The swipe starts at 80% of the width and moves 12% left every 20 ms, then lifts at 20%.
        // For a width of 1000 this gives 800, then 680, 560, 440, 320, 200, and up at 200.
        float x = list.getWidth() * 0.8f;
        float y = item.getTop() + item.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * list.getWidth() * 0.12f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - list.getWidth() * 0.6f, y, 0));
        // Two seconds of looper time let the row's removal and any queued follow-up work finish
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(findText(lockNotificationLayout(), "10086"));
    }

    /**
     * Depth-first search in child order for a text view whose text has the same characters. Only
     * the text view's own visibility is checked, not its ancestors'. contentEquals compares
     * characters, so styled text still matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
