/*
 * Runs a topic tap through AdListHelper.onItemClick and checks the TopicListActivity it opens. The
 * tapped item sits in an AdExtendRecyclerAdapter, the helper starts the activity, and next() takes
 * the queued intent and builds it up to resumed. list(), shared from WallpaperDiyActivityTest,
 * waits for the five rows and lays them out so view holders exist for the taps that follow. Each
 * tap's effect is read from the same queue of started activities, and the last tap is made
 * offline.
 */
package com.dalneno.videopaper.activity;

import static com.dalneno.videopaper.activity.WallpaperDiyActivityTest.list;
import static com.dalneno.videopaper.activity.WallpaperDiyActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.corelib.rv.AdExtendRecyclerAdapter;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.recommend.AdListHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** A topic item of a list opens its videos with a list ad; a video opens its detail, the ad its page. */
@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void initImageLoader() {
        // App-wide setup runs before each test so rows can load their images when they are bound.
        AppInitializer.init();
    }

    @Test
    public void aTopicListsItsVideosAroundAnAd() throws Exception {
        MaterialItem topic = new MaterialItem();
        // itemType 1 is the value for which onItemClick opens TopicListActivity, as next() checks
        // below.
        topic.itemType = 1;
        topic.id = "t1";
        topic.title = "清新风景";
        AdExtendRecyclerAdapter<MaterialItem> adapter = new AdExtendRecyclerAdapter<>(app, R.layout.wallpaper_rank_grid_item, true);
        adapter.setItems(Collections.singletonList(topic));
        new AdListHelper().onItemClick(app, adapter, 1, 2, 0);
        // next() asserts the started class and returns its intent, which carries the topic the
        // list loads for.
        Activity activity = Robolectric.buildActivity(TopicListActivity.class, next(TopicListActivity.class)).setup().get();

        // Five rows in total: the videos plus one ad row at position 2, whose tap below opens a
        // web page.
        RecyclerView videos = list(activity, 5);
        assertEquals("动态壁纸2", title(videos, 1));
        assertEquals("风景视频壁纸推荐", title(videos, 2));
        // Position 3 is a video; its tap leaves the list in VideoDetailActivity.sItems and passes
        // only an index as EXTRA_POSITION, which is resolved here back to the item.
        videos.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent detail = next(VideoDetailActivity.class);
        assertEquals("1003", VideoDetailActivity.sItems.get(detail.getIntExtra(VideoDetailActivity.EXTRA_POSITION, -1)).resId);
        videos.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The ad's tap starts a view of its page, so the started intent's data string is the page
        // URL.
        assertEquals("http://help.example/advert/501.html", shadowOf(app).getNextStartedActivity().getDataString());

        // Offline, a tap only says so.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the tap starts nothing and shows the no-network toast instead.
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.personal_center_no_network), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the title of a bound row; the row must already be laid out by list(), or the holder
     * lookup returns null.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_wallpaper_title)).getText().toString();
    }
}
