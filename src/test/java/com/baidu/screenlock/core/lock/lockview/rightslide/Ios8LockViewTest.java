/*
 * Robolectric tests that build the iOS 8 style lock view inside a bare activity, then drive it
 * through touches, clicks and settings changes, checking what it shows and when it reports an
 * unlock. Each test starts from the view that showTheFace attaches and locks, and closeTheFace
 * tears the activity down afterwards. Settings are written through the SettingsConfig singleton
 * before setPwd is called, so in each test the config writes must come before the setPwd call that
 * should see them. Small helpers read a TextView's text and click digit keys found by their tag.
 */
package com.baidu.screenlock.core.lock.lockview.rightslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.passwordlock.view.NumberPasswordView;
import com.baidu.passwordlock.view.PatternPasswordView;
import com.baidu.screenlock.core.common.pushmsg.PushManager;
import com.baidu.screenlock.core.lock.lockview.base.BaseLockInterface;
import com.baidu.screenlock.core.lock.settings.SettingsConfig;
import com.baidu.screenlock.core.lock.settings.SettingsConstants;
import com.baidu.screenlock.core.lock.toolbox.LockBottomView;
import com.baidu.screenlock.core.lock.utils.Lunar;
import com.nd.hilauncherdev.kitset.util.DigestUtils;

import cn.com.nd.wallpaper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** The iOS 8 style lock face, as the lock builds it for the default skin. */
@RunWith(RobolectricTestRunner.class)
public class Ios8LockViewTest {

    /**
     * Kept so the teardown can walk the same activity through pause, stop and destroy.
     */
    private ActivityController<Activity> controller;
    private Activity activity;
    private Ios8LockView lockView;

