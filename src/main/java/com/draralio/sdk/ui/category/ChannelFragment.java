/*
 * Builds a two-part feed screen in code: a scrollable tab row filled from the channel list, and
 * below it a RecyclerView of the selected channel's videos with a load-more footer, covered by a
 * full-area loading view. Channels load first; selecting a tab empties the list and loads the
 * first page, and reaching the bottom appends further pages. mVideos is the one list shared by the
 * adapter, the load-more callbacks and the click handler. A request counter lets only the newest
 * response change state, so switching channels quickly cannot mix videos from two channels.
 */
package com.draralio.sdk.ui.category;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.draralio.sdk.entity.Channel;
import com.draralio.sdk.entity.ChannelList;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.request.YLFeedRequest;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.cp.PgcViewHolder;
import com.draralio.sdk.ui.video.VideoActivity;
import com.draralio.sdk.uibase.ui.BaseFragment;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreView;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道信息流：上方是频道标签，下方是选中频道的视频列表（滑到底部加载更多）。点击视频先交给
 * FeedConfig 的监听，未处理时打开播放页
 */
public class ChannelFragment extends BaseFragment {

    private TabLayout mTabs;
    private LoadingView mLoadingView;
    private final List<Channel> mChannels = new ArrayList<>();
    private final List<MediaInfo> mVideos = new ArrayList<>();
    private MultiAdapter mAdapter;
    private LoadMoreAdapter mLoadMoreAdapter;
    private LoadMoreView mLoadMoreView;
    private String mChannelId;
    /**
     * Set to false when a page comes back empty; reset to true on each fresh load.
     */
    private boolean mHasMore = true;
    /**
     * True while a request is out; it blocks further load-more calls but not a fresh load.
     */
    private boolean mLoading;
    /**
     * Incremented by every load; a response whose captured id differs from it is stale and
     * ignored.
     */
    private int mRequestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mTabs = new TabLayout(inflater.getContext());
        mTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        root.addView(mTabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        android.widget.FrameLayout body = new android.widget.FrameLayout(inflater.getContext());
        // Height 0 with weight 1 makes the body take all the vertical space left under the tabs.
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        RecyclerView recycler = new RecyclerView(inflater.getContext());
        recycler.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        body.addView(recycler, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingView = new LoadingView(inflater.getContext());
        // Added after the recycler so it draws over the list while loading or showing an error.
        body.addView(mLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mAdapter = new MultiAdapter();
        mAdapter.register(new VideoItem());
        // The adapter holds this same list object, so later changes to mVideos show after a notify
        // call without calling set again.
        mAdapter.set(mVideos);
        mAdapter.setOnItemClickListener(new MultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Positions outside mVideos are ignored.
                if (position < 0 || position >= mVideos.size()) {
                    return;
                }
                MediaInfo mediaInfo = mVideos.get(position);
                FeedConfig.OnClickListener listener = FeedConfig.getInstance().getOnItemClickListener();
                // The host's listener is asked first; only when none is set or it returns false
                // does the SDK open its own player.
                if (listener == null || !listener.onClick(view.getContext(), mediaInfo)) {
                    VideoActivity.start(view.getContext(), mediaInfo);
                }
            }
        });
        mLoadMoreView = new LoadMoreView(inflater.getContext());
        mLoadMoreAdapter = new LoadMoreAdapter(mAdapter, mLoadMoreView);
        mLoadMoreAdapter.setPreLoadNum(1);
        mLoadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ChannelFragment.this.load(false);
            }

            @Override
            public boolean hasMoreData() {
                return mHasMore;
            }

            @Override
            public boolean noData() {
                return mVideos.isEmpty();
            }

