/*
 * Checks that ConfigManager's list calls return pages of the requested size and filter, with the
 * items and page info held in the returned DataSource. It also checks that a refused request gives
 * null rather than an empty list.
 */
package com.dalneno.videopaper.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalneno.corelib.bean.WallpaperStaticBean;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.videopaper.star.model.StarInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource lists, filtered and paged by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pagesAndFiltersLists() {
        // The filtered list gives two items and hasMore is false, so all its matches fit in this
        // one page.
        DataSource<StarInfo> korea = ConfigManager.getStarRankList(1, 2, 3);
        assertEquals(2, korea.items.size());
        assertEquals("K-赵五", korea.items.get(1).name);
        assertFalse(korea.getPageInfo().hasMore);

        DataSource<WallpaperStaticBean> found = ConfigManager.searchStaticWallpapers(context, "星空", 1, 20);
        assertEquals(1, found.items.size());
        assertEquals("s1", found.items.get(0).id);

        // Passing false gives wallpapers whose isFree is false, as the first item shows. With a
        // page size of 2, hasMore being true means more than two such wallpapers are ranked.
        DataSource<WallpaperStaticBean> paidRank = ConfigManager.getStaticRankList(false, 1, 2);
        assertEquals("s1", paidRank.items.get(0).id);
        assertFalse(paidRank.items.get(0).isFree);
        assertTrue(paidRank.getPageInfo().hasMore);
    }

    @Test
    public void aRefusedRequestGivesNoList() {
        // These arguments make the server refuse the request, so the call returns null instead of
        // a DataSource.
        assertNull(ConfigManager.getStarRankList(3, 1, 0));
    }
}
