/*
 * Shows a vertically paged feed of short videos and ad rows in a RecyclerView, and plays the row
 * that is snapped into view with one PlayerModel at a time. The presenter owns the item list and
 * the loading; this view hands that list to a MultiAdapter wrapped by a LoadMoreAdapter and gets
 * change notifications back through the notify methods. Playback starts in play(), which runs when
 * scrolling goes idle, when the page is shown again, or right after a CpDetailActivity launch.
 * Every start is gated by isPageShow(), which combines the resume, user-visible and hidden flags
 * kept by the lifecycle callbacks. Rows that attach to the window trigger like-state checks and
 * feed and text ad requests, and ad entries that get no fill are removed from the list.
 */
package com.draralio.sdk.ui.littlevideo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.draralio.sdk.common.util.MemoryCache;
import com.draralio.sdk.common.util.ToastUtil;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.report.UserEvent;
import com.draralio.sdk.report.UserPage;
import com.draralio.sdk.report.YLReport;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.core.littlevideo.LittleVideoAdViewHolder;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.comment.CommentManagerHelper;
import com.draralio.sdk.ui.comment.FragmentUtil;
import com.draralio.sdk.ui.comment.list.CommentFragment;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.ui.configs.ShareCallback;
import com.draralio.sdk.ui.configs.YLUIConfig;
import com.draralio.sdk.uibase.ui.BaseFragment;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreView;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;
import com.draralio.sdk.uibase.ui.widget.LoadingView;
import com.draralio.sdk.uibase.util.UiUtil;
import com.draralio.sdk.user.YLUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 短视频界面
 */
public class LittleVideoFragment extends BaseFragment implements LittleVideoContract.View, MultiAdapter.OnViewWindowListener {

    private static final String TAG = LittleVideoFragment.class.getSimpleName();
    private Context mContext;
    private LittleVideoContract.Presenter mPresenter;
    private MultiAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecycler;
    /**
     * Set only by onResume and onPause; it is one of the four conditions in isPageShow().
     */
    private boolean isResume;
    /**
     * Starts as true, so a fragment that never receives setUserVisibleHint still counts as
     * visible.
     */
    private boolean isVisibleToUser = true;
    /**
     * Counts idle scroll events that pass the swipe-report checks and is sent with each swipe
     * report; nothing resets it.
     */
    private int swipeNum = 0;
    /**
     * Last visible row seen by the previous swipe report, compared with the new one to choose next
     * or previous.
     */
    private int lastPosition = 0;
    /**
     * Holds either a direction flag (0 after a forward move, 1 after a backward move) or, when the
     * row stayed the same, that row's top edge in pixels from the previous report.
     */
    private int lastTop = 0;
    /**
     * Adapter position chosen by play(); it starts at 0, and the delayed start in play() replaces
     * 0 with the last completely visible row.
     */
    private int mCurrentPosition;
    private SwipeRefreshLayout mRefreshLayout;
    private LoadMoreView mLoadMoreView;
    private LoadMoreAdapter mLoadMoreAdapter;
    private LoadingView mLoadingView;
    private PlayerModel mPlayerModel;
    private Handler mHandler;
    private boolean mIsHidden;
    /**
     * The list given to the presenter, taken from the arguments or from a copy of
     * LittleVideoActivity.videoList.
     */
    private ArrayList mOldList;
    private UserCallback mUserCallback;
    private View mCommentParent;

    /**
     * Multiplier for the delay before play() binds the player (retryCount * 50 ms). It is reset to
     * 1 after each start.
     */
    private int retryCount = 1;
    /**
     * Task id returned by the player for the current video. A non-empty value lets the next idle
     * scroll send one swipe report, after which it is cleared.
     */
    private String nowTaskID = "";
    /**
     * Provider id of the last started video that had a provider; a video without one keeps the
     * previous value.
     */
    private String cpID = "";
    /**
     * Id of the video now bound to the player. The delayed start returns early when the holder's
     * video equals it, and clears it when the row is not a video holder.
     */
    private String nowVideoID = "";
    /**
     * Id of the video last picked by play(), checked before the player is released so that a video
     * still playing is not restarted. It is cleared when the delayed start finds the page hidden.
     */
    private String lastVideoID = "";
    private ShareCallback mShareCallback;

    public static LittleVideoFragment newInstance() {
        return new LittleVideoFragment();
    }

