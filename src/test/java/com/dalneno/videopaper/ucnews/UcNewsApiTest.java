/*
 * Calls UcNewsApi.fetchChannelNews directly with a Robolectric context: a first channel page, then
 * the next page keyed by the last item of the first, and the empty and unknown channel cases. Each
 * call returns synchronously, so no looper work is needed.
 */
package com.dalneno.videopaper.ucnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.videopaper.ucnews.model.UcNewsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** UC channel news from the stand-in server: newest first, the next page older than the last grab time. */
@RunWith(RobolectricTestRunner.class)
public class UcNewsApiTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fetchesAChannelPageThenTheOlderOnes() {
        // A first page passes page 1, an empty recoid and a grab time of 0.
        DataSource<UcNewsItem> first = UcNewsApi.fetchChannelNews(context, UcNewsApi.UC_NEWS_TYPE_ENTERTAINMENT, 1, "", 0);
        assertEquals(4, first.items.size());
        assertEquals("娱乐新闻10", first.items.get(0).title);
        assertTrue(first.getPageInfo().hasMore);
        UcNewsItem last = first.items.get(3);
        assertEquals("娱乐新闻7", last.title);
        // A style-4 item carries no images.
        assertEquals(4, last.style);
        assertTrue(last.images.isEmpty());

        // The next page is keyed by the last item's recoid and grabTime, and starts right after
        // it: item 7 is followed by item 6.
        DataSource<UcNewsItem> second = UcNewsApi.fetchChannelNews(context, UcNewsApi.UC_NEWS_TYPE_ENTERTAINMENT, 2, last.recoid, last.grabTime);
        assertEquals("娱乐新闻6", second.items.get(0).title);
        UcNewsItem ad = second.items.get(2);
        assertEquals(8, ad.type);
        assertEquals("广告", ad.tagText);
        // The report URL stays a JSON array string rather than a parsed list.
        assertEquals("[\"http://partner.service.example/stat/report?ad=uc4\"]", ad.reportUrl);
        assertEquals("http://pic.example/uc/4.jpg?width=300&height=200", ad.images.get(0));
        // The expected width matches the width=300 query in the image URL.
        assertEquals(300, ad.imageWidth);
    }

    @Test
    public void noChannelMeansNoRequestAndAnUnknownOneNoItems() {
        // An empty channel returns null, not an empty result.
        assertNull(UcNewsApi.fetchChannelNews(context, "", 1, "", 0));
        DataSource<UcNewsItem> unknown = UcNewsApi.fetchChannelNews(context, "42", 1, "", 0);
        // An unknown channel still returns a DataSource, but with no items and no further page.
        assertTrue(unknown.items.isEmpty());
        assertTrue(!unknown.getPageInfo().hasMore);
    }
}
