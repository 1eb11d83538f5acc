/*
 * Follows SearchActivity from weekly hot videos through type-ahead words, a result view and the
 * history to the weekly-hot screen, and checks that an offline search only shows a toast. The
 * content layout holds one view at a time, swapped between a SearchHotWordAndHistoryView and an
 * FLSearchResultView, so the tests check the type of child 0. Asynchronous loads are awaited with
 * waitUntil. loaded first waits for a list to exist and then for an exact item count.
 */
package com.dalneno.videopaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalneno.corelib.init.AppInitializer;
import com.dalneno.search.result.FLSearchResultView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.search.SearchHotWordAndHistoryView;
import com.dalneno.videopaper.search.weeklyhot.SearchWeeklyHotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The older search: weekly hot videos, associate words for a typed word, its results, then the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * The application's shadow records the activities started from any context, such as the
     * weekly-hot screen.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Test
    public void typedWordSuggestsSearchesAndStaysInHistory() throws Exception {
        AppInitializer.init();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.search_activity_content_layout);
        // The weekly block is the rank header's parent; the list is looked up inside it so another
        // recycler_view on the screen is not matched.
        View weeklyBlock = (View) activity.findViewById(R.id.view_rank_layout).getParent();
        // main_videos.json: seven videos played this week, 1003 the most; a tap opens them all in the detail.
        tap(loaded(weeklyBlock, R.id.recycler_view, 7), 0);
        // The static sItems holds the list handed to the detail screen: all seven, with the
        // most-played 1003 first.
        assertEquals(7, VideoDetailActivity.sItems.size());
        assertEquals("1003", VideoDetailActivity.sItems.get(0).resId);

        // Searching with nothing typed stays on the hot words.
        activity.findViewById(R.id.search_activity_search_btn).performClick();
        assertTrue(content.getChildAt(0) instanceof SearchHotWordAndHistoryView);
        ((EditText) activity.findViewById(R.id.search_activity_search_edittext)).setText("动态");
        // The type-ahead words "动态" and "动态壁纸"; the second leads to its results.
        RecyclerView words = loaded(activity.getWindow().getDecorView(), R.id.search_activity_associate_words_recycler_view, 2);
        View associateLayout = activity.findViewById(R.id.search_activity_associate_words_layout);
        // The tap waits until the word layout is actually on screen.
        waitUntil(() -> associateLayout.isShown());
        tap(words, 1);
        assertTrue(content.getChildAt(0) instanceof FLSearchResultView);
        RecyclerView videos = (RecyclerView) content.findViewById(R.id.search_multi_video_view).findViewById(R.id.recycler_view);
        // The combined tab shows four of the matching videos.
        waitUntil(() -> videos.getAdapter().getItemCount() == 4);

        // Clearing the text goes back to the hot words, the search now first in the history.
        activity.findViewById(R.id.search_activity_search_edittext_clean_btn).performClick();
        assertTrue(content.getChildAt(0) instanceof SearchHotWordAndHistoryView);
        TextView history = (TextView) activity.findViewById(R.id.history1);
        assertTrue(history.isShown());
        // history1 holds the most recent search.
        assertEquals("动态壁纸", history.getText().toString());
        // A tap on the history searches again; back shows the hot words and history once more.
        history.performClick();
        assertTrue(content.getChildAt(0) instanceof FLSearchResultView);
        // Back from the results returns to the hot words and history instead of leaving the
        // screen.
        activity.onBackPressed();
        assertTrue(content.getChildAt(0) instanceof SearchHotWordAndHistoryView && history.isShown());

        activity.findViewById(R.id.view_rank_layout).performClick();
        Intent rank = app.getNextStartedActivity();
        assertEquals(SearchWeeklyHotActivity.class.getName(), rank.getComponent().getClassName());
        SearchWeeklyHotActivity weekly = Robolectric.buildActivity(SearchWeeklyHotActivity.class, rank).setup().get();
        loaded(weekly.getWindow().getDecorView(), R.id.recycler_view, 7);
    }

    @Test
    public void searchWithoutNetworkOnlySaysSo() {
        AppInitializer.init();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_activity_search_edittext)).setText("星空");
        activity.findViewById(R.id.search_activity_search_btn).performClick();
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        // Not even the hot-word view was added: the content layout has no child at all.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.search_activity_content_layout)).getChildCount());
    }

    private void tap(RecyclerView list, int position) {
        // The looper is idled after the click so work the click posts has run before the next
        // step.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView loaded(View parent, int id, int count) throws InterruptedException {
        waitUntil(() -> parent.findViewById(id) != null);
        RecyclerView list = (RecyclerView) parent.findViewById(id);
        // An exact count also fails if more items arrive than expected.
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /**
     * idleFor advances the main looper's clock by 50 ms, so delayed posts also run, unlike idle(),
     * which runs only tasks already due. The real sleep lets other threads make progress. After at
     * most 200 passes the condition is asserted, so a wait that never succeeds fails the test.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
