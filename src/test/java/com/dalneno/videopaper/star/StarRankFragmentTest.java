/*
 * Loads the general star ranking into StarRankFragment inside a bare FragmentActivity, then checks
 * how the adapter folds the top three into one header row, what a tap on a ranked row does, and
 * how a row's rank label is derived from its adapter position. The first test polls the main
 * looper until the adapter has stars. The second test drives the adapter directly and needs no
 * loading.
 */
package com.dalneno.videopaper.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.star.adapter.StarRankAdapter;

import com.dalneno.videopaper.star.model.StarInfo;

import com.dalneno.corelib.init.AppInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The general star ranking, loaded from the stand-in server: the top three make one header row. */
@RunWith(RobolectricTestRunner.class)
public class StarRankFragmentTest {

    /** The home screen initialises the image loader before any list shows. */
    @Before
    public void initImageLoader() {
        // JUnit runs this before each test method, so both tests start with it done.
        AppInitializer.init();
    }

    @Test
    public void generalRankShowsTopThreeInHeaderAndOpensStarNews() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StarRankFragment fragment = StarRankFragment.newInstance(StarRankFragment.RANK_TYPE_GENERAL, -1);
        // commitNow attaches the fragment synchronously, so its views and adapter exist before the
        // polling loop reads them.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Polls up to 100 times at 50 ms, about 5 seconds, running queued main-thread work each
        // time until the loaded stars reach the adapter.
        for (int i = 0; i < 100 && fragment.adapter.getStars().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs any main-thread tasks still queued after the stars arrived, before
        // the row count is read.
        shadowOf(Looper.getMainLooper()).idle();

        // 12 stars: a title row, the header holding ranks 1-3, then ranks 4-12.
        assertEquals(11, fragment.adapter.getItemCount());
        // Position 0 is the title row, so position 1 is the header, and its third sub-star is rank
        // 3.
        StarInfo header = fragment.adapter.getStar(1);
        assertEquals(3, header.subStars.size());
        assertEquals("张三", header.subStars.get(2).name);
        // With ranks 1-3 in the header, position 2 is rank 4; the 12 stars give 1 title + 1 header
        // + 9 rows = 11 items.
        assertEquals("李四", fragment.adapter.getStar(2).name);
        assertTrue(fragment.adapter.isLastPage());

        // Rank 4 has no news page: a toast, no page opened.
        click(fragment.recyclerView, 2);
        assertEquals("暂无该明星的资讯", ShadowToast.getTextOfLatestToast());
        // A toast only, so no intent was queued.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Rank 5 has one: it opens in the web view.
        click(fragment.recyclerView, 3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The page's URL travels in the "webviewstrkey" extra.
        assertEquals("http://news.example/star/3_5.html", started.getStringExtra("webviewstrkey"));
    }

    @Test
    public void generalRankNumbersTheRowAfterTheHeaderFourth() {
        StarRankAdapter adapter = new StarRankAdapter(RuntimeEnvironment.getApplication(), StarRankFragment.RANK_TYPE_GENERAL, -1);
        adapter.setItems(Arrays.asList(new StarInfo(), new StarInfo()));
        BaseRecyclerViewHolder holder = adapter.onCreateHolder(new FrameLayout(RuntimeEnvironment.getApplication()), StarRankAdapter.ITEM_TYPE_NORMAL);
        // Position 2 with two items: title at 0, the header standing for ranks 1-3 at 1, so the
        // row at 2 must read "4".
        adapter.onBindHolder(holder, 2);
        assertEquals("4", ((TextView) holder.getView(R.id.tv_rank_index)).getText().toString());
    }

    private static void click(RecyclerView recyclerView, int position) {
        // Without a measure and layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null; 480 by 4000 is tall enough to lay
        // out the rows clicked here.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 4000);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
