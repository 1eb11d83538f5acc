/*
 * Checks WallpaperDiyActivity's topic list and the DiyTemplateCommonListActivity that a More
 * button opens. Each screen loads its rows asynchronously. list() therefore polls the main looper
 * until the adapter reaches the expected count, then lays out a tall RecyclerView so every row has
 * a view holder. Taps start activities, and next() pops the queued intent, checks its target class
 * and returns it for its extras or for building the next screen. Both helpers are package-visible
 * statics that TopicListActivityTest reuses.
 */
package com.dalneno.videopaper.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.diymake.DiyMakeActivity;
import com.dalneno.videopaper.diy.coolalbum.DiyCoolAlbumActivity;
import com.dalneno.videopaper.diy.coolalbum.DiyCoolAlbumListActivity;
import com.dalneno.videopaper.widget.DiyThumbView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel's DIY entry: topics with their templates, each topic's full list, and a template tapped. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperDiyActivityTest {

    @Before
    public void initImageLoader() {
        // App-wide setup runs before each test so the screens can load thumbnails.
        AppInitializer.init();
    }

    @Test
    public void topicsShowTheirTemplatesAndMoreOpensEachList() throws Exception {
        Activity activity = Robolectric.buildActivity(WallpaperDiyActivity.class).setup().get();
        RecyclerView topics = list(activity, 5);
        View first = topics.findViewHolderForAdapterPosition(0).itemView;
        // Within the first topic, the third thumb must show an empty tag while the first shows the
        // trial tag, so both cases are checked in one row.
        DiyThumbView vip = (DiyThumbView) first.findViewById(R.id.diy_thumb_view3);
        assertEquals("春节红包", vip.titleText.getText().toString());
        assertEquals("", vip.tagText.getText().toString());
        assertEquals(activity.getString(R.string.diy_trial),
                ((DiyThumbView) first.findViewById(R.id.diy_thumb_view1)).tagText.getText().toString());
        first.findViewById(R.id.diy_thumb_view2).performClick();
        // A template thumb in this topic opens DiyMakeActivity with the template's resource id as
        // a string extra.
        assertEquals("502", next(DiyMakeActivity.class).getStringExtra(DiyMakeActivity.EXTRA_RES_ID));

        // Row 3 is a topic whose thumbs open DiyCoolAlbumActivity instead, and whose More opens
        // the album list rather than the common list.
        topics.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.diy_thumb_view1).performClick();
        assertEquals("701", next(DiyCoolAlbumActivity.class).getStringExtra(DiyCoolAlbumActivity.EXTRA_RES_ID));
        topics.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.diy_topic_more_btn).performClick();
        next(DiyCoolAlbumListActivity.class);

        // The general topic's More opens its own list, whose templates a tap makes.
        topics.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.diy_topic_more_btn).performClick();
        Intent common = next(DiyTemplateCommonListActivity.class);
        // The key is written as a literal here, so it must match the one
        // DiyTemplateCommonListActivity reads.
        assertEquals("31", common.getStringExtra("extra_res_id"));
        Activity commonList = Robolectric.buildActivity(DiyTemplateCommonListActivity.class, common).setup().get();
        // The common list must reach four rows; the third row's single thumb opens the make
        // screen.
        list(commonList, 4).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.diy_thumb_view).performClick();
        assertEquals("513", next(DiyMakeActivity.class).getStringExtra(DiyMakeActivity.EXTRA_RES_ID));

        // A topic id the server doesn't know lists nothing.
        common.putExtra("extra_res_id", "99");
        Activity unknown = Robolectric.buildActivity(DiyTemplateCommonListActivity.class, common).setup().get();
        View nothing = unknown.findViewById(R.id.load_state_nothing);
        // Polls up to 100 times at 50 ms, about 5 seconds, until the empty-state view shows, since
        // the answer for the unknown id arrives asynchronously.
        for (int i = 0; i < 100 && nothing.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, nothing.getVisibility());
        assertEquals(0, ((RecyclerView) unknown.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void theTopicListShowsItsNativeAd() throws Exception {
        // The write-storage permission is granted before setup, so the ad row is checked with it
        // in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(WallpaperDiyActivity.class).setup().get();
        View ad = list(activity, 5).findViewHolderForAdapterPosition(2).itemView;
        for (int i = 0; i < 100 && ad.findViewById(R.id.diy_ad_layout).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // The holder is looked up again on each pass because rebinding after the ad loads can
            // give position 2 a new item view.
            ad = list(activity, 5).findViewHolderForAdapterPosition(2).itemView;
        }
        assertEquals("动态壁纸精选", ((TextView) ad.findViewById(R.id.diy_ad_tv)).getText().toString());
    }

    static RecyclerView list(Activity activity, int count) throws InterruptedException {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Stops on the first pass where the count has reached the target, or after about 5
        // seconds; the assert then fails with the actual count if too few or too many rows
        // arrived.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
        // An exact height of 20000 pixels lets every expected row be laid out at once, so
        // findViewHolderForAdapterPosition returns a holder for each position instead of null for
        // rows off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    static Intent next(Class<?> type) {
        // Takes and removes the oldest queued start, so calls must follow the order in which
        // activities were started; an empty queue gives null and the next line throws.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return started;
    }
}
