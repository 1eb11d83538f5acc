/*
 * Shows one ranking of stars in a single-column grid, with paging, load-state feedback and a
 * click-through to a web page per star. newInstance packs the rank type and report id into
 * arguments. onCreateView reads them back and calls initViews, which sets up the recycler view and
 * passes both values to StarRankAdapter. The adapter owns the data: load-more, refresh, retry and
 * reload all go through it, and it reports progress to the load-state view through a
 * LoadStateHelper. Both click paths open the star's hasMore link, or show a toast when there is
 * none.
 */
package com.dalneno.videopaper.star;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.corelib.analytics.Analytics;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.corelib.rv.LoadStateHelper;
import com.dalneno.corelib.rv.OnItemClickListener;
import com.dalneno.corelib.rv.OnLoadMoreListener;
import com.dalneno.corelib.widget.GridItemDecoration;
import com.dalneno.corelib.widget.LoadStateView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.CommonWebViewActivity;
import com.dalneno.videopaper.fragment.BaseFragment;
import com.dalneno.videopaper.star.adapter.StarRankAdapter;
import com.dalneno.videopaper.star.model.StarInfo;

public class StarRankFragment extends BaseFragment implements LoadStateView.OnRetryListener {

    /**
     * Rank types passed through to StarRankAdapter. StarRankActivity falls back to
     * RANK_TYPE_GENERAL when no type is given.
     */
    public static final int RANK_TYPE_KOREA = 1;//韩星榜
    public static final int RANK_TYPE_CHINA = 2;//华星榜
    public static final int RANK_TYPE_GENERAL = 3;//综合
    public static final int RANK_TYPE_DAILY = 4;//今日热播
    public static final int RANK_TYPE_NEW_POWER = 5;//明星势力
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.load_state_view)
    LoadStateView loadStateView;
    private int rankType;
    /**
     * -1 means no analytics id; both click handlers send an event only when this differs from -1.
     */
    private int reportId = -1;

    GridLayoutManager layoutManager;
    StarRankAdapter adapter;

    /**
     * Read once in initViews, when the LoadStateHelper is built. setRefreshLayout therefore only
     * takes effect if it is called before onCreateView.
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * Arguments stay with the fragment across recreation, and onCreateView reads rankType and
     * reportId back from them.
     */
    public static StarRankFragment newInstance(int rankType, int reportId){
        StarRankFragment fragment = new StarRankFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("rankType", rankType);
        bundle.putInt("reportId", reportId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("rankType", rankType);
        outState.putInt("reportId", reportId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.star_rank_list_with_swipe_list_netscroll, null);
        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments, rankType stays 0 and reportId stays -1. A bundle that lacks
            // either key gives 0 for that value.
            rankType = bundle.getInt("rankType");
            reportId = bundle.getInt("reportId");
        }

        initViews();

        return rootView;
    }

    private void initViews() {
                // A span count of 1 gives one column. The lookup returns 1 for every view type, so
                // each item takes a full row.
                layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        switch ((adapter.getItemViewType(position))) {
                            default:
                                return 1;
                        }
                    }
                });
                GridItemDecoration itemDecoration = new GridItemDecoration();
                itemDecoration.setSpacing(5,5,5, 5, true);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)recyclerView.getLayoutParams();
                // Adds 5 dp side margins. The cast holds only while the recycler view's parent
                // gives it FrameLayout.LayoutParams.
                params.leftMargin = params.rightMargin = DensityUtil.dip2px(getActivity(), 5.0F);
                recyclerView.setLayoutParams(params);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(itemDecoration);
                adapter = new StarRankAdapter(getActivity(), rankType, reportId);
                recyclerView.setAdapter(adapter);

                loadStateView.setBackgroundTransparent();
                loadStateView.setClickable(false);
                loadStateView.setOnRetryListener(this);

                pageIndex = adapter.getPage() + 1;
                adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        adapter.loadMore(null);
                    }
                });

                adapter.setLoadListener(new LoadStateHelper(loadStateView, refreshLayout));

                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup parent, View v, int position, int viewType) {
                        StarInfo starInfo = adapter.getStar(position);
                        // A null star, an empty hasMore, or hasMore equal to the text "null" all
                        // count as no link and show the star_rank_no_news toast.
                        if (starInfo != null && !TextUtils.isEmpty(starInfo.hasMore) && !"null".equals(starInfo.hasMore)) {
                            // The analytics event fires before the page opens, and only when a
                            // report id was given.
                            if (-1 != reportId) {
                                Analytics.onEvent(AppContext.getContext(), reportId, R.string.hot_search_star_click_item);
                            }

                            Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                            intent.putExtra("show_operate_bar", true);
                            // hasMore is handed to CommonWebViewActivity as the page to show, with
                            // the operate bar turned on.
                            intent.putExtra("webviewstrkey", starInfo.hasMore);
                            startActivity(intent);
                        } else {
                            Toast.makeText(AppContext.getContext(), R.string.star_rank_no_news, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                adapter.setOnStarClickListener(new StarRankAdapter.OnStarClickListener() {
                    @Override
                    public void onStarClick(int pos) {
                        // This path reads the adapter's star list by index and ignores positions
                        // past its end. It then applies the same link check as item clicks.
                        if(adapter.getStars()!=null && pos < adapter.getStars().size()){
                            StarInfo starInfo = adapter.getStars().get(pos);
                            if (starInfo != null && !TextUtils.isEmpty(starInfo.hasMore) && !"null".equals(starInfo.hasMore)) {
                                if (-1 != reportId) {
                                    Analytics.onEvent(AppContext.getContext(), reportId, R.string.hot_search_star_click_item);
                                }

                                Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                                intent.putExtra("show_operate_bar", true);
                                intent.putExtra("webviewstrkey", starInfo.hasMore);
                                startActivity(intent);
                            } else {
                                Toast.makeText(AppContext.getContext(), R.string.star_rank_no_news, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                // The first request goes out only after every listener is set, so the load-state
                // helper and the click handlers are already in place for it.
                adapter.refresh(null);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRetry() {
        // Retry from the load-state view and onReload both call refresh, the same request
        // initViews makes at start.
        adapter.refresh(null);
    }

    @Override
    public void onReload() {
        adapter.refresh(null);
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }
}
