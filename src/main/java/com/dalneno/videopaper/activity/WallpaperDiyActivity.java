/*
 * Loads up to 20 DIY topics on a background thread and shows them in a vertical list, with a load
 * state view for loading, error and empty states and pull to refresh. loadTopics is shared by the
 * first load, refresh and retry; its result is posted back to the UI thread, where onTopicsLoaded
 * replaces the contents of the topics list held by the adapter. On failure the old list stays, and
 * the error state shows only if nothing was loaded before.
 */
package com.dalneno.videopaper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.adapter.DiyTopicListAdapter;
import com.dalneno.videopaper.data.bean.DiyTopic;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.widget.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * DIY壁纸：DIY专题列表，每个专题显示前三个模板和“更多”
 */
public class WallpaperDiyActivity extends ActivityWithFloatView implements LoadStateView.OnRetryListener {

    /**
     * The same list instance is given to the adapter, so it is cleared and refilled in place
     * rather than reassigned.
     */
    private final List<DiyTopic> topics = new ArrayList<>();
    private DiyTopicListAdapter adapter;
    private LoadStateView loadStateView;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_sub_list);
        ToolbarHelper.setUpBack(this, getString(R.string.wallpaper_diy_title), true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DiyTopicListAdapter(this, topics);
        recyclerView.setAdapter(adapter);
        loadStateView = (LoadStateView) findViewById(R.id.load_state_view);
        loadStateView.setOnRetryListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTopics();
            }
        });
        // The loading state is shown only for the first load and for retries; a pull refresh shows
        // only the refresh spinner.
        loadStateView.setState(LoadStateView.STATE_LOADING);
        loadTopics();
    }

    private void loadTopics() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Always asks for page 1 with 20 items, so topics past the twentieth are not
                // shown.
                final DataSource<DiyTopic> source = ConfigManager.getDiyTopics(1, 20);
                // Views may only be changed on the UI thread, so the result is handed back there.
                AppContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onTopicsLoaded(source);
                    }
                });
            }
        });
    }

    private void onTopicsLoaded(DataSource<DiyTopic> source) {
        // Stops the refresh spinner in every case, failure included.
        swipeRefreshLayout.setRefreshing(false);
        if (source == null || !source.getStatus().isSuccess()) {
            if (topics.isEmpty()) {
                loadStateView.setState(LoadStateView.STATE_ERROR);
            }
            return;
        }
        // Clears only after a successful load, so a failed refresh keeps the topics already shown.
        topics.clear();
        topics.addAll(source.items);
        adapter.setFirstLoad(true);
        adapter.notifyDataSetChanged();
        // An empty successful result shows STATE_NOTHING; otherwise STATE_NONE.
        loadStateView.setState(topics.isEmpty() ? LoadStateView.STATE_NOTHING : LoadStateView.STATE_NONE);
    }

    @Override
    public void onRetry() {
        loadStateView.setState(LoadStateView.STATE_LOADING);
        loadTopics();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WallpaperDiyActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(context, intent);
    }
}
