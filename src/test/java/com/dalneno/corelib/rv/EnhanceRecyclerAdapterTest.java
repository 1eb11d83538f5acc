/*
 * Drives EnhanceRecyclerAdapter's paging with PagedAdapter, which serves pages of fixed sizes from
 * loadData. refresh and loadMore load in the background and finish on the main thread. awaitLoads
 * waits on the counter that onLoadFinished bumps. The tests check item counts, the page index, the
 * last-page flag and which pages were requested.
 */
package com.dalneno.corelib.rv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.dalneno.corelib.data.source.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnhanceRecyclerAdapterTest {

    /** Serves pages of the given sizes; hasMore is true for every page but the last. */
    private static class PagedAdapter extends EnhanceRecyclerAdapter<String> {
        /**
         * The size of each page, indexed by pageIndex - 1 because pages count from 1.
         */
        final int[] pageSizes;
        final List<Integer> requestedPages = new ArrayList<>();
        /**
         * Raised in onLoadFinished, which runs after each load; awaitLoads waits on it.
         */
        int finishedLoads;

        PagedAdapter(int... pageSizes) {
            super(RuntimeEnvironment.getApplication(), 0, true);
            this.pageSizes = pageSizes;
        }

        @Override
        public boolean isLocalData() {
            return true;
        }

        @Override
        protected DataSource<String> loadData(Bundle extras) {
            // Records each requested page, so a test can show that no further request was made.
            requestedPages.add(pageIndex);
            DataSource<String> source = new DataSource<>();
            for (int i = 0; i < pageSizes[pageIndex - 1]; i++) {
                source.items.add(pageIndex + "-" + i);
            }
            // With sizes (3, 2), page 1 gives 1 < 2 (more), and page 2 gives 2 < 2 (false, the
            // last page).
            source.getPageInfo().hasMore = pageIndex < pageSizes.length;
            return source;
        }

        @Override
        protected int onLoadFinished(DataSource<String> source, boolean isLoadMore) {
            int count = super.onLoadFinished(source, isLoadMore);
            finishedLoads++;
            return count;
        }
    }

    /**
     * Sleeps and idles the main looper up to 500 × 5 ms = 2.5 s, then requires exactly the
     * expected number of finished loads.
     */
    private static void awaitLoads(PagedAdapter adapter, int loads) throws InterruptedException {
        for (int i = 0; i < 500 && adapter.finishedLoads < loads; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(loads, adapter.finishedLoads);
    }

    @Test
    public void refreshLoadsFirstPageAndLoadMoreAppendsNextOne() throws InterruptedException {
        PagedAdapter adapter = new PagedAdapter(3, 2);
        adapter.refresh(null);
        awaitLoads(adapter, 1);
        assertEquals(3, adapter.getItemCount());
        assertFalse(adapter.isLastPage());

        adapter.loadMore(null);
        awaitLoads(adapter, 2);
        assertEquals(5, adapter.getItemCount());
        // The items are 1-0, 1-1, 1-2, 2-0, 2-1, so index 4 is the second item of page 2.
        assertEquals("2-1", adapter.getItem(4));
        assertEquals(2, adapter.getPageIndex());
    }

    @Test
    public void stopsAfterPageWithoutMore() throws InterruptedException {
        PagedAdapter adapter = new PagedAdapter(3, 2);
        adapter.refresh(null);
        awaitLoads(adapter, 1);
        adapter.loadMore(null);
        awaitLoads(adapter, 2);
        assertTrue(adapter.isLastPage());

        // A loadMore after the last page requests nothing, so only pages 1 and 2 are ever
        // requested.
        adapter.loadMore(null);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter.requestedPages.size());
    }

    @Test
    public void stopsAfterEmptyPage() throws InterruptedException {
        // Page 2 is empty but still reports more (2 < 3); the empty page alone must end the
        // paging, so page 3 never loads.
        PagedAdapter adapter = new PagedAdapter(3, 0, 4);
        adapter.refresh(null);
        awaitLoads(adapter, 1);
        adapter.loadMore(null);
        awaitLoads(adapter, 2);
        assertTrue(adapter.isLastPage());
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void refreshReplacesLoadedPages() throws InterruptedException {
        PagedAdapter adapter = new PagedAdapter(3, 2);
        adapter.refresh(null);
        awaitLoads(adapter, 1);
        adapter.loadMore(null);
        awaitLoads(adapter, 2);

        // The refresh starts again from page 1, dropping page 2's items and the last-page flag.
        adapter.refresh(null);
        awaitLoads(adapter, 3);
        assertEquals(3, adapter.getItemCount());
        assertEquals(1, adapter.getPageIndex());
        assertFalse(adapter.isLastPage());
    }
}
