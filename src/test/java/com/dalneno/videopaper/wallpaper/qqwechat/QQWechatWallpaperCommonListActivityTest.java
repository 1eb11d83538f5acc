/*
 * Opens QQWechatWallpaperCommonListActivity for one collection through intent extras, waits for
 * its list and taps one wallpaper to check that the detail screen gets the tapped id.
 */
package com.dalneno.videopaper.wallpaper.qqwechat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dalneno.corelib.init.AppInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A QQ/WeChat wallpaper collection opened from a push: only its wallpapers, a tap opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class QQWechatWallpaperCommonListActivityTest {

    @Before
    public void initImageLoader() {
        AppInitializer.init();
    }

    @Test
    public void collectionListsItsWallpapersAndOpensDetail() throws Exception {
        // Page type 7 with resource id c2 selects one collection; the title extra is only shown.
        Intent intent = new Intent().putExtra("extra_title", "合集").putExtra("extra_page_type", 7)
                .putExtra("extra_res_id", "c2");
        QQWechatWallpaperCommonListActivity activity = Robolectric
                .buildActivity(QQWechatWallpaperCommonListActivity.class, intent).setup().get();
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(com.dalneno.videopaper.R.id.recycler_view);
        // Up to 100 rounds of 50 ms, stopping once any wallpaper is listed.
        for (int i = 0; i < 100 && recyclerView.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Collection c2 holds every second wallpaper: q2, q4, q6, q8.
        assertEquals(4, recyclerView.getAdapter().getItemCount());
        // A measure and layout pass creates the row holders; without it the lookup below returns
        // null.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 4000);
        // Position 1 is the second wallpaper, q4.
        recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QQWechatWallpaperMultiDetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail screen gets the wallpaper's id in the "resId" extra.
        assertEquals("q4", started.getStringExtra("resId"));
    }
}
