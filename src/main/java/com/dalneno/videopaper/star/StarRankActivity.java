/*
 * Hosts one star ranking list under a toolbar with a back arrow. start builds the intent that
 * carries a rank type and a title. onCreate reads them back and, on a fresh launch, adds a
 * StarRankFragment under the tag star_rank, then puts the title on the toolbar. onActivityResult
 * looks up that same tag and forwards results to the fragment.
 */
package com.dalneno.videopaper.star;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.widget.ToolbarHelper;

public class StarRankActivity extends ActivityWithFloatView {
    public static final String EXTRA_RANK_TYPE = "extra_rank_type";
    public static final String EXTRA_RANK_TITLE = "extra_rank_title";
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_diy);

        ButterKnife.bind(this);
        // A missing extra falls back to RANK_TYPE_GENERAL. This includes the case where start got
        // a rank type of zero or less.
        int rankType = getIntent().getIntExtra(EXTRA_RANK_TYPE, StarRankFragment.RANK_TYPE_GENERAL);
        String title = getIntent().getStringExtra(EXTRA_RANK_TITLE);
        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second copy in the container.
        if (savedInstanceState == null) {
            // reportId -1 makes the fragment skip its analytics events on clicks.
            StarRankFragment fragment = StarRankFragment.newInstance(rankType, -1);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, fragment, "star_rank").commit();
        }

        ToolbarHelper.setTitle(toolbar, title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public boolean useStatusBarColor() {
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("star_rank");
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static void start(Context context, int rankType, String title) {
        Intent intent = new Intent(context, StarRankActivity.class);
        // NEW_TASK lets start be called with a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (rankType > 0) {
            intent.putExtra(StarRankActivity.EXTRA_RANK_TYPE, rankType);
        }
        intent.putExtra(StarRankActivity.EXTRA_RANK_TITLE, title);
        context.startActivity(intent);
    }
}
