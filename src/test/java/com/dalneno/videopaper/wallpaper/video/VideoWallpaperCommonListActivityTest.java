/*
 * Opens the video and static wallpaper list screens for given page types and reads back the ids
 * the adapter holds, so each list's filtering can be compared as a plain string.
 */
package com.dalneno.videopaper.wallpaper.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.bean.WallpaperStaticBean;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.wallpaper.staticpaper.StaticWallpaperCommonListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The wallpaper header's VIP-free and preferential lists hold only their own videos and wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperCommonListActivityTest {

    @Test
    public void vipFreeAndPaidListsHoldOnlyTheirVideos() throws Exception {
        // Page type 11 must list only 1001 and 1007.
        assertEquals("[1001, 1007]", shown(VideoWallpaperCommonListActivity.class, 11).toString());
        // Page type 6 adds 1004 to the videos of type 11.
        assertEquals("[1001, 1004, 1007]", shown(VideoWallpaperCommonListActivity.class, 6).toString());
    }

    @Test
    public void staticPaidListHoldsOnlyPaidWallpapers() throws Exception {
        // The static list mixes static wallpapers, ids like s1, with a video item, 1000, so both
        // item types must be handled.
        assertEquals("[s1, s4, s7, s10, 1000]", shown(StaticWallpaperCommonListActivity.class, 6).toString());
    }

    /**
     * Starts the given screen for a page type, waits until the adapter has any rows, and returns
     * their ids in list order.
     */
    private static List<String> shown(Class<? extends Activity> screen, int pageType) throws InterruptedException {
        Intent intent = new Intent().putExtra("extra_title", "列表").putExtra("extra_page_type", pageType);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Stops at the first nonzero count, about 5 seconds at most, so a list filled in more than
        // one step could be read early.
        for (int i = 0; i < 100 && recyclerView.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> ids = new ArrayList<>();
        for (Object item : ((EnhanceRecyclerAdapter<?>) recyclerView.getAdapter()).getDataList()) {
            // Video items give resId; anything else is cast to WallpaperStaticBean, so a third
            // item type would throw ClassCastException.
            ids.add(item instanceof MaterialItem ? ((MaterialItem) item).resId : ((WallpaperStaticBean) item).id);
        }
        return ids;
    }
}
