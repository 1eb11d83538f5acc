/*
 * Checks that InfoNewsNetOptApi.getNewsList parses a page of news cards, drops ad entries and
 * exposes the server's next-page address. The first page's nextPage is fed back in to fetch the
 * second page. It also checks that a host that cannot be reached comes back as a network problem
 * with an empty list, not an exception.
 */
package com.baidu.screenlock.core.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.screenlock.core.common.model.InfoNewsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lock screen's news card list, paged by the next-page address the server gives. */
@RunWith(RobolectricTestRunner.class)
public class InfoNewsNetOptApiTest {

    private final Context context = RuntimeEnvironment.application;

    @Test
    public void newsPagesSkipAdsAndFollowTheNextPageAddress() {
        ServerResult<InfoNewsItem> first = InfoNewsNetOptApi.getNewsList(context, "http://news.example/api/?act=501&cAct=604&id=1&pi=1&assemble=5");
        assertTrue(first.getCsResult().isRequestOK());
        // The third entry of the page is an ad and is left out.
        assertEquals(2, first.itemList.size());
        assertEquals("今日天气晴好，适合出行", first.itemList.get(0).text);
        assertEquals("新闻网", first.itemList.get(0).bottom_left);
        // nextPage is the server-given address of page 2 and is used as is for the next call.
        assertTrue(first.nextPage.contains("pi=2"));

        ServerResult<InfoNewsItem> second = InfoNewsNetOptApi.getNewsList(context, first.nextPage);
        assertEquals(2, second.itemList.size());
        // An empty nextPage marks the last page, so callers stop paging there.
        assertEquals("", second.nextPage);
    }

    @Test
    public void anUnreachableServerIsReportedAsANetworkProblem() {
        // The .invalid top-level domain is reserved and never resolves, so the request cannot
        // reach a server.
        ServerResult<InfoNewsItem> result = InfoNewsNetOptApi.getNewsList(context, "http://nowhere.invalid/api/?act=501");
        assertTrue(result.getCsResult().isbNetworkProblem());
        assertFalse(result.getCsResult().isRequestOK());
        // The list is empty rather than null, so callers can iterate without a check.
        assertEquals(0, result.itemList.size());
    }
}
