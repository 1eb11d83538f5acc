/*
 * Drives HotSearchFragment from a remote config written straight into the remote_config
 * SharedPreferences, then checks the tabs it builds, the tab that the tabType extra selects and
 * the words its banner cycles through. Both tests wait for the config timestamp, overwrite the
 * JSON and timestamp, then host the fragment in an activity started with tabType "1".
 */
package com.dalneno.videopaper.hotsearch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The hot-search hub: tabs in the remote config's order, hot words from the stand-in server in the banner. */
@RunWith(RobolectricTestRunner.class)
public class HotSearchFragmentTest {

    @Test
    public void buildsTabsInConfiguredOrderAndRotatesHotWords() throws Exception {
        SharedPreferences remote = RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", Context.MODE_PRIVATE);
        // The app's start fetches the config; this test's copy goes in once that has landed.
        for (int i = 0; i < 250 && remote.getLong("LauncherNewBaseConfiguration_time", 0) == 0; i++) {
            // Waits at most 250 × 20 ms, about five seconds. If no timestamp appears, the loop
            // simply ends and the test writes its config anyway.
            Thread.sleep(20);
        }
        // commit() writes before returning, so the fragment created below reads these values. The
        // sort "2,1,5" asks for three tabs in that order.
        remote.edit()
                .putString("LauncherNewBaseConfiguration",
                        "{\"hot_search_tab_sort\":\"2,1,5\",\"hot_word_loop_size\":4,\"hot_word_config_size\":2}")
                .putLong("LauncherNewBaseConfiguration_time", System.currentTimeMillis()).commit();
        // Type "1" is second in the configured order, so the pager should open at index 1.
        Intent intent = new Intent().putExtra("tabType", "1");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        HotSearchFragment fragment = new HotSearchFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The tab layout, pager and banner are read straight from the fragment's fields.
        TabLayout tabs = fragment.mTabLayout.getTabLayout();
        // One tab per configured type: 2, 1, 5.
        assertEquals(3, tabs.getTabCount());
        assertEquals("热点新闻", tabs.getTabAt(0).getText().toString());
        assertEquals("明星榜", tabs.getTabAt(1).getText().toString());
        assertEquals("静态壁纸", tabs.getTabAt(2).getText().toString());
        assertEquals(1, fragment.mViewPager.getCurrentItem());

        // Two configured words by weight, then the hot-word service fills up to the loop size of 4.
        List<String> shown = new ArrayList<>();
        // Polls at most 100 times: idle the looper, then read every TextView child of the banner's
        // first child. It stops as soon as any text has been collected.
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup flipper = (ViewGroup) fragment.textBannerView.getChildAt(0);
            for (int j = 0; j < flipper.getChildCount(); j++) {
                shown.add(((TextView) flipper.getChildAt(j)).getText().toString());
            }
            Thread.sleep(50);
        }
        // The total matches hot_word_loop_size 4. hot_word_config_size 2 gives the first two
        // entries, which carry TOP1 and TOP2 prefixes.
        assertEquals(4, shown.size());
        assertEquals("TOP1  动态壁纸", shown.get(0));
        assertEquals("TOP2  情侣头像", shown.get(1));
        // The last two come from the hot-word service, and only their endings are checked, not
        // their prefixes.
        assertTrue(shown.get(2).endsWith("今日热点新闻"));
        assertTrue(shown.get(3).endsWith("世界杯"));
    }

    @Test
    public void aConfiguredTypeWithoutATabDoesNotShiftTheSelectedTab() throws Exception {
        SharedPreferences remote = RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", Context.MODE_PRIVATE);
        // Same wait for the app's own config fetch as in the first test.
        for (int i = 0; i < 250 && remote.getLong("LauncherNewBaseConfiguration_time", 0) == 0; i++) {
            Thread.sleep(20);
        }
        // Type 7 gets no tab, so "2,7,1" yields only two tabs.
        remote.edit()
                .putString("LauncherNewBaseConfiguration", "{\"hot_search_tab_sort\":\"2,7,1\"}")
                .putLong("LauncherNewBaseConfiguration_time", System.currentTimeMillis()).commit();
        Intent intent = new Intent().putExtra("tabType", "1");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        HotSearchFragment fragment = new HotSearchFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals(2, fragment.mTabLayout.getTabLayout().getTabCount());
        // Type "1" still lands at index 1, because the skipped type 7 takes no pager slot.
        assertEquals(1, fragment.mViewPager.getCurrentItem());
    }
}
