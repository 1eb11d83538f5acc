/*
 * Opens WallpaperWindowMainActivity the way the app does: its static start takes per-type counts
 * and a user id, and the test builds the activity from the intent that start fires. Loading runs
 * asynchronously, so waitFor sleeps and drains the main looper until either the list and the owner
 * name appear or the activity finishes. One test checks the header texts, the item count, and that
 * tapping an item opens the static detail screen for that work. The other checks that an unknown
 * id shows a failure toast and closes the screen.
 */
package com.dalneno.videopaper.personalcenter.wallpaperwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalneno.corelib.bean.WallpaperWindowConfigBean;
import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.wallpaper.staticpaper.StaticWallpaperMultiDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Another user's wallpaper window: owner, tabs by type with their total, the user's works; an unknown user closes it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperWindowMainActivityTest {

    /**
     * Runs AppInitializer before each test so the activity starts in an initialised app.
     */
    @Before
    public void initImageLoader() {
        AppInitializer.init();
    }

    private static WallpaperWindowMainActivity open(long uid) {
        // The counts per type, 4 + 3 + 4, add up to the 11 that the header is expected to show.
        ArrayList<WallpaperWindowConfigBean> configs = new ArrayList<>();
        for (int[] typeCount : new int[][]{{1, 4}, {2, 3}, {3, 4}}) {
            WallpaperWindowConfigBean config = new WallpaperWindowConfigBean();
            config.type = typeCount[0];
            config.count = typeCount[1];
            configs.add(config);
        }
        // A bare activity acts as the caller so start can be used as the app uses it; the intent
        // it fires is read back from the caller's shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WallpaperWindowMainActivity.start(caller, configs, uid);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(WallpaperWindowMainActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds), idling the main looper each time so
     * posted results are delivered. On timeout it returns silently and leaves the assertions to
     * fail.
     */
    private static void waitFor(WallpaperWindowMainActivity activity, boolean finished) throws Exception {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
            // When finished is false, the wait ends only when the list has items and the owner
            // name is non-empty; the && sits inside the ternary's else branch.
            if (finished ? activity.isFinishing() : list.getAdapter().getItemCount() > 0
                    && ((TextView) activity.findViewById(R.id.wallpaper_window_user_name)).length() > 0) {
                return;
            }
        }
    }

    @Test
    public void showsTheOwnerAndTheirStaticWorksAndOpensOne() throws Exception {
        WallpaperWindowMainActivity activity = open(10002);
        waitFor(activity, false);
        assertEquals("画师小林的壁纸橱窗",
                ((TextView) activity.findViewById(R.id.wallpaper_window_user_name)).getText().toString());
        assertEquals("共11张壁纸",
                ((TextView) activity.findViewById(R.id.wallpaper_window_wallpaper_count)).getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // User 10002 uploaded s2, s5, s8 and s11.
        assertEquals(4, list.getAdapter().getItemCount());
        // Measuring and laying out the RecyclerView in a tall frame creates its view holders.
        // Without this, findViewHolderForAdapterPosition finds no holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // Position 1 is the user's second work, s5, so the started intent must carry s5 as resId.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StaticWallpaperMultiDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("s5", started.getStringExtra("resId"));
    }

    @Test
    public void anUnknownUserShowsAFailureAndCloses() throws Exception {
        // User id 99 is unknown, so loading fails and the activity finishes.
        WallpaperWindowMainActivity activity = open(99);
        waitFor(activity, true);
        assertTrue(activity.isFinishing());
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
    }
}
