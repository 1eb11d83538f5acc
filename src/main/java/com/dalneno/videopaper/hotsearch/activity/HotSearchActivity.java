/*
 * Hosts the hot-search screen. onCreate inflates the layout and, on first creation only, adds a
 * HotSearchFragment under the tag "hot_search_fragment". After recreation it instead looks the
 * restored fragment up by that tag. It then logs a page-view event. start() launches the screen
 * from any Context.
 */
package com.dalneno.videopaper.hotsearch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.BaseTileActivity;
import com.dalneno.videopaper.hotsearch.fragment.HotSearchFragment;

/**
 * 热搜界面
 */

public class HotSearchActivity extends BaseTileActivity {
    /**
     * The fragment is added in onCreate on first creation; after recreation the restored instance is used.
     */
    HotSearchFragment hotSearchFragment = new HotSearchFragment();

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public boolean useStatusBarColor() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_search);
        if (savedInstanceState == null) {
            // Runs only when there is no saved state, because after recreation the restored
            // fragment already sits in the container and adding again would stack a second copy.
            getSupportFragmentManager().beginTransaction().add(R.id.rl_fragment_container, hotSearchFragment, "hot_search_fragment").commit();
        } else if (getSupportFragmentManager().findFragmentByTag("hot_search_fragment") instanceof HotSearchFragment) {
            hotSearchFragment = (HotSearchFragment) getSupportFragmentManager().findFragmentByTag("hot_search_fragment");
        }
        // Fires on every onCreate, so a recreation after rotation is counted as another view.
        Analytics.onEvent(AppContext.getContext(), 11000103, R.string.hot_search_pv);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HotSearchActivity.class);
        // NEW_TASK lets callers pass a non-Activity context, such as the application context,
        // without startActivity rejecting it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
