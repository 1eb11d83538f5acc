/*
 * Full weekly-ranking screen. start() launches it, and onCreate sets a back toolbar titled with
 * the weekly string and hosts one SearchWeeklyHotFragment in its container.
 */
package com.dalneno.videopaper.search.weeklyhot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.widget.ToolbarHelper;

/**
 * 动态壁纸周榜的完整榜单，由搜索页的周榜"查看榜单"进入
 */
public class SearchWeeklyHotActivity extends ActivityWithFloatView {

    public static void start(Context context) {
        IntentUtils.startActivity(context, new Intent(context, SearchWeeklyHotActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_weekly_hot_activity);
        ToolbarHelper.setUpBack(this, getString(R.string.hot_search_tab_video_wp_weekly));
        // Only a fresh create adds the fragment. After recreation the fragment manager restores
        // the earlier one, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment_container, SearchWeeklyHotFragment.newInstance(-1))
                    .commit();
        }
    }
}
