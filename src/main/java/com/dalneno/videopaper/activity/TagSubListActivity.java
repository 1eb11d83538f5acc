/*
 * Shows a two-column, paged grid of items for one tag, with the title and query taken from the
 * launching intent. readIntentExtras packs the tag ids and stars flag into tagBundle, which the
 * adapter receives for the first load, pull-to-refresh, retry and load-more. It therefore has to
 * run before setupViews. Item taps are reported through DownloadSettings with a row-adjusted
 * position, avatar taps open that user's personal center, and a quick double tap on the toolbar
 * scrolls back to the top.
 */
package com.dalneno.videopaper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.rv.OnLoadMoreListener;
import com.dalneno.corelib.rv.LoadStateHelper;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.adapter.BaseAdAdapter;
import com.dalneno.videopaper.helper.DownloadSettings;
import com.dalneno.videopaper.personalcenter.PersonalCenterMainActivity;
import com.dalneno.videopaper.widget.ToolbarHelper;

import video.plugin.felink.com.lib_core_extend.base.BaseAppCompatActivity;

/**
 * 标签列表
 *
 */
public class TagSubListActivity extends BaseAppCompatActivity implements LoadStateView.OnRetryListener {


    /**
     * Keys a caller sets on the launching intent. EXTRA_TAG_IDS and EXTRA_TAG_STARS_LIST also key
     * the query bundle handed to the adapter.
     */
    public static final String EXTRA_TAG_TYPE = "extra_tag_type";
    public static final String EXTRA_TAG_NAME = "extra_tag_name";
    public static final String EXTRA_TAG_IDS = "extra_tag_ids";
    public static final String EXTRA_TAG_STARS_LIST = "extra_tag_stars_list";
    public static final String INTENT_TAG_FROM_TYPE_KEYWORDS = "INTENT_TAG_FROM_TYPE_KEYWORDS";
    public static final String INTENT_TAG_FROM_TYPE_PAGE_INDEX = "INTENT_TAG_FROM_TYPE_PAGE_INDEX";


    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.load_state_view)
    LoadStateView loadStateView;

    private BaseAdAdapter adapter;
    private GridLayoutManager layoutManager;

    private String tagIds;
    /**
     * Header size plus one, used by adjustPosition as the base of every reported click position.
     */
    private int headerCount;
    private int tagType;
    private String tagName;
    private boolean starsListOnly;
    /**
     * Built once in readIntentExtras and reused for every load, so all pages use the same query.
     */
    private Bundle tagBundle;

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
        setContentView(R.layout.activity_tag_sub_list);
        ButterKnife.bind(this);
        readIntentExtras();
        setupViews();
        setupRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the attached rows, starting at the first visible position and counting
        // recyclerView's child views. Item state changed while the screen was paused is then
        // redrawn.
        if (adapter != null) {
            int firstPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int itemCount = recyclerView.getChildCount();
            adapter.notifyItemRangeChanged(firstPosition, itemCount);

        }
    }

    private void setupRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (adapter != null) {
                    adapter.refresh(tagBundle);
                }
            }
        });
    }

    /**
     * A missing type becomes 0, missing name and ids become null, and a missing stars flag becomes
     * false. The bundle is built in every case.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        tagType = intent.getIntExtra(EXTRA_TAG_TYPE, 0);
        tagName = intent.getStringExtra(EXTRA_TAG_NAME);
        tagIds = intent.getStringExtra(EXTRA_TAG_IDS);
        starsListOnly = intent.getBooleanExtra(EXTRA_TAG_STARS_LIST, false);
        tagBundle = new Bundle();
        tagBundle.putString(EXTRA_TAG_IDS, tagIds);
        tagBundle.putBoolean(EXTRA_TAG_STARS_LIST, starsListOnly);
    }

    private void setupViews() {
        ToolbarHelper.setTitle(toolbar, tagName);
        setSupportActionBar(toolbar);
        //double click
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag instanceof Long) {
                    Long time = (Long) tag;
                    long current = System.currentTimeMillis();
                    if (current - time < 300 && recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                }
                v.setTag(System.currentTimeMillis());
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If onBackPressed throws, the stack trace is printed and the activity is finished
                // instead.
                try {
                    onBackPressed();
                } catch (Exception e){
                    e.printStackTrace();
                    finish();
                }
            }
        });

        // Vertical grid with two columns and 8 of spacing on each side of every item.
        layoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        GridItemDecoration itemDecoration = new GridItemDecoration();
        itemDecoration.setSpacing(8, 8, 8, 8);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new BaseAdAdapter(getApplicationContext(), R.layout.item_unit_card, 4);
        recyclerView.setAdapter(adapter);

        loadStateView.setBackgroundTransparent();
        loadStateView.setOnRetryListener(this);
        // Read after the adapter is created, so it reflects the adapter's headers at setup time.
        headerCount = adapter.getHeaderSize() + 1;
        adapter.setLoadListener(new LoadStateHelper(loadStateView, swipeRefreshLayout));
        //click
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, int viewType) {
                MaterialItem item = adapter.getItem(position);
                if (item != null) {
                    // The reported position is headerCount plus the row number, not the raw
                    // adapter position.
                    int reportPosition = adjustPosition(position, headerCount);
                    DownloadSettings.reportItemClick(item.id, item.name, item.coverUrl, item.videoUrl, item.type, adapter.getPageIndex(), item, reportPosition, tagIds, tagType);
                }
            }
        });
        //用户头像点击
        adapter.setOnItemChildClickListener(R.id.box_user_face, new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, int viewType) {
                MaterialItem item = adapter.getItem(position);
                if (item != null) {
                    Intent intent = new Intent();
                    intent.setClass(view.getContext(), PersonalCenterMainActivity.class);
                    intent.putExtra("uid", item.uid);
                    IntentUtils.startActivitySafely(view.getContext(), intent);
                }
            }
        });

        // Later pages use the same tagBundle, so load-more stays on this tag's query.
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.loadMore(tagBundle);
            }
        });

        // First load. After this, onRetry and pull-to-refresh are the only calls to refresh.
        adapter.refresh(tagBundle);
    }


    /**
     * For a non-negative position both branches give headerCount + position / spanCount. With a
     * span count of 2 and a headerCount of 3, position 5 gives row 2 and returns 5, and position 1
     * gives row 0 and returns 3.
     */
    private int adjustPosition(int position, int headerCount) {
        int offset = 0;
        int row = position / adapter.getSpanCount();
        if (row > 0) {
            offset = row;
        }
        if (offset != 0) {
            return headerCount + offset;
        }
        return headerCount;
    }

    /**
     * Retry after a load error reloads through refresh with the same bundle, as pull-to-refresh
     * does.
     */
    @Override
    public void onRetry() {
        adapter.refresh(tagBundle);
    }

    @Override
    public void onNothingButtonClick() {

    }
}
