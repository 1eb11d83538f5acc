/*
 * Checks the list that HotSearchLoader.fetchHotSearchList returns: how many words are kept, their
 * order, their ranks and how image URLs are rewritten.
 */
package com.dalneno.videopaper.hotsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalneno.videopaper.hotsearch.data.HotWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Hot words of the hot-word service (stand-in server): types above 4 are dropped, relative images get the upload host. */
@RunWith(RobolectricTestRunner.class)
public class HotSearchLoaderTest {

    @Test
    public void keepsTypesUpToFourAndPrefixesRelativeImages() {
        // Called directly on the test thread, and the result is used at once.
        List<HotWord> words = HotSearchLoader.fetchHotSearchList();

        assertEquals(6, words.size());
        assertEquals("今日热点新闻", words.get(0).word);
        assertEquals("http://pic.example/upload/hot/1.png", words.get(0).imageUrl);
        // The second word's URL has no upload segment, unlike the first one.
        assertEquals("http://pic.example/hot/2.png", words.get(1).imageUrl);
        assertEquals("天气预报", words.get(2).word);
        assertEquals(4, words.get(2).rank);
        // The third word keeps rank 4 and has no image, which comes back as null rather than an
        // empty string.
        assertNull(words.get(2).imageUrl);
    }
}
