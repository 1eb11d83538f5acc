package com.dalneno.videopaper.wallpaper.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.videopaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The wallpaper header's VIP-free and preferential video lists hold only their own videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperCommonListActivityTest {

    @Test
    public void vipFreeAndPaidListsHoldOnlyTheirVideos() throws Exception {
        assertEquals("[1001, 1007]", shown(11).toString());
        assertEquals("[1001, 1004, 1007]", shown(6).toString());
    }

    private static List<String> shown(int pageType) throws InterruptedException {
        Intent intent = new Intent().putExtra("extra_title", "列表").putExtra("extra_page_type", pageType);
        VideoWallpaperCommonListActivity activity = Robolectric
                .buildActivity(VideoWallpaperCommonListActivity.class, intent).setup().get();
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < 100 && recyclerView.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> ids = new ArrayList<>();
        for (Object item : ((EnhanceRecyclerAdapter<?>) recyclerView.getAdapter()).getDataList()) {
            ids.add(((MaterialItem) item).resId);
        }
        return ids;
    }
}
