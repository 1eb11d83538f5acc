package com.dalneno.videopaper.widget.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.TagSubListActivity;
import com.dalneno.videopaper.activity.VideoDetailActivity;
import com.dalneno.videopaper.activity.tag.AllRecommendTagActivity;
import com.dalneno.videopaper.helper.DownloadSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.function.BooleanSupplier;

/** Recommended tags from the stand-in server: a tag's video grid, a tap on a video, all tags. */
@RunWith(RobolectricTestRunner.class)
public class PlazaRecommendHeaderTest {

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Test
    public void tagOpensItsVideoGridAndAllTagsListsEveryTag() throws Exception {
        AppInitializer.init();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(new PlazaRecommendHeader(host));
        // main_tags.json: ten tags, the header shows eight, the eighth being "全部".
        RecyclerView tags = loaded(host, R.id.rv_recommend_tag, 8);

        // 风景 (101) lists v1, v3, v4; a tap on v3 opens its detail.
        RecyclerView videos = loaded(open(TagSubListActivity.class, tap(tags, 0)), R.id.recycler_view, 3);
        // The tap is reported by grid row: v3 in the first, v4 in the second.
        assertEquals(1, tap(videos, 1).getIntExtra(DownloadSettings.EXTRA_POSITION, 0));
        assertEquals("1003", VideoDetailActivity.sItems.get(0).resId);
        assertEquals(2, tap(videos, 2).getIntExtra(DownloadSettings.EXTRA_POSITION, 0));

        RecyclerView allTags = loaded(open(AllRecommendTagActivity.class, tap(tags, 7)), R.id.recycler_view, 10);
        // "全部" on the page of all tags opens nothing; 游戏 (105) has no videos.
        assertNull(tap(allTags, 7));
        View nothing = open(TagSubListActivity.class, tap(allTags, 4)).findViewById(R.id.load_state_nothing);
        waitUntil(() -> nothing.isShown());
    }

    private Intent tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return app.getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView loaded(Activity activity, int id, int count) throws InterruptedException {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
