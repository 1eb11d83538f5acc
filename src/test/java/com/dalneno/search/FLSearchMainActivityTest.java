/*
 * Checks the search home screen's hot-word block and recommendation list once their data has
 * arrived. Each test sets up the shared ImageLoader singleton and builds FLSearchMainActivity
 * through its full lifecycle. It then idles the main looper and sleeps in turn until the hot-word
 * layout shows, giving up after ten seconds. Word texts are gathered by walking the flow layout's
 * view tree with collectTexts, so the assertions do not depend on how each word is nested.
 */
package com.dalneno.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The search home shows the stand-in server's hot words and, the typed source being empty, the channel's recommendations. */
@RunWith(RobolectricTestRunner.class)
public class FLSearchMainActivityTest {

    @Test
    public void hotWordsAndRecommendsAreShown() throws Exception {
        // The screen loads images through this singleton, so it is configured before the activity
        // is built.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        FLSearchMainActivity activity = Robolectric.buildActivity(FLSearchMainActivity.class).setup().get();
        View hotWords = activity.findViewById(R.id.hotword_layout);
        RecyclerView recommends = (RecyclerView) activity.findViewById(R.id.hot_recommend_recycler_view);

        // The loop ends when the hot-word layout is visible and the recommendation adapter has
        // items, or when ten seconds pass; on timeout it simply falls through to the assertions,
        // which then report the failure.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline
                && (hotWords.getVisibility() != View.VISIBLE || recommends.getAdapter().getItemCount() == 0)) {
            // idle() runs every task queued on the main looper, which is where answers posted back
            // to the UI land; the short sleep gives work on other threads time to finish between
            // passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<String> words = new ArrayList<>();
        collectTexts((ViewGroup) activity.findViewById(R.id.hotword_flv), words);
        // Both top words are shown; a word without a url is left out.
        assertTrue(words.toString(), words.contains("动态壁纸") && words.contains("QQ微信主题"));
        assertFalse(words.contains("无链接词"));
        // 换一换: the next pair of top words.
        activity.findViewById(R.id.hotword_change_rl).performClick();
        // The second list is read right after the click without idling the looper, so the change
        // button must update the words synchronously in its click handler.
        List<String> next = new ArrayList<>();
        collectTexts((ViewGroup) activity.findViewById(R.id.hotword_flv), next);
        assertTrue(next.toString(), next.contains("猫咪壁纸") && !next.contains("QQ微信主题"));
        // main_channel.json holds ten resources, none of the typed source's type 1.
        assertEquals(10, recommends.getAdapter().getItemCount());
    }

    @Test
    public void changingPastTheEndKeepsTheTopWordsInTurn() throws Exception {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        FLSearchMainActivity activity = Robolectric.buildActivity(FLSearchMainActivity.class).setup().get();
        View hotWords = activity.findViewById(R.id.hotword_layout);
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && hotWords.getVisibility() != View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Three top words in turn: 0 1, 2 0, 1 2, then 0 1 again.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.hotword_change_rl).performClick();
        }
        List<String> words = new ArrayList<>();
        collectTexts((ViewGroup) activity.findViewById(R.id.hotword_flv), words);
        assertTrue(words.toString(), words.contains("动态壁纸") && words.contains("QQ微信主题"));
    }

    /**
     * Depth-first and in child order, each TextView child adds its text and each nested ViewGroup
     * is searched in turn. Other views are skipped, so wrapper layouts around the words do not
     * matter. Subclasses of TextView are collected as text too.
     */
    private static void collectTexts(ViewGroup group, List<String> texts) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                texts.add(((TextView) child).getText().toString());
            } else if (child instanceof ViewGroup) {
                collectTexts((ViewGroup) child, texts);
            }
        }
    }
}