    @Before
    public void showTheFace() {
        // setup() runs the activity through create, start and resume, so the lock view is attached
        // to a live window.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        lockView = new Ios8LockView(activity);
        activity.setContentView(lockView);
        // lock(false) puts the view into its locked state. Idling the main looper then runs any
        // messages it posted, so the tests see the settled face.
        lockView.lock(false);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void closeTheFace() {
        controller.pause().stop().destroy();
    }

    @Test
    public void theFaceShowsTheTimeDateAndLunarDate() {
        Calendar now = Calendar.getInstance();
        String time = text(R.id.zns_sd_time);
        // The time is checked only by its shape: one or two hour digits, a colon and two minute
        // digits. The exact minute can change while the test runs.
        assertTrue(time, time.matches("\\d{1,2}:\\d\\d"));
        // Calendar.MONTH is zero-based, hence the +1; for example, 5 March gives month 3 and day 5
        // in the expected string.
        assertEquals((now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日", text(R.id.zns_sd_date));
        // The lunar date is computed here from the same Calendar. It is checked for its expected
        // shape first, so an empty or malformed value fails on its own before the comparison with
        // the view.
        String lunar = new Lunar(now).toString();
        assertTrue(lunar, lunar.matches("闰?.月.."));
        assertEquals(lunar, text(R.id.zns_sd_lunar));
    }

    @Test
    public void draggingTheHandleOpensTheToolboxAndATapOnTheShadeClosesIt() {
        LockBottomView bottom = (LockBottomView) lockView.findViewById(R.id.toolboxmanager);
        // The red dot is set before the drag so the test can show that opening the toolbox clears
        // it.
        SettingsConfig.getInstance(activity).setIsShowToolBoxRedDot(true);

        View handle = lockView.findViewById(R.id.btn_toolbox_layout);
        long down = SystemClock.uptimeMillis();
        // A drag on the handle from y=1000 up to y=200 over 1.5 seconds pulls the toolbox up. The
        // 2-second idle lets its opening run to the end before the checks.
        handle.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_MOVE, 100, 200, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_UP, 100, 200, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(bottom.isOpen());
        assertEquals(View.VISIBLE, lockView.findViewById(R.id.toolbox_content_root_layout).getVisibility());
        assertFalse(SettingsConfig.getInstance(activity).isShowToolBoxRedDot());

        // Tapping the shade behind the open toolbox should close it and make the content invisible
        // again.
        View shade = lockView.findViewById(R.id.bottom_background_view);
        long tap = SystemClock.uptimeMillis();
        shade.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, 100, 100, 0));
        shade.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(bottom.isOpen());
        assertEquals(View.INVISIBLE, lockView.findViewById(R.id.toolbox_content_root_layout).getVisibility());
    }

    @Test
    public void theEditedSlideTipIsStoredAndShown() {
        // A long click on the slide tip opens the tip editor. The text typed and confirmed must be
        // saved under Ios8MainView's preferences key and also shown on the tip at once.
        lockView.findViewById(R.id.zns_sl_slide_tip).performLongClick();
        ((EditText) lockView.findViewById(R.id.zns_ios8_lock_tip_diy)).setText("滑一下");
        lockView.findViewById(R.id.zns_ios8_lock_tip_ok).performClick();

        assertEquals("滑一下", activity.getSharedPreferences(Ios8MainView.SP_NAME, Context.MODE_PRIVATE)
                .getString(Ios8MainView.TIP_EDIT_DIY, null));
        assertEquals("滑一下", text(R.id.zns_sl_slide_tip));
    }

    @Test
    public void theSavedSafeTypeGivesItsPasswordPageAndOnlyTheRightPinUnlocks() {
        SettingsConfig config = SettingsConfig.getInstance(activity);
        // A one-element array lets the lambda count onUnLock calls.
        final int[] unlocks = {0};
        // A dynamic proxy implements the callback without writing out each method. It counts
        // onUnLock and returns false for boolean methods and null otherwise, because returning
        // null from a method with a primitive boolean return type would throw.
        lockView.setOnLockCallBack((BaseLockInterface.OnLockCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {BaseLockInterface.OnLockCallBack.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onUnLock")) {
                        unlocks[0]++;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));

        // No protection: no password page, sliding unlocks at once.
        config.setString(SettingsConstants.SETTINGS_LOCK_SAFE_TYPE, SettingsConstants.SETTINGS_SAFE_PASSWORD_NONE);
        // Each setPwd call follows its config write, so the view builds its pages from the safe
        // type just stored.
        lockView.setPwd(null, true, true);
        assertFalse(lockView.hasPwd());

        config.setString(SettingsConstants.SETTINGS_LOCK_SAFE_TYPE, SettingsConstants.SETTINGS_SAFE_PASSWORD_GESTURE);
        lockView.setPwd(null, true, true);
        // The gesture type puts a pattern page first among the children.
        assertTrue(lockView.getChildAt(0) instanceof PatternPasswordView);

        config.setString(SettingsConstants.SETTINGS_LOCK_SAFE_TYPE, SettingsConstants.SETTINGS_SAFE_PASSWORD_PIN);
        // The PIN is stored as the MD5 hex digest of "2580", the form the view is given to check
        // typed digits against.
        config.setString(SettingsConstants.SETTINGS_LOCK_SCREEN_PASSWORD, DigestUtils.md5Hex("2580"));
        lockView.setPwd(null, true, true);
        assertTrue(lockView.hasPwd());
        NumberPasswordView pin = (NumberPasswordView) lockView.getChildAt(0);
        // The PIN page sits at index 0, with exactly one other child beside it.
        assertEquals(2, lockView.getChildCount());

        // With a PIN set, tryToUnLock alone must not unlock. A wrong PIN adds nothing, and the
        // right one unlocks exactly once.
        lockView.tryToUnLock(false);
        assertEquals(0, unlocks[0]);
        press(pin, "1111");
        assertEquals(0, unlocks[0]);
        press(pin, "2580");
        assertEquals(1, unlocks[0]);
    }

    @Test
    public void theRightPageLoadsTheServersRightScreenPush() {
        // updatePushData must succeed first, so the right-screen push is on hand before
        // openExpandedView and lock build the right page.
        assertTrue(PushManager.updatePushData(activity));
        lockView.openExpandedView();
        lockView.lock(false);
        assertEquals(2, lockView.getChildCount());
        Ios8ExpandedView page = (Ios8ExpandedView) lockView.getChildAt(1);
        assertEquals(View.VISIBLE, page.getVisibility());

        // Moving to screen 1 shows the right page. Its web view, the first child of webviewLayout,
        // should have loaded the push's post URL.
        lockView.setToScreen(1);
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webviewLayout)).getChildAt(0);
        assertEquals("http://news.example/lock/topic", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withThePasswordTurnedOffTheRightPageOpensBesideTheMainPage() {
        SettingsConfig config = SettingsConfig.getInstance(activity);
        // A PIN is set and applied, then setPwd with both flags false turns protection off. With
        // that, the pages become the main view plus the right page.
        config.setString(SettingsConstants.SETTINGS_LOCK_SAFE_TYPE, SettingsConstants.SETTINGS_SAFE_PASSWORD_PIN);
        config.setString(SettingsConstants.SETTINGS_LOCK_SCREEN_PASSWORD, DigestUtils.md5Hex("2580"));
        lockView.setPwd(null, true, true);
        lockView.setPwd(null, false, false);
        assertTrue(PushManager.updatePushData(activity));

        lockView.openExpandedView();
        // Three children, with the main view at index 1 and the right page at index 2.
        assertEquals(3, lockView.getChildCount());
        assertTrue(lockView.getChildAt(1) instanceof Ios8MainView);
        assertTrue(lockView.getChildAt(2) instanceof Ios8ExpandedView);
    }

    /**
     * Clicks each digit key, found by a tag equal to that digit as a string.
     */
    private static void press(View pin, String digits) {
        for (char digit : digits.toCharArray()) {
            pin.findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    /**
     * Reads the text of a TextView in the lock view. It throws if the id is absent or the view is
     * not a TextView.
     */
    private String text(int id) {
        return ((TextView) lockView.findViewById(id)).getText().toString();
    }
}
