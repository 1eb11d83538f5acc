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

/** A keyword search shows the matching results from the stand-in server in the combined tab. */
@RunWith(RobolectricTestRunner.class)
public class FLSearchResultActivityTest {

    @Test
    public void keywordShowsMatchingVideosAndHidesEmptySections() throws Exception {
        // The app's start-up sets up the image loader the result cards use.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FLSearchResultActivity.class);
        intent.putExtra("SearchKey", "动态壁纸");
        FLSearchResultActivity activity = Robolectric.buildActivity(FLSearchResultActivity.class, intent).setup().get();

        View videoLayout = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            videoLayout = activity.findViewById(R.id.search_multi_video_layout);
            if (videoLayout != null && videoLayout.getVisibility() == View.VISIBLE) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, videoLayout.getVisibility());
        RecyclerView videos = (RecyclerView) activity.findViewById(R.id.search_multi_video_view).findViewById(R.id.recycler_view);
        // main_b_videos.json holds nine videos titled 动态壁纸1..9: four shown, the rest behind "more".
        assertEquals(4, videos.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_multi_video_more).getVisibility());
        // No QQ/WeChat wallpaper's title holds the keyword.
        assertEquals(View.GONE, activity.findViewById(R.id.search_multi_qq_wechat_wallpaper_layout).getVisibility());
    }
}
