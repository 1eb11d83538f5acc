/*
 * Walks the app's launch from the manifest's launcher activity through the consent dialog, the
 * permission request and the launch ad to MainActivity, printing what each screen shows. It then
 * tests pieces of that path on their own. The full-start test answers the permission request with
 * the result intent the platform would return, and advances the main looper's clock so the ad's
 * countdown finishes without real waiting. The WelcomActivity tests pre-grant the launch
 * permissions and mark the consent guide as seen through ExpireChecker. The last tests build
 * WallView, WallViewGuideView, FanMenuView and WallViewFadeTransition directly on the application
 * context.
 */
package com.dalneno.videopaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.transition.TransitionValues;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.corelib.util.prefs.ExpireChecker;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.ani.WallViewFadeTransition;
import com.dalneno.videopaper.permission.PermissionGuide;
import com.dalneno.videopaper.permission.PermissionUtils;
import com.dalneno.videopaper.view.FanMenuView;
import com.dalneno.videopaper.view.WallView;
import com.dalneno.videopaper.view.WallViewGuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's start, as README's start command runs it: the launcher from the manifest shows the consent guide,
 * asks for the launch permissions, and once the system grants them opens the home screen with its tile wall
 * and menu (the stand-in server answering), after its own launch ad. Prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomActivityTest {

    /** The permission request's extras, as the system's permission screen reads and answers them. */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /**
     * Keys of the platform's permission-request intent: the asked names are read from the started
     * intent, and the answer carries the names plus one result per name.
     */
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    @Test
    public void theLauncherShowsTheConsentThenTheHomeWallAndMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity is resolved from the manifest rather than named, so the test
        // follows whichever class the launcher entry points to.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The consent guide is the latest dialog shown during setup; texts() collects every
        // non-empty TextView in its window.
        Dialog guide = ShadowDialog.getLatestDialog();
        List<String> consent = texts(guide.getWindow().getDecorView(), new ArrayList<String>());
        System.out.println("consent guide: " + consent);
        assertTrue(consent.contains("同意并继续"));

        // Consenting asks for the launch permissions; the system grants them and hands the result back.
        guide.findViewById(R.id.btn_confirn).performClick();
        Intent asked = shadowOf(app).getNextStartedActivity();
        String[] names = asked.getStringArrayExtra(NAMES);
        System.out.println("asks for: " + String.join(", ", names));
        assertFalse(welcome.isFinishing());
        // Permissions are granted in the shadow before the result is delivered, so any check made
        // when it arrives sees them as granted.
        shadowOf(app).grantPermissions(names);
        // A new int array holds zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every name
        // is answered as granted; for three names the results are {0, 0, 0}.
        shadowOf(welcome).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(NAMES, names)
                .putExtra(RESULTS, new int[names.length]));
        // The launch ad (the stand-in ad server's splash) shows; its countdown ends it and the home opens.
        ImageView ad = welcome.findViewById(com.dalneno.felinksdk.R.id.splash_ad_img);
        // Polls up to 200 times at 25 ms, about 5 seconds, until the ad image has a drawable.
        for (int i = 0; i < 200 && ad.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("launch ad: " + (ad.getDrawable() == null ? "none" : "shown"));
        assertNotNull(ad.getDrawable());
        assertFalse(welcome.isFinishing());
        // Advancing the looper clock by six seconds runs the posted countdown steps at once; after
        // that the welcome screen must be finishing with the next screen queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(welcome.isFinishing());

        // Builds whichever class the welcome screen's intent named, typed as MainActivity so its
        // wallView and menuView fields can be read.
        MainActivity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(MainActivity.class), next).setup().get();
        // The tiles show default icons until the picture server's have loaded.
        WallView.TileInfo[] shown = ReflectionHelpers.getField(main.wallView, "tileInfos");
        // A non-zero iconResId is a resource icon; the loop waits, for up to about 5 seconds,
        // until the first tile's id drops to zero, which marks a loaded picture.
        for (int i = 0; i < 100 && shown[0].iconResId != 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> tiles = new ArrayList<>();
        for (WallView.TileInfo tile : shown) {
            // Tiles without a name print as blank; a zero icon id is labelled as a loaded icon.
            tiles.add(tile.name == null ? "(blank)" : tile.name + (tile.iconResId == 0 ? " (icon loaded)" : ""));
        }
        List<String> menu = new ArrayList<>();
        // The menu's items are kept in two ring lists, and both are read so the check finds the
        // item in either ring.
        for (String ring : new String[]{"firstRing", "secondRing"}) {
            for (FanMenuView.MenuItem item : ReflectionHelpers.<List<FanMenuView.MenuItem>>getField(main.menuView, ring)) {
                menu.add(item.text);
            }
        }
        System.out.println("home wall tiles: " + tiles);
        System.out.println("menu: " + menu);
        assertEquals(9, tiles.size());
        assertTrue(tiles.contains("壁纸频道 (icon loaded)"));
        assertTrue(menu.contains("壁纸频道"));
    }

    @Test
    public void aMandatoryConsentGuideStaysOnBack() {
        // With the flag true, pressing back on the dialog must leave the guide showing.
        PermissionGuide guide = new PermissionGuide(Robolectric.buildActivity(Activity.class).setup().get(), true);
        guide.show();
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(guide.isShowing());
    }

    @Test
    public void withNoAdTheWelcomeStillOpensTheHome() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionUtils.LAUNCH_MINI_PERMISSIONS);
        // Marking this tag records the consent guide as already handled, so WelcomActivity goes on
        // to the ad without it.
        ExpireChecker.mark("tag_permission_dialog_guide");
        // Offline, the launch ad fails.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        WelcomActivity.sShowWelcome = true;
        // Idling runs the work posted during setup, which must end in MainActivity being started
        // and the welcome screen finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void theLaunchAdCanBeSkippedAndEndsByItselfAfterTheUserCameBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionUtils.LAUNCH_MINI_PERMISSIONS);
        ExpireChecker.mark("tag_permission_dialog_guide");
        WelcomActivity.sShowWelcome = true;
        ActivityController<WelcomActivity> controller = Robolectric.buildActivity(WelcomActivity.class).setup();
        WelcomActivity.sShowWelcome = true;
        WelcomActivity welcome = controller.get();
        View skip = welcome.findViewById(com.dalneno.felinksdk.R.id.countdown);
        // The countdown view may not be present until the ad's layout is added, so it is looked up
        // again on each pass and null is allowed.
        for (int i = 0; i < 200 && (skip == null || !skip.isShown()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            skip = welcome.findViewById(com.dalneno.felinksdk.R.id.countdown);
        }
        assertTrue(skip.isShown());
        assertTrue(texts(skip, new ArrayList<String>()).contains("跳过"));
        // the user leaves during the ad and comes back a second later
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void theFirstWallLaysOutItsGuideOverFewerThanNineTiles() {
        WallView wall = new WallView(RuntimeEnvironment.getApplication());
        // One TileInfo is fewer than nine tiles; after layout the wall must hold two children, the
        // expected count for one tile plus its guide.
        wall.setTileViews(Collections.singletonList(new WallView.TileInfo()));
        wall.layout(0, 0, 1080, 1920);
        assertEquals(2, wall.getChildCount());
    }

    @Test
    public void aTapInTheGuidesRoundHoleAwayFromItsCentreClosesTheGuide() {
        WallViewGuideView guide = new WallViewGuideView(RuntimeEnvironment.getApplication());
        WallViewGuideView.HoleInfo hole = new WallViewGuideView.HoleInfo();
        // width is set by reflection; at 100 wide, a touch at x 80 lies inside the hole but away
        // from its centre.
        ReflectionHelpers.setField(hole, "width", 100);
        guide.setHoleInfoList(Collections.singletonList(hole));
        guide.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 80, 0, 0));
        assertEquals(View.GONE, guide.getVisibility());
    }

    @Test
    public void theMenuWithoutAnimationOpensAndHidesForGood() {
        FanMenuView menu = new FanMenuView(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 2; i++) {
            // first while it is opening, then once it is open
            menu.show(true);
            // On the first pass i is 0, so the menu is hidden while it is still opening; on the
            // second it idles 700 ms first and is hidden once open.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i * 700));
            // Hiding without animation must leave the menu GONE and closed in both cases, after a
            // further second of looper time.
            menu.hide(false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, menu.getVisibility());
            assertFalse(menu.isOpen());
        }
        menu.show(false);
        assertTrue(menu.isOpen());
        // the backdrop too, on a menu never opened before
        menu = new FanMenuView(RuntimeEnvironment.getApplication());
        menu.show(false);
        // A menu shown for the first time without animation must set its backdrop alpha straight
        // to 1.
        assertEquals(1f, ReflectionHelpers.<Float>getField(menu, "alpha"), 0f);
    }

    @Test
    public void comingBackHomeFadesInAViewWithoutTheWall() {
        // Null arguments give a transition with no wall, the case when coming back home.
        WallViewFadeTransition fadeIn = new WallViewFadeTransition(null, null);
        View view = new View(RuntimeEnvironment.getApplication());
        assertNotNull(fadeIn.onAppear(new FrameLayout(view.getContext()), view, new TransitionValues(view), new TransitionValues(view)));
        // onAppear must start the view at transition alpha 0 for the fade in.
        assertEquals(0f, view.getTransitionAlpha(), 0f);
        // a view that is new on the screen has no start values
        assertNotNull(fadeIn.onAppear(new FrameLayout(view.getContext()), view, null, new TransitionValues(view)));
    }

    /**
     * Depth-first walk that appends, in child order, the text of every TextView with non-empty
     * text into the given list; a view that is not a ViewGroup adds only itself.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}
