/*
 * Shows the measure calculation screen: a collapsing app bar over a constellation news list
 * fragment, plus a fortune card. onCreate inflates the layout, binds the views, adds the fragment
 * only on first creation, and ties the app bar's scroll offset to whether a compact news title is
 * visible. onResume refreshes the fortune card each time the screen comes back to the front, and a
 * page view event is logged on each onCreate.
 */
package com.dalneno.videopaper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.ucnews.ConstellationNewsListFragment;
import com.dalneno.weather.FLMainFortuneCard;

/**
 * 测算页面
 */

public class MeasureCalculationActivity extends BaseTileActivity {
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MeasureCalculationActivity.class);
        // NEW_TASK lets callers start this screen from a non-activity context, such as an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Bind(R.id.appbar_layout)
    AppBarLayout appBarLayout;

    @Bind(R.id.tv_title_news)
    View tvTitleNews;

    @Bind(R.id.main_fortune_card)
    FLMainFortuneCard mainFortuneCard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_measure_calculation);

        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout, and the listener below uses appBarLayout and tvTitleNews.
        ButterKnife.bind(this);

        // On recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            ConstellationNewsListFragment fragment = ConstellationNewsListFragment.newInstance();
            // The extras of the launching intent become the fragment's arguments unchanged;
            // launch() itself adds none.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, fragment, "constellation_news").commit();
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses; with a total scroll range of 300, an offset of -300 shows the title
                // and -150 hides it.
                if (verticalOffset == 0) {
                    //展开状态
                    tvTitleNews.setVisibility(View.GONE);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    //折叠状态
                    tvTitleNews.setVisibility(View.VISIBLE);
                } else {
                    //中间状态
                    tvTitleNews.setVisibility(View.GONE);
                }
            }
        });
        // Unlike the mine page, this passes the resolved string rather than the resource id.
        Analytics.onEvent(this, 11000107, getResources().getString(R.string.measure_calculation_page_view));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mainFortuneCard != null) {
            // Runs on every resume, including the first one right after onCreate.
            mainFortuneCard.onPersonalInfoSaved();
        }
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public boolean useStatusBarColor() {
        return true;
    }
}
