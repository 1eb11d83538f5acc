/*
 * Robolectric tests that host fragments from the wallpaper screen in a bare FragmentActivity under
 * android.R.id.content and check the view tree they produce. Each test calls AppInitializer.init()
 * before building the activity. Each commits its fragment synchronously with commitNow. Each then
 * idles the main looper before asserting.
 */
package com.dalneno.videopaper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.videopaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import video.plugin.felink.com.lib_core_extend.widget.EnhanceTabLayout;

/** The wallpaper screen's four tabs and the "my effects" page without any applied effect. */
@RunWith(RobolectricTestRunner.class)
public class MainWallpaperFragmentTest {

    @Test
    public void showsTheFourWallpaperTabsInOrder() {
        AppInitializer.init();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainWallpaperFragment fragment = new MainWallpaperFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the work that the fragment posted to the main thread while it was being created, so
        // the tabs and pager are in place before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The id names an EnhanceTabLayout wrapper, and the tabs sit in the TabLayout it holds, so
        // the count and texts are read from there.
        TabLayout tabs = ((EnhanceTabLayout) activity.findViewById(R.id.tab_home)).getTabLayout();
        assertEquals(4, tabs.getTabCount());
        assertEquals(activity.getString(R.string.wallpaper_tab_qqwechat), tabs.getTabAt(0).getText().toString());
        // Only the first and last tab texts are checked. The middle two are covered only by the
        // count of 4.
        assertEquals(activity.getString(R.string.wallpaper_tab_combined), tabs.getTabAt(3).getText().toString());

        // The index is zero-based, so 2 is the third tab, and the pager is expected to follow to
        // the same index.
        fragment.selectTab(2);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpaper_home);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aWallpaperTabDetachedAndAttachedAgainShowsItsListAgain() {
        AppInitializer.init();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WallpaperStaticFragment tab = WallpaperStaticFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Detaching destroys the fragment's view but keeps the fragment. Attaching builds a new
        // view, which is the case this test checks.
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View list = tab.getChildFragmentManager().findFragmentByTag("list").getView();
        // The child tagged "list" must have a view, and its parent must be the tab's current root
        // view, not one from before the detach.
        assertTrue(list != null && list.getParent() == tab.getView());
    }

    @Test
    public void myEffectsShowsTheEmptyStateWithoutAppliedEffects() {
        AppInitializer.init();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyEffectsFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // With no applied effect, the empty layout is shown and the list is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.my_effects_list_view).getVisibility());
    }
}
