/*
 * Drives FLSearchResultActivity with a keyword passed in the "SearchKey" extra and checks the
 * combined tab's sections once results arrive. The first test polls until the video section
 * becomes visible. The second starts with a keyword that finds nothing and waits until the
 * no-result layers of three tabs all show. It then searches again through onWordSelected and waits
 * until those layers all hide. Tab views are reached by reading fields of the result view through
 * reflection, and waitFor idles the main looper between checks so results posted back are
 * delivered.
 */
package com.dalneno.search.result;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalneno.search.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A keyword search shows the matching results from the stand-in server in the combined tab. */
@RunWith(RobolectricTestRunner.class)
public class FLSearchResultActivityTest {

    @Test
    public void keywordShowsMatchingVideosAndHidesEmptySections() throws Exception {
        // The app's start-up sets up the image loader the result cards use.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FLSearchResultActivity.class);
        // The extra key must be exactly the one the activity reads for its initial search.
        intent.putExtra("SearchKey", "动态壁纸");
        FLSearchResultActivity activity = Robolectric.buildActivity(FLSearchResultActivity.class, intent).setup().get();

        View videoLayout = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // The section is looked up again on each pass because findViewById may return null
            // until the results have been laid out; a null simply continues the wait.
            videoLayout = activity.findViewById(R.id.search_multi_video_layout);
            if (videoLayout != null && videoLayout.getVisibility() == View.VISIBLE) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, videoLayout.getVisibility());
        // The lookup is scoped to the video section first, because the generic recycler_view id
        // can occur in several sections and an unscoped search returns the first match in the
        // tree.
        RecyclerView videos = (RecyclerView) activity.findViewById(R.id.search_multi_video_view).findViewById(R.id.recycler_view);
        // main_videos.json holds nine videos titled 动态壁纸1..9: four shown, the rest behind "more".
        assertEquals(4, videos.getAdapter().getItemCount());
        // Nine matching videos exceed the four shown, so the "more" entry must be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_multi_video_more).getVisibility());
        // No QQ/WeChat wallpaper's title holds the keyword.
        assertEquals(View.GONE, activity.findViewById(R.id.search_multi_qq_wechat_wallpaper_layout).getVisibility());
    }

    @Test
    public void aSearchWithResultsAfterAnEmptyOneShowsThem() throws Exception {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FLSearchResultActivity.class);
        intent.putExtra("SearchKey", "没有这个词");
        FLSearchResultActivity activity = Robolectric.buildActivity(FLSearchResultActivity.class, intent).setup().get();
        // the no-result layers of the combined, video and static wallpaper tabs
        View results = activity.findViewById(R.id.search_result_view);
        // The three views are looked up once and reused, so waitFor checks the same instances
        // before and after the second search.
        View[] noResult = {
                find(results, "multiView", R.id.search_multi_unresult_layout),
                find(results, "videoView", R.id.search_activity_video_unresult_layout),
                find(results, "wallpaperView", R.id.search_wallpaper_unresult_layout)};
        waitFor(noResult, View.VISIBLE);

        // Called directly instead of through the UI, this starts a fresh search on the same
        // activity; the test proves the earlier empty state is cleared rather than left in place.
        activity.onWordSelected("壁纸");
        waitFor(noResult, View.GONE);
        RecyclerView videos = (RecyclerView) activity.findViewById(R.id.search_multi_video_view).findViewById(R.id.recycler_view);
        assertEquals(4, videos.getAdapter().getItemCount());
    }

    /**
     * ReflectionHelpers.getField reads the named field of the result view even if it is private,
     * so the names must match that class's fields; a renamed field makes the lookup fail at run
     * time.
     */
    private static View find(View results, String tab, int id) {
        return ((View) ReflectionHelpers.getField(results, tab)).findViewById(id);
    }

    /** Idles the main looper until every view has the visibility, then checks it. */
    private static void waitFor(View[] views, int visibility) throws Exception {
        // Up to 200 passes of about 50 ms, roughly ten seconds. The loop breaks as soon as every
        // view matches. The final loop asserts each view on its own, so a failure message names
        // the resource entry of the view that did not reach the visibility.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean all = true;
            for (View view : views) {
                all &= view.getVisibility() == visibility;
            }
            if (all) {
                break;
            }
            Thread.sleep(50);
        }
        for (View view : views) {
            assertEquals(view.getResources().getResourceEntryName(view.getId()), visibility, view.getVisibility());
        }
    }
}
