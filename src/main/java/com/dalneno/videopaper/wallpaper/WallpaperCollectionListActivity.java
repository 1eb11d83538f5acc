/*
 * Shows a two-column, pull-to-refresh list of wallpaper collections for one wallpaper type, read
 * from the launching intent. onCreate binds the views, reads the type into requestParams, builds
 * the grid and adapter, and starts the first load. It then logs a view event whose id depends on
 * the type. The same requestParams Bundle goes to every refresh, load-more and retry, so the
 * adapter always loads with this type.
 */
package com.dalneno.videopaper.wallpaper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.rv.LoadStateHelper;
import com.dalneno.corelib.rv.OnLoadMoreListener;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.ActivityWithFloatView;
import com.dalneno.videopaper.widget.ToolbarHelper;

public class WallpaperCollectionListActivity extends ActivityWithFloatView implements LoadStateView.OnRetryListener {

  private WallpaperCollectionAdapter adapter;
  private int wallpaperType = 1;

  private Bundle requestParams;
  /**
   * The same key the adapter reads in loadData and WallpaperHeaderView sets when it opens this
   * screen.
   */
  public static final String EXTRA_WALLPAPER_TYPE = "extra_wallpaper_type";

  @Bind(R.id.swipe_refresh_layout)
  SwipeRefreshLayout swipeRefreshLayout;
  @Bind(R.id.load_state_view)
  LoadStateView loadStateView;
  @Bind(R.id.recycler_view)
  RecyclerView recyclerView;
  @Bind(R.id.toolbar)
  Toolbar toolbar;

  private GridLayoutManager layoutManager;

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
    setContentView(R.layout.activity_wallpaper_sub_list);
    // Must come after setContentView so the annotated views exist to bind.
    ButterKnife.bind(this);

    // readIntent runs first because setupToolbarAndList starts a load with requestParams, and the
    // analytics call needs wallpaperType.
    readIntent();
    setupToolbarAndList();
    setupRefresh();
    Analytics.onEvent(this, 2 == wallpaperType ? 11000125 : 3 == wallpaperType ? 11000131 : 11000117, getResources().getString(R.string.wallpaper_view));
  }

  private void setupRefresh() {
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        if (adapter != null) {
          adapter.refresh(requestParams);
        }
      }
    });
  }

  private void readIntent() {
    wallpaperType = getIntent().getIntExtra(EXTRA_WALLPAPER_TYPE, 1);
    requestParams = new Bundle();
    requestParams.putInt(EXTRA_WALLPAPER_TYPE, wallpaperType);
  }

  private void setupToolbarAndList() {
    ToolbarHelper.setTitle(toolbar, getString(R.string.wallpaper_entrance_collection));
    setSupportActionBar(toolbar);
    // 双击标题栏回到顶部
    toolbar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final Object tag = v.getTag();
        if (tag instanceof Long) {
          Long lastTime = (Long) tag;
          if (System.currentTimeMillis() - lastTime < 300) {
            if (recyclerView != null) recyclerView.scrollToPosition(0);
          }
        }
        v.setTag(System.currentTimeMillis());
      }
    });
    toolbar.setNavigationIcon(R.drawable.ic_back);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // If onBackPressed throws, finish closes the activity instead.
        try {
          onBackPressed();
        } catch (Exception e) {
          e.printStackTrace();
          finish();
        }
      }
    });

    layoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
    GridItemDecoration gridItemDecoration = new GridItemDecoration();
    gridItemDecoration.setSpacing(10, 10, 10, 10);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(gridItemDecoration);
    adapter = new WallpaperCollectionAdapter(getApplicationContext());
    recyclerView.setAdapter(adapter);

    loadStateView.setBackgroundTransparent();
    loadStateView.setOnRetryListener(this);
    // Load results are reported to a LoadStateHelper built from the state view and the refresh
    // layout.
    adapter.setLoadListener(new LoadStateHelper(loadStateView, swipeRefreshLayout));
    adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        adapter.loadMore(requestParams);
      }
    });
    // The first load happens here, after all the listeners above are set.
    adapter.refresh(requestParams);
  }

  @Override
  public void onRetry() {
    // A retry from the load-state view reruns the refresh with the same params.
    adapter.refresh(requestParams);
  }

  @Override
  public void onNothingButtonClick() {
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