    /**
     * The list is stored as a Serializable under "list" and is read back in onActivityCreated.
     */
    public static Fragment newInstance(ArrayList mList) {
        LittleVideoFragment fragment = new LittleVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", mList);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A FROM_PAGE of "CpDetailActivity" makes onActivityCreated ignore "list" and take the items,
     * page, cp id and position from LittleVideoActivity's static fields.
     */
    public static Fragment newInstance(ArrayList mList, String frome) {
        LittleVideoFragment fragment = new LittleVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", mList);
        bundle.putString("FROM_PAGE", frome);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for initViews, which builds views from it, and for onActivityCreated, which casts
        // it to Activity for the presenter.
        mContext = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Stores the pager hint and then decides through isPageShow(), so a hint of true still
        // leaves the player paused while the fragment is paused or hidden.
        if (!isPageShow()) {
            pausePlayer();
        } else {
            resumePlayer();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.yl_fragment_little_video, container, false);
        initViews(view);
        initListener();
        // Posted so that it runs after layout, when the root view has a size. The ad size is set
        // in dp only when the first entry of the configured size is below 1 and both dimensions
        // are non-zero.
        view.post(new Runnable() {
                      @Override
                      public void run() {
                          if (LittleVideoConfig.getInstance().getAdSize()[0] < 1 && view.getWidth() != 0 && view.getHeight() != 0) {
                              YLUIConfig.getInstance().setlittleAdSize(UiUtil.px2dip(view.getContext(), view.getWidth()), UiUtil.px2dip(view.getContext(), view.getHeight()));
                          }
                      }
                  }
        );
        return view;
    }

    private void initViews(View view) {
        mCommentParent = view.findViewById(R.id.parent_comment);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRecycler = (RecyclerView) view.findViewById(R.id.rv_video);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecycler.setLayoutManager(mLayoutManager);
        // Row size changes do not resize the list itself.
        mRecycler.setHasFixedSize(true);
        // a changed row (its text ad arrived) is bound again in its own holder, where the player is
        ((SimpleItemAnimator) mRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        // Two rows are prefetched ahead of the snapped one.
        mLayoutManager.setItemPrefetchEnabled(true);
        mLayoutManager.setInitialPrefetchItemCount(2);
        // Each fling settles on a single row, so after an idle scroll the last completely visible
        // row is the one to play.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecycler);

        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        // Starts hidden; showError and the retry listener show it again.
        mLoadingView.dismiss();

        mAdapter = new MultiAdapter();
        // A holder set in LittleVideoConfig replaces the default one, and all the listeners below
        // are attached to whichever holder is used.
        LittleVideoViewHolder viewHolder = LittleVideoConfig.getInstance().getViewHolder();
        if (viewHolder == null) {
            viewHolder = new LittleVideoViewHolder();
        }
        viewHolder.setLayoutManager(mLayoutManager);
        viewHolder.setCommentListener(new LittleVideoViewHolder.LittleVideoCommentListener() {
            @Override
            public void onClickComment(MediaInfo mediaInfo) {
                // Shows the comment container and puts a CommentFragment for this video into it,
                // replacing any earlier one.
                mCommentParent.setVisibility(View.VISIBLE);
                CommentFragment fragment = CommentFragment.newInstance(mediaInfo.getVideo_id());
                fragment.setCommentType(LittleVideoConfig.getInstance().getCommentType().getValue());
                FragmentUtil.replace(R.id.parent_comment, getFragmentManager(), fragment);
            }
        });
        viewHolder.setOnLikeViewListener(new LittleVideoViewHolder.OnLikeViewListener() {
            @Override
            public void onSingleClick(RecyclerView.ViewHolder mHolder, int position) {
                // A single tap toggles pause and resume only when CommentManagerHelper.canBack
                // returns true for this fragment manager and the row is a video holder. The play
                // icon is shown while paused and hidden while playing.
                if (mHolder instanceof LittleVideoViewHolder.InnerViewHolder && CommentManagerHelper.canBack(getFragmentManager())) {
                    final LittleVideoViewHolder.InnerViewHolder holder = ((LittleVideoViewHolder.InnerViewHolder) mHolder);
                    if (null != mPlayerModel && holder.play != null) {
                        if (mPlayerModel.isPlaying()) {
                            holder.play.setVisibility(View.VISIBLE);
                            mPlayerModel.pause();
                        } else {
                            holder.play.setVisibility(View.GONE);
                            mPlayerModel.resume();
                        }
                    }
                    // A missing provider is reported as an empty id, together with the row's task
                    // id and a count of 0.
                    String provideId = holder.mediaInfo.getProvider() == null ? "" : holder.mediaInfo.getProvider().getId();
                    YLReport.instance().reportUserEvent(UserPage.PPLAY, UserEvent.CLICK_PLAYER, holder.mediaInfo.getTaskID(), provideId, holder.mediaInfo.getVideo_id(), 0);
                }
            }

            @Override
            public void onDoubleClick(final MediaInfo mediaInfo, final LittleVideoViewHolder.InnerViewHolder holder, final int position) {
                if (mediaInfo != null) {
                    String provideId = mediaInfo.getProvider() == null ? "" : mediaInfo.getProvider().getId();
                    YLReport.instance().reportUserEvent(UserPage.PPLAY, UserEvent.DOUBLE_CLICK_PLAYER, mediaInfo.getTaskID(), provideId, mediaInfo.getVideo_id(), 0);
                    // When the user is not logged in, a double tap only marks the video as liked
                    // on this device. It never unlikes, does not change the like count and does
                    // not call the presenter.
                    if (!YLUser.getInstance().isLogin()) {
                        if (!mediaInfo.isLike()) {
                            mediaInfo.setIsLike(1);
                            holder.updateInfo(mediaInfo);
                        }
                    } else {
                        //是否点过赞，点过就取消赞，没点过就点赞
                        ((LittleVideoPresenter) mPresenter).likeVideo(mediaInfo, position, new LittleVideoModel.LikeCallBack() {
                            @Override
                            public void likeCallBack(int position, MediaInfo mediaInfo) {
                                holder.updateInfo(mediaInfo);
                                //内存缓存
                                MemoryCache.getInstance().put(mediaInfo.getVideo_id(), mediaInfo);
                            }
                        });
                    }
                }
            }
        });
        viewHolder.setHeartListener(new LittleVideoViewHolder.LittleVideoLikeListener() {
            @Override
            public void onClickLike(MediaInfo mediaInfo, final LittleVideoViewHolder.InnerViewHolder holder, final int position) {
                if (mediaInfo != null) {
                    // Optimistic update: a fresh MediaInfo carries the flipped like flag, the
                    // count plus or minus one and the same comment count. For example, a liked
                    // video with like_num 10 shows as unliked with 9. The row's own mediaInfo is
                    // not changed here, and the presenter's callback later shows the real result.
                    MediaInfo info = new MediaInfo();
                    if (mediaInfo.isLike()) {
                        info.setIsLike(0);
                        info.setLike_num(mediaInfo.getLike_num() - 1);
                    } else {
                        info.setIsLike(1);
                        info.setLike_num(mediaInfo.getLike_num() + 1);
                    }
                    info.setComment_num(mediaInfo.getComment_num());
                    holder.updateInfo(info);
                    //是否点过赞，点过就取消赞，没点过就点赞
                    ((LittleVideoPresenter) mPresenter).likeVideo(mediaInfo, position, new LittleVideoModel.LikeCallBack() {
                        @Override
                        public void likeCallBack(int position, MediaInfo mediaInfo) {
                            holder.updateInfo(mediaInfo);
                            //内存缓存
                            MemoryCache.getInstance().put(mediaInfo.getVideo_id(), mediaInfo);
                        }
                    });
                }
            }
        });
        // Both video rows and ad rows are registered on the same MultiAdapter.
        mAdapter.register(viewHolder);
        LittleVideoAdViewHolder avh = new LittleVideoAdViewHolder();
        mAdapter.register(avh);
        mLoadMoreView = new LoadMoreView(mContext);
        // The LoadMoreAdapter wraps the MultiAdapter and adds the load-more footer. It is the
        // adapter set on the RecyclerView, so every change notification goes through it.
        mLoadMoreAdapter = new LoadMoreAdapter(mAdapter, mLoadMoreView);
        // Asks the LoadMoreAdapter to request more data while two rows are still left.
        mLoadMoreAdapter.setPreLoadNum(2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Used by notifyDataChanged to post the full refresh.
        mHandler = new Handler();
        // The presenter is created here, after onCreateView, so the listeners set in initListener
        // must not run before this point.
        mPresenter = new LittleVideoPresenter((Activity) mContext, this);
        String fromPage = "";
        if (getArguments() != null) {
            // A missing FROM_PAGE becomes an empty string, which selects the "list" argument
            // branch.
            fromPage = getArguments().getString("FROM_PAGE");
            fromPage = fromPage == null ? "" : fromPage;
            //来自cpdeatial页面
            if ("CpDetailActivity".equals(fromPage)) {
                //CpDetailActivity页面不需要显示刷新布局
                mRefreshLayout.setEnabled(false);

                // The new ArrayList holds the same element references as the static list. Changes
                // to items, such as the prid below, affect both lists, but adding or removing
                // items does not.
                ArrayList newList = new ArrayList();
                newList.addAll(LittleVideoActivity.videoList);
                mOldList = newList;
                mPresenter.setList(mOldList);

                // Each video item from the detail page gets the prid "10".
                for (Object o : newList) {
                    if (o instanceof MediaInfo) {
                        ((MediaInfo) o).setPrid("10");
                    }
                }
                //来自cpdeatial页面需要传递其他数据进去
                if (mPresenter instanceof LittleVideoPresenter) {
                    ((LittleVideoPresenter) mPresenter).setPageFrom(fromPage);
                    ((LittleVideoPresenter) mPresenter).setNowPage(LittleVideoActivity.nowPage);
                    ((LittleVideoPresenter) mPresenter).setCpId(LittleVideoActivity.cpId);
                }
            } else {
                // The argument is used only when it is an ArrayList; otherwise the presenter keeps
                // its own list.
                Object list = getArguments().get("list");
                if (list != null) {
                    if (list instanceof ArrayList) {
                        mOldList = (ArrayList) list;
                        mPresenter.setList(mOldList);//设置针对adapter的list
                    }
                }
            }
        }
        // The adapter is given the presenter's list before it is attached, so the first layout
        // already shows the passed-in items.
        mAdapter.set(mPresenter.getList());
        mRecycler.setAdapter(mLoadMoreAdapter);
        /*
        * 来自CpDetailActivity 需要立刻播放选中小视频
        * */
        if (mPresenter instanceof LittleVideoPresenter && "CpDetailActivity".equals(fromPage)) {
            // Jumps to the chosen row. Playback is posted so that it runs after the row has been
            // laid out, with scrolled set to false.
            mRecycler.scrollToPosition(LittleVideoActivity.nowPosition);
            mLoadingView.dismiss();
            mRecycler.post(new Runnable() {
                @Override
                public void run() {
                    play(LittleVideoActivity.nowPosition, false);
                }
            });
        }

        // Runs for both sources. The retry listener and refresh() use the same flags (true, true),
        // pull-to-refresh uses (false, true) and load-more uses (false, false).
        mPresenter.loadData(true, true);
    }

    private void initListener() {
        // Makes onViewAttachedToWindow and onViewDetachedFromWindow below receive row attach and
        // detach events.
        mAdapter.setViewWindowListener(this);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadData(false, true);
            }
        });

        mLoadMoreView.setClickLisener(new LoadMoreView.ClickListener() {
            @Override
            public void onClick() {
                // A tap on the footer shows it as loading before the request, so repeated taps see
                // the loading state.
                mLoadMoreView.show(LoadMoreView.Type.LOADING);
                mPresenter.loadData(false, false);
            }
        });
        mLoadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                mLoadingView.show();
                mPresenter.loadData(true, true);
            }
        });
        mLoadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadData(false, false);
            }

            @Override
            public boolean hasMoreData() {
                return mPresenter.hasMoreData();
            }

            @Override
            public boolean noData() {
                // Returns true for a null list as well as an empty one.
                return mPresenter.getList() == null || mPresenter.getList().size() <= 0;
            }

            @Override
            public void load(int status) {
                // Status 1 shows the footer as loading, 2 as no data, 3 hides it; any other value
                // is ignored.
                switch (status) {
                    case 1:
                        mLoadMoreView.show(LoadMoreView.Type.LOADING);
                        break;
                    case 2:
                        mLoadMoreView.show(LoadMoreView.Type.NODATA);
                        break;
                    case 3:
                        mLoadMoreView.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        mAdapter.setOnItemClickListener(new MultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Same toggle as the single-tap listener, but without a report.
                if (holder instanceof LittleVideoViewHolder.InnerViewHolder && CommentManagerHelper.canBack(getFragmentManager())) {
                    final LittleVideoViewHolder.InnerViewHolder holder1 = ((LittleVideoViewHolder.InnerViewHolder) holder);
                    if (null != mPlayerModel && holder1.play != null) {
                        if (mPlayerModel.isPlaying()) {
                            holder1.play.setVisibility(View.VISIBLE);
                            mPlayerModel.pause();
                        } else {
                            holder1.play.setVisibility(View.GONE);
                            mPlayerModel.resume();
                        }
                    }
                }
            }
        });

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Playback is posted so that it runs after the snap has settled, and it uses the
                // last completely visible row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            final int lastCompletelyVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                            play(lastCompletelyVisibleItemPosition, true);
                        }
                    });
                    // A swipe is reported only when the current position is within the list and a
                    // started video has left a task id.
                    if (mCurrentPosition >= 0 && mCurrentPosition < mPresenter.getList().size()) {
                        if (!TextUtils.isEmpty(nowTaskID)) {
                            int nowPosition = mLayoutManager.findLastVisibleItemPosition();
                            UserEvent userEvent = UserEvent.SWIPE_NEXT;
                            swipeNum += 1;
                            // Trace: moving from row 4 to row 5 reports SWIPE_NEXT and sets
                            // lastTop to 0, and moving from row 5 to row 4 reports SWIPE_PRE and
                            // sets lastTop to 1.
                            if (nowPosition > lastPosition) {
                                userEvent = UserEvent.SWIPE_NEXT;
                                lastTop = 0;
                            } else if (nowPosition < lastPosition) {
                                userEvent = UserEvent.SWIPE_PRE;
                                lastTop = 1;
                            } else {
                                /* 当滑动的位置（position）一样时吗就会对lastTop往上还是往下进行判断
                                以防lastTop为0一直都是swipe_next 反之也是一样的*/
                                View view = mLayoutManager.findViewByPosition(nowPosition);
                                // With no view for the row, the method returns without reporting.
                                // swipeNum has already been incremented, and nowTaskID stays set
                                // for the next idle scroll.
                                if (view == null) {
                                    return;
                                }
                                int tops = view.getTop();

                                // top变大视为向前滑动（pre），lastTop初始值为0
                                if (tops > lastTop) {
                                    userEvent = UserEvent.SWIPE_PRE;
                                } else {
                                    userEvent = UserEvent.SWIPE_NEXT;
                                }

                                if (lastTop == 0) {
                                    userEvent = UserEvent.SWIPE_NEXT;
                                }

                                lastTop = tops;
                            }
                            lastPosition = nowPosition;

                            YLReport.instance().reportUserEvent(UserPage.PPLAY, userEvent, nowTaskID, cpID, nowVideoID, swipeNum);
                            // Cleared so that further idle events on the same video send no report
                            // until play() starts another one.
                            nowTaskID = "";
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void notifyDataChanged() {
        if (null != mRefreshLayout) {
            // Stops the pull-to-refresh spinner, then posts the full refresh so that it does not
            // run during the current layout pass.
            mRefreshLayout.setRefreshing(false);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void notifyItemChange(final int position) {
        if (null != mRecycler) {
            // RecyclerView throws if the adapter is notified while it computes a layout, so in
            // that case the notification is posted to run afterwards. The three methods below
            // follow the same pattern.
            if (!mRecycler.isComputingLayout()) {
                mLoadMoreAdapter.notifyItemChanged(position);
            } else {
                mRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadMoreAdapter.notifyItemChanged(position);
                    }
                });
            }
        }
    }

    @Override
    public void notifyItemRangeInsert(final int positionStart, final int ItemCount) {
        if (null != mRecycler) {
            if (!mRecycler.isComputingLayout()) {
                mLoadMoreAdapter.notifyItemRangeInserted(positionStart, ItemCount);
            } else {
                mRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadMoreAdapter.notifyItemRangeInserted(positionStart, ItemCount);
                    }
                });
            }
        }
    }

    @Override
    public void notifyItemInsert(final int position) {
        if (null != mRecycler) {
            if (!mRecycler.isComputingLayout()) {
                mLoadMoreAdapter.notifyItemInserted(position);
            } else {
                mRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadMoreAdapter.notifyItemInserted(position);
                    }
                });
            }
        }
    }

    public void notifyItemRemove(final int position) {
        if (null != mRecycler) {
            if (!mRecycler.isComputingLayout()) {
                mLoadMoreAdapter.notifyItemRemoved(position);
            } else {
                mRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadMoreAdapter.notifyItemRemoved(position);
                    }
                });
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void showError(LoadingView.Type type) {
        if (null != mLoadingView) {
            mRecycler.setVisibility(View.VISIBLE);
            mRefreshLayout.setRefreshing(false);
            // A null type is treated as NONET.
            if (type == null) {
                type = LoadingView.Type.NONET;
            }
            // If items are already shown, a network error only changes the footer. Otherwise the
            // full-page loading view shows the type and the list is hidden unless the type is
            // DISMISS.
            if (!mPresenter.getList().isEmpty() && LoadingView.Type.NONET == type) {
                mLoadMoreView.show(LoadMoreView.Type.NONET);
            } else {
                mLoadingView.show(type);
                if (!LoadingView.Type.DISMISS.equals(type)) {
                    mRecycler.setVisibility(View.GONE);
                }
            }
            // A network error always shows a toast as well, in either branch.
            if (LoadingView.Type.NONET == type) {
                ToastUtil.show(mContext, R.string.yl_ub_fail_data);
            }
        }
    }

    @Override
    public void play(final int position, final boolean scrolled) {
        if (isPageShow()) {
            // Returns for -1, which the layout manager gives when no row is completely visible,
            // and for positions past the end of the list.
            if (position == -1 || mPresenter.getList().size() <= position) {
                return;
            }

            // Repeating the current position is ignored only when the player still holds that same
            // MediaInfo object; otherwise the row is started again.
            if (mCurrentPosition == position && mPresenter.getList().size() > mCurrentPosition) {
                Object pre = mPresenter.getList().get(mCurrentPosition);
                if (pre instanceof MediaInfo && mPlayerModel != null && mPlayerModel.getmLastMediaInfo() == pre) {
                    return;
                }
            }
            mCurrentPosition = position;

            Object object = mPresenter.getList().get(mCurrentPosition);

            if (object instanceof MediaInfo) {
                // The same video id that is still playing is not restarted, even when it sits at a
                // new position.
                if (lastVideoID.equals(((MediaInfo) object).getVideo_id()) && mPlayerModel != null && mPlayerModel.isPlaying()) {
                    return;
                }
                lastVideoID = ((MediaInfo) object).getVideo_id();
            }

            // The old player is released before the delayed start, so at most one PlayerModel is
            // playing.
            releasePlayer();

            mRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page may have been hidden during the delay. Clearing lastVideoID lets
                    // the same video start again later.
                    if (!isPageShow()) {
                        lastVideoID = "";
                        return;
                    }
                    //加载不获取焦点视频情况下，需要获取第一屏中显示多数的Item，并播放
                    if (mCurrentPosition == 0) {
                        RecyclerView.LayoutManager layoutManager = mRecycler.getLayoutManager();
                        if (null != layoutManager) {
                            // Position 0 is also the value used by resumePlayer when no player
                            // exists yet, so it is replaced with the row actually in view.
                            mCurrentPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                        }
                    }
                    RecyclerView.ViewHolder holder = mRecycler.findViewHolderForAdapterPosition(mCurrentPosition);
                    // Falls back to the deprecated layout-position lookup when no holder matches
                    // the adapter position.
                    if (holder == null) {
                        holder = mRecycler.findViewHolderForPosition(mCurrentPosition);
                    }

                    if (holder instanceof LittleVideoViewHolder.InnerViewHolder) {
                        final LittleVideoViewHolder.InnerViewHolder innerViewHolder = (LittleVideoViewHolder.InnerViewHolder) holder;
                        final MediaInfo mediaInfo = innerViewHolder.mediaInfo;
                        if (nowVideoID.equals(mediaInfo.getVideo_id())) {//重复点击也不继续往下走
                            return;
                        }

                        // A new PlayerModel is built for every start, on the layouts of the row
                        // being played; the previous one was released above.
                        mPlayerModel = new PlayerModel(innerViewHolder.playerLayout, innerViewHolder.stillLayout);
                        final RecyclerView.ViewHolder finalHolder = holder;
                        mPlayerModel.setOnMobileListener(new PlayerView.OnMobileListener() {
                            @Override
                            public void isMobileShow(boolean isMobileShow) {
                                ((LittleVideoViewHolder.InnerViewHolder) finalHolder).isMobileShow(isMobileShow);
                            }
                        });
                        // The task id from the player is stored both for the swipe report and on
                        // the MediaInfo, where the single-tap and double-tap reports read it.
                        String taskId = mPlayerModel.play(mediaInfo, new InnerUserCallback(innerViewHolder));
                        nowTaskID = taskId;
                        mediaInfo.setTaskID(nowTaskID);
                        if (mediaInfo.getProvider() != null) {
                            cpID = mediaInfo.getProvider().getId();
                        }

                        nowVideoID = mediaInfo.getVideo_id();
                        retryCount = 1;// 重置重试次数
                    } else {
                        nowVideoID = "";
                    }
                }
            }, retryCount * 50);
            // Runs right away with the requested position, whether or not the delayed start goes
            // on to play.
            mPresenter.preload(position + 1);
        }
    }

    private void pausePlayer() {
        if (mPlayerModel != null) {
            mPlayerModel.pause();
        }
    }

    private void resumePlayer() {
        if (isPageShow()) {
            if (mPlayerModel != null) {
                mPlayerModel.resume();
            } else {
                // Without a player yet, play(0) is called, and its delayed step maps 0 to the last
                // completely visible row.
                play(0, false);
            }
        }
    }

    private void releasePlayer() {
        if (mPlayerModel != null) {
            mPlayerModel.release();
        }
    }

    private boolean isPageShow() {
        // Every one of the four conditions must hold: resumed, the pager hint is visible, the
        // fragment is visible and it is not hidden.
        return isResume && isVisibleToUser && isVisible() && !mIsHidden;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof LittleVideoViewHolder.InnerViewHolder) {
            final LittleVideoViewHolder.InnerViewHolder innerViewHolder = (LittleVideoViewHolder.InnerViewHolder) viewHolder;
            ((LittleVideoPresenter) mPresenter).checkLike((MediaInfo) ((LittleVideoViewHolder.InnerViewHolder) viewHolder).heart.getTag(), viewHolder.getAdapterPosition(), new LittleVideoModel.LikeCallBack() {
                @Override
                public void likeCallBack(int position, MediaInfo mediaInfo) {
                    innerViewHolder.updateInfo(mediaInfo);
                }
            });
            // The attached row's index chooses which ad entries to request. For example, row 3
            // requests the entry at 4, while row 1 requests the entries at 0 and 2. A row not
            // found gives -1, which requests entry 0 twice.
            int index = mPresenter.getList().indexOf(innerViewHolder.mediaInfo);
            if (index <= 1) {
                requestNextAd(0);//靠前位置时预请求首个广告
            }
            index = index + 1;
            requestNextAd(index);

            Object obj = innerViewHolder.mediaInfo.getExtraEntity();
            // A video whose extra entity is an AdEntity also requests its text ad.
            if (obj instanceof AdEntity) {
                AdEntity entity = (AdEntity) obj;
                mPresenter.requestTextAd(entity);
            }
        }

        if (viewHolder instanceof LittleVideoAdViewHolder.InnerViewHolder) {
            final LittleVideoAdViewHolder.InnerViewHolder holder = (LittleVideoAdViewHolder.InnerViewHolder) viewHolder;
            // Any ad row that attaches asks the presenter for a feed ad, passing false.
            mPresenter.requestFeedAd(false);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof LittleVideoAdViewHolder.InnerViewHolder) {
            LittleVideoAdViewHolder.InnerViewHolder holder = (LittleVideoAdViewHolder.InnerViewHolder) viewHolder;
        }
    }

    @Override
    public void setPresenter(LittleVideoContract.Presenter presenter) {

    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        if (mPlayerModel != null) {
            // setNeedPlay(false) is set before pausing; onHiddenChanged does the same when the
            // fragment is hidden.
            mPlayerModel.setNeedPlay(false);
        }
        pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        resumePlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player and destroys every TTNativeExpressAd held as the load of an AdEntity
        // in the list, since the views showing them are gone.
        releasePlayer();
        if(mPresenter.getList()!=null){
            for (Object o : mPresenter.getList()) {
                if (o != null) {
                        if (o instanceof AdEntity) {
                            Object load = ((AdEntity) o).getLoad();
                            if (load != null && load instanceof TTNativeExpressAd) {
                                ((TTNativeExpressAd) load).destroy();
                            }
                        }
                    }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
        if (mIsHidden) {
            if (mPlayerModel != null) {
                mPlayerModel.setNeedPlay(false);
            }
            pausePlayer();
        } else {
            resumePlayer();
        }
    }

    public void refresh() {
        if (mPresenter != null && mRefreshLayout != null) {
            // Shows the spinner first, because notifyDataChanged and showError are what turn it
            // off.
            mRefreshLayout.setRefreshing(true);
            mPresenter.loadData(true, true);
        }
    }

    public void playNext() {
        // Runs only when an item exists after the current position.
        if (null != mLayoutManager && null != mPresenter && mCurrentPosition + 1 < mPresenter.getList().size()) {
            int position = mLayoutManager.findFirstVisibleItemPosition();
            View firstView = mLayoutManager.findViewByPosition(position);
            if (null != firstView) {
                // Scrolling by the first visible row's bottom edge brings the next row to the top.
                // For example, a row scrolled up by 400 px on a 1920 px screen has its bottom at
                // 1520, so the list scrolls 1520 px. Playback then follows from the idle-scroll
                // listener.
                int height = firstView.getBottom();
                mRecycler.smoothScrollBy(0, height, new AccelerateDecelerateInterpolator());
            }
        }
    }

    public LittleVideoFragment setUserCallBack(UserCallback userCallBack) {
        // Returns this so the call can be chained; the callback gets the first chance at every
        // player event.
        mUserCallback = userCallBack;
        return this;
    }

    private void preloadNextVideo(final PlayData data) {
        if (mCurrentPosition < mPresenter.getList().size() && data != null && !data.isHasPreload()) {
            // Once playback reaches 2000 on the PlayData's current position, the next video is
            // preloaded, and only once per PlayData because hasPreload is then set.
            if (data != null && data.getCurrentPos() >= 2000L) {
                int nextIndex = mCurrentPosition + 1;
                Object nextData = null;
                // 查找下一个视频条目
                for (; nextIndex < mPresenter.getList().size(); nextIndex++) {
                    nextData = mPresenter.getList().get(nextIndex);
                    if (nextData == null || nextData instanceof MediaInfo) {
                        break;
                    }
                }
                if (nextIndex < mPresenter.getList().size()) {
                    HttpProxy.getInstance().preLoad((MediaInfo) nextData);
                    data.setHasPreload(true);
                }
            }
        }
    }

    /**
     * Bound to the row the player was started in, so visibility changes always affect that row,
     * even after the user has scrolled away.
     */
    public class InnerUserCallback implements UserCallback {
        private final LittleVideoViewHolder.InnerViewHolder holder;

        public InnerUserCallback(LittleVideoViewHolder.InnerViewHolder innerViewHolder) {
            holder = innerViewHolder;
        }

        @Override
        public boolean event(int what, PlayData data, int arg1) {
            // A user callback that returns true consumes the event, and none of the handling below
            // runs.
            if (mUserCallback != null && mUserCallback.event(what, data, arg1)) {
                return true;
            }
            switch (what) {
                // Event 1 pauses the player again if the page is no longer shown.
                case 1:
                    if (!isPageShow()) {
                        pausePlayer();
                    }
                    break;
                case 2:
                    holder.play.setVisibility(View.GONE);
                    break;
                // Event 6 shows the still layout over the player and replays, provided a player
                // exists.
                case 6:
                    if (mPlayerModel != null) {
                        holder.stillLayout.setVisibility(View.VISIBLE);
                        mPlayerModel.replay();
                    }
                    break;
                case 9:
                    holder.stillLayout.setVisibility(View.GONE);
                    break;
                case 11:
                    // Event 11 hides the still layout only when the PlayData's own code is 3, but
                    // it tries a preload every time.
                    if (3 == data.getWhat()) {
                        holder.stillLayout.setVisibility(View.GONE);
                    }
                    preloadNextVideo(data);
                    break;
                default:
                    break;
            }
            // Returning false leaves the event to the player's default handling.
            return false;
        }
    }

    @Override
    public void onNoAD(AdEntity adEntity) {
        List list = mPresenter.getList();
        int index = list.indexOf(adEntity);
        if (index >= 0) {
            // Removing an entry at or after the current position shifts the later rows up. For
            // example, with the current position at 4, removing the ad at 5 moves the old row 6 to
            // 5, so the last completely visible row is played if it is a video.
            if(index >= mCurrentPosition){
                list.remove(index);
                notifyItemRemove(index);
                int currentVisible = mLayoutManager.findLastCompletelyVisibleItemPosition();
                if(currentVisible > -1 && currentVisible < list.size() && list.get(currentVisible) instanceof MediaInfo ){
                    play(currentVisible,false);
                }
            } else {
                // Entries before the current position are removed without restarting playback.
                list.remove(index);
                notifyItemRemove(index);
            }
        }
    }

    private void requestNextAd(int position){
        // Only positions inside the list that hold an AdEntity cause a feed ad request; anything
        // else is ignored.
        if (position < mPresenter.getList().size() && position >= 0) {
            Object data = mPresenter.getList().get(position);
            if (data != null && data instanceof AdEntity) {
                mPresenter.requestFeedAd((AdEntity) data);
            }
        }
    }
}
