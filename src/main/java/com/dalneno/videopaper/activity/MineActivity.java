/*
 * Hosts the mine fragment below a toolbar that has a back arrow. onCreate inflates the layout,
 * binds the views, sets up the toolbar, adds the fragment only when no state was saved, and logs a
 * page view. onDestroy unbinds the views, and launch opens the screen in a new task.
 */
package com.dalneno.videopaper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.mine.MineFragment;
import com.dalneno.videopaper.widget.ToolbarHelper;

/**
 * 我的页面
 */

public class MineActivity extends BaseTileActivity {
    /**
     * Created with the activity instance; added in onCreate only when there is no saved state.
     */
    MineFragment mineFragment = new MineFragment();

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.toolbar_separator)
    View toolbarSeparator;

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

        setContentView(R.layout.activity_mine);
        ButterKnife.bind(this);
        // setupToolbar uses toolbar and toolbarSeparator, so it must run after ButterKnife.bind.
        setupToolbar();
        // After recreation the fragment manager restores the earlier fragment, so the fresh
        // mineFragment instance is left unattached.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.rl_fragment_container, mineFragment, "mine_fragment").commit();
        }
        // The event id is paired here with a string resource id, not a resolved string.
        Analytics.onEvent(getApplicationContext(), 11000166, R.string.mine_pv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void setupToolbar() {
        ToolbarHelper.setTitle(toolbar, "");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow behaves the same as the system back key.
                onBackPressed();
            }
        });
        // The separator is hidden in code each time the toolbar is set up.
        toolbarSeparator.setVisibility(View.GONE);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context,MineActivity.class);
        // addFlags keeps any flags already set, and NEW_TASK allows starting from a non-activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
