/*
 * Loads the video tab of the wallpaper page in a bare activity and waits for its RecyclerView
 * adapter to fill asynchronously. It then checks item order and that the header shows its entrance
 * row. Finally it checks that tapping a video starts an activity carrying that video's id.
 */
package com.dalneno.videopaper.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.adapter.WallpaperVideoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallpaper page's video tab: entries, then the channel's videos with a collection after every two; a video opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperVideoFragmentTest {

    @Test
    public void listsTheChannelAfterTheEntriesAndOpensAVideo() throws Exception {
        AppInitializer.init();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WallpaperVideoFragment.newInstance()).commitNow();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Polls at most 100 times with 50 ms sleeps, about five seconds, and idles the looper each
        // time so results posted back are applied. It stops once there are two items, that is,
        // once anything beyond the header has arrived.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        WallpaperVideoAdapter adapter = (WallpaperVideoAdapter) list.getAdapter();
        // The header, 9 videos and 4 video collections.
        assertEquals(14, adapter.getItemCount());
        // Traced order: header at 0, videos at 1 and 2, then the first collection at 3, which must
        // have type 3.
        assertEquals(3, adapter.getItem(3).type);
        // The video after that first collection is the third one, id 1003. By the same order,
        // position 2 holds the second video, whose id the click below expects.
        assertEquals("1003", adapter.getItem(4).video.id);
        // Width is exactly 480, and a spec of 0 means unspecified height. The tall layout makes
        // view holders exist for the first positions, since findViewHolderForAdapterPosition
        // returns null for rows not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 8000);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.entrance_layout).getVisibility());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent is the next one recorded on the application shadow, and its resId extra
        // carries the clicked video's id.
        assertEquals("1002", detail.getStringExtra("resId"));
    }
}
