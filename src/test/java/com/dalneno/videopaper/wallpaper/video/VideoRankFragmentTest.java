/*
 * Adds VideoRankFragment to a bare FragmentActivity, waits for its list, taps the second video,
 * and resolves the started intent to VideoDetailActivity. It then builds that activity from the
 * same intent and waits for the tapped video's title.
 */
package com.dalneno.videopaper.wallpaper.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap in the video ranking opens the detail screen through the router's action, showing the tapped video. */
@RunWith(RobolectricTestRunner.class)
public class VideoRankFragmentTest {

    @Test
    public void aTappedVideoShowsInTheDetailScreen() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoRankFragment fragment = VideoRankFragment.newInstance(true, -1);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // getView is non-null here because commitNow has already created the fragment's views.
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
        // Up to 100 rounds of 50 ms, about 5 seconds, until the list has any rows.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Layout creates the holders that findViewHolderForAdapterPosition needs.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Application app = RuntimeEnvironment.getApplication();
        // The intent is read from the application, where the router starts it.
        Intent detail = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager matches the intent to VideoDetailActivity even if
        // it names an action instead of a class.
        assertEquals(VideoDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(detail, 0).activityInfo.name);
        // Free videos, most played first: the second is 1006.
        TextView title = (TextView) Robolectric.buildActivity(VideoDetailActivity.class, detail).setup().get()
                .findViewById(R.id.tv_video_title);
        // The detail screen fills its title after loading; up to 100 waits of 50 ms.
        for (int i = 0; i < 100 && title.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The tapped second row must show video 1006's title.
        assertEquals("动态壁纸6", title.getText().toString());
    }
}