            @Override
            public void load(int status) {
                // Maps the adapter's status code to the footer: 1 shows loading, 2 shows no data,
                // any other value hides it.
                if (status == 1) {
                    mLoadMoreView.show(LoadMoreView.Type.LOADING);
                } else if (status == 2) {
                    mLoadMoreView.show(LoadMoreView.Type.NODATA);
                } else {
                    mLoadMoreView.dismiss();
                }
            }
        });
        mLoadMoreView.setClickLisener(new LoadMoreView.ClickListener() {
            @Override
            public void onClick() {
                // A tap on the footer asks for the next page again, which is how a failed
                // load-more is retried.
                load(false);
            }
        });
        mLoadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry repeats whichever step failed: the channel list if no channels are known
                // yet, otherwise a fresh load of the current channel.
                if (mChannels.isEmpty()) {
                    loadChannels();
                } else {
                    load(true);
                }
            }
        });
        recycler.setAdapter(mLoadMoreAdapter);
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tags hold the Channel objects set in loadChannels; the id taken here is what
                // every following load uses.
                mChannelId = ((Channel) tab.getTag()).getId();
                load(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // No videos load until a tab is selected.
        loadChannels();
        return root;
    }

    private void loadChannels() {
        // Shows the loading state until the channel request returns.
        mLoadingView.show();
        YLFeedRequest.instance().getChannels(new NSubscriber<ChannelList>() {
            @Override
            public void onError(Throwable e) {
                mLoadingView.show(LoadingView.Type.NONET);
            }

            @Override
            public void onNext(ChannelList channelList) {
                // A null list and empty data both show the no-data state, and any existing tabs
                // are left in place.
                if (channelList == null || channelList.getData() == null || channelList.getData().isEmpty()) {
                    mLoadingView.show(LoadingView.Type.NODATA);
                    return;
                }
                mChannels.clear();
                mChannels.addAll(channelList.getData());
                // Old tabs are removed first so a repeated load does not duplicate them. Adding a
                // tab to an empty TabLayout selects it, which fires onTabSelected and starts the
                // first video load.
                mTabs.removeAllTabs();
                for (Channel channel : mChannels) {
                    mTabs.addTab(mTabs.newTab().setText(channel.getName()).setTag(channel));
                }
            }
        });
    }

    /**
     * first：切换频道或重试时从头加载（load_type 0），否则加载更多（2）
     */
    private void load(final boolean first) {
        // A load-more is dropped while any request is pending; a fresh load always proceeds, and
        // the id bump below makes the earlier request's response ignored.
        if (mLoading && !first) {
            return;
        }
        mLoading = true;
        // Captured so the response can be checked against the channel that was selected when it
        // was sent.
        final String channelId = mChannelId;
        final int requestId = ++mRequestId;
        if (first) {
            // A fresh load empties the list at once so the previous channel's videos are not shown
            // while the new ones load.
            mVideos.clear();
            mHasMore = true;
            mLoadMoreAdapter.notifyDataSetChanged();
            mLoadingView.show();
        }
        YLFeedRequest.instance().feedList(channelId, first ? 0 : 2, new NSubscriber<MediaList>() {
            @Override
            public void onError(Throwable e) {
                // Stale responses leave mLoading alone, since a newer request now owns it.
                if (requestId != mRequestId) {
                    return;
                }
                mLoading = false;
                // With nothing listed the error uses the full-area view; with items already listed
                // only the footer shows it, so the list stays visible.
                if (mVideos.isEmpty()) {
                    mLoadingView.show(LoadingView.Type.NONET);
                } else {
                    mLoadMoreView.show(LoadMoreView.Type.NONET);
                }
            }

            @Override
            public void onNext(MediaList mediaList) {
                if (requestId != mRequestId) {
                    return;
                }
                mLoading = false;
                // The page is also dropped if mChannelId no longer matches the channel it was
                // requested for.
                if (!channelId.equals(mChannelId)) {
                    return;
                }
                List<MediaInfo> data = mediaList == null || mediaList.getData() == null ? new ArrayList<MediaInfo>() : mediaList.getData();
                // An empty page ends paging. For example, a page of 10 appends 10 and paging
                // continues, while a page of 0 sets mHasMore to false and the adapter stops asking
                // for more.
                mHasMore = !data.isEmpty();
                mVideos.addAll(data);
                mLoadMoreAdapter.notifyDataSetChanged();
                // The full-area view is dismissed once anything is listed and shows no-data only
                // if the list is still empty.
                mLoadingView.show(mVideos.isEmpty() ? LoadingView.Type.NODATA : LoadingView.Type.DISMISS);
            }
        });
    }

    /**
     * Binds each MediaInfo row through PgcViewHolder.
     */
    private static class VideoItem extends ItemViewHolder<MediaInfo, PgcViewHolder> {
        @Override
        public PgcViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return (PgcViewHolder) PgcViewHolder.createViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(PgcViewHolder holder, int position, MediaInfo data) {
            holder.bindData(data);
        }
    }
}
