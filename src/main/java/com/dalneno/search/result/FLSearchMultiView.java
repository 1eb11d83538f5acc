/*
 * Search results page with three sections: static wallpapers, QQ/WeChat backgrounds and videos.
 * Each section is filled by its own request for the current keyword. A pull to refresh, or
 * refresh(), starts all three requests on background threads. Each request posts its section
 * update to the handler created with the view and reports its result count through
 * MultiViewHandler. Zero counts are tallied, and when all three requests report zero the no-result
 * layout appears. QQ/WeChat beans are converted to static wallpaper beans so both wallpaper
 * sections use FLSearchMultiWallpaperView.
 */
package com.dalneno.search.result;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.bean.WallpaperQQWechatBean;
import com.dalneno.corelib.bean.WallpaperStaticBean;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.corelib.widget.CustomSwipeRefreshLayout;
import com.dalneno.search.R;
import com.dalneno.search.data.SearchDataSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FLSearchMultiView extends LinearLayout {
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout wallpaperLayout;
    private TextView wallpaperMoreView;
    private LinearLayout qqWechatWallpaperLayout;
    private TextView qqWechatWallpaperMoreView;
    private LinearLayout videoLayout;
    private TextView videoMoreView;
    /**
     * Receives clicks on the three "more" links. It may be null, and each click checks for that.
     */
    private ResultStateListener listener;
    private FLSearchMultiWallpaperView wallpaperView;
    private FLSearchMultiWallpaperView qqWechatWallpaperView;
    private FLSearchMultiVideoView videoView;
    private LinearLayout unresultLayout;

    /**
     * Bound to the thread that constructs the view, so section updates posted from the background
     * requests run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Holds this view only weakly, so a count message that arrives after the view is released is
     * dropped.
     */
    private MultiViewHandler weakHandler;
    /**
     * Replaced by the video request's list on each load and read again in the posted task.
     */
    private List<MaterialItem> videoList = new ArrayList<MaterialItem>();
    // number of requests that came back without results
    private int completedRequests = 0;
    private Context context;

    public FLSearchMultiView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void setSearchMultiView(ResultStateListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        View rootView = inflate(getContext(), R.layout.fl_search_multi_view, null);
        this.addView(rootView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        swipeRefreshLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        wallpaperLayout = (LinearLayout) rootView.findViewById(R.id.search_multi_wallpaper_layout);
        wallpaperMoreView = (TextView) rootView.findViewById(R.id.search_multi_wallpaper_more);
        // Every section and its "more" link start hidden. They appear only after a request returns
        // data.
        wallpaperLayout.setVisibility(GONE);
        wallpaperMoreView.setVisibility(GONE);
        qqWechatWallpaperLayout = (LinearLayout) rootView.findViewById(R.id.search_multi_qq_wechat_wallpaper_layout);
        qqWechatWallpaperMoreView = (TextView) rootView.findViewById(R.id.search_multi_qq_wechat_wallpaper_more);
        qqWechatWallpaperLayout.setVisibility(GONE);
        qqWechatWallpaperMoreView.setVisibility(GONE);
        videoLayout = (LinearLayout) rootView.findViewById(R.id.search_multi_video_layout);
        videoMoreView = (TextView) rootView.findViewById(R.id.search_multi_video_more);
        videoLayout.setVisibility(GONE);
        videoMoreView.setVisibility(GONE);

        // Looked up from this view rather than rootView. This works because rootView was just
        // added as a child.
        wallpaperView = (FLSearchMultiWallpaperView) findViewById(R.id.search_multi_wallpaper_view);
        qqWechatWallpaperView = (FLSearchMultiWallpaperView) findViewById(R.id.search_multi_qq_wechat_wallpaper_view);
        videoView = (FLSearchMultiVideoView) findViewById(R.id.search_multi_video_view);
        unresultLayout = (LinearLayout) rootView.findViewById(R.id.search_multi_unresult_layout);
        unresultLayout.setVisibility(GONE);

        wallpaperMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onResultStart();
            }
        });
        qqWechatWallpaperMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onResultLoaded();
            }
        });
        videoMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onResultEmpty();
            }
        });

        // Created once per view; the null check keeps an existing handler.
        if (weakHandler == null)
            weakHandler = new MultiViewHandler(this);
        initRefresh();
    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is set on a posted task, while the requests start
                // immediately.
                AppContext.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                loadData();
            }
        });
    }

    private void loadData() {
        // Resets the zero-result tally and hides the no-result layout before the new requests
        // start.
        completedRequests = 0;
        unresultLayout.setVisibility(GONE);

        //静态壁纸请求
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Each of the three requests asks for page 1 with 20 items. The keyword is read
                // from FLSearchResultView when the worker thread runs.
                DataSource dataSource = SearchDataSource.searchStaticWallpaper(context, FLSearchResultView.searchKeyword, 1, 20);
                if (dataSource != null && dataSource.items != null && dataSource.items.size() > 0) {
                    //壁纸结果
                    reportResultCount(dataSource.items.size());
                    // Unchecked cast; the items are treated as static wallpaper beans.
                    final List results = (List<WallpaperStaticBean>) dataSource.items;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showWallpapers(results);
                        }
                    });
                } else {
                    //无结果
                    reportResultCount(0);
                    //显示壁纸无结果
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showWallpapers(null);
                        }
                    });
                }
            }
        });

        //qq/微信背景图请求
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                DataSource dataSource = SearchDataSource.searchQQWechat(FLSearchResultView.searchKeyword, 1, 20);
                if (dataSource != null && dataSource.items != null && dataSource.items.size() > 0) {
                    //QQ壁纸结果
                    reportResultCount(dataSource.items.size());
                    final List results = (List<WallpaperQQWechatBean>) dataSource.items;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showQqWechatWallpapers(results);
                        }
                    });
                } else {
                    //无结果
                    reportResultCount(0);
                    //显示QQ/微信壁纸无结果
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showQqWechatWallpapers(null);
                        }
                    });
                }
            }
        });

        //视频请求
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                DataSource dataSource = SearchDataSource.searchVideo(FLSearchResultView.searchKeyword, 1, 20);
                if (dataSource != null && dataSource.items != null && dataSource.items.size() > 0) {
                    //视频结果
                    reportResultCount(dataSource.items.size());
                    // Kept in the field so the posted task can read it.
                    videoList = (List<MaterialItem>) dataSource.items;
                    //显示视频
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showVideos(videoList);
                        }
                    });
                } else {
                    //无结果
                    reportResultCount(0);
                    //显示视频无结果
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showVideos(null);
                        }
                    });
                }

                // Only the video request stops the refresh spinner, 200 ms after it finishes,
                // whether or not the wallpaper requests are done.
                AppContext.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 200);
            }
        });
    }

    private void reportResultCount(int count) {
        Message message = new Message();
        // 1 is the only message type MultiViewHandler acts on. The count is boxed into obj as an
        // Integer.
        message.what = 1;
        message.obj = count;
        weakHandler.sendMessage(message);
    }

    public void refresh() {
        loadData();
    }

    private void showWallpapers(List<WallpaperStaticBean> dataList) {
        if (dataList == null || dataList.size() == 0) {
            wallpaperLayout.setVisibility(GONE);
        } else {
            wallpaperLayout.setVisibility(VISIBLE);
            // The "more" link appears when over three wallpapers came back. The full list goes to
            // the wallpaper view either way.
            if (dataList.size() > 3) {
                wallpaperMoreView.setVisibility(VISIBLE);
            } else {
                wallpaperMoreView.setVisibility(GONE);
            }
            wallpaperView.setData(dataList, 8);
        }
    }

    private void showQqWechatWallpapers(List<WallpaperQQWechatBean> dataList) {
        if (dataList == null || dataList.size() == 0) {
            qqWechatWallpaperLayout.setVisibility(GONE);
        } else {
            qqWechatWallpaperLayout.setVisibility(VISIBLE);
            List<WallpaperStaticBean> staticBeanList = new ArrayList<WallpaperStaticBean>();
            for (int i = 0; i < dataList.size(); i++) {
                // Each QQ/WeChat bean is copied into a static bean so the shared wallpaper view
                // can show it.
                staticBeanList.add(toStaticBean(dataList.get(i)));
            }
            if (staticBeanList.size() > 3) {
                qqWechatWallpaperMoreView.setVisibility(View.VISIBLE);
            } else {
                qqWechatWallpaperMoreView.setVisibility(View.GONE);
            }
            qqWechatWallpaperView.setData(staticBeanList, 9);
        }
    }

    private void showVideos(List<MaterialItem> dataList) {
        if (dataList == null || dataList.size() == 0) {
            videoLayout.setVisibility(GONE);
        } else {
            videoLayout.setVisibility(VISIBLE);
            // At most four video cards show. With more than four results, the "more" link appears
            // and a subList view of the first four is passed. Example: 20 results give cards 0 to
            // 3 plus the link.
            if (dataList.size() > 4) {
                videoMoreView.setVisibility(VISIBLE);
                videoView.setData(dataList.subList(0, 4));
            } else {
                videoMoreView.setVisibility(GONE);
                videoView.setData(dataList);
            }
        }
    }

    /**
     * Counts only reports of zero or less; positive counts change nothing. When the third such
     * report arrives with zero, meaning all three requests came back empty, the no-result layout
     * shows. Example: wallpapers 0, QQ 5, videos 0 gives a tally of 2, so the layout stays hidden.
     */
    private void onCountReported(int count) {
        if (count <= 0) {
            this.completedRequests++;
            if (this.completedRequests == 3) {
                if (count == 0) {
                    unresultLayout.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Copies fields one by one, mapping resId to id. toQqWechatBean below does the reverse
     * mapping.
     */
    public static WallpaperStaticBean toStaticBean(WallpaperQQWechatBean wallpaperQQWechatBean) {
        WallpaperStaticBean wallpaperStaticBean = new WallpaperStaticBean();
        wallpaperStaticBean.id = wallpaperQQWechatBean.resId;
        wallpaperStaticBean.title = wallpaperQQWechatBean.title;
        wallpaperStaticBean.thumbUrl = wallpaperQQWechatBean.thumbUrl;
        wallpaperStaticBean.imageUrl = wallpaperQQWechatBean.imageUrl;
        wallpaperStaticBean.downloadUrl = wallpaperQQWechatBean.downloadUrl;
        wallpaperStaticBean.description = wallpaperQQWechatBean.description;
        wallpaperStaticBean.author = wallpaperQQWechatBean.author;
        wallpaperStaticBean.downloadCount = wallpaperQQWechatBean.downloadCount;
        wallpaperStaticBean.tags = wallpaperQQWechatBean.tags;
        wallpaperStaticBean.resType = wallpaperQQWechatBean.resType;
        return wallpaperStaticBean;
    }

    public static WallpaperQQWechatBean toQqWechatBean(WallpaperStaticBean wallpaperStaticBean) {
        WallpaperQQWechatBean wallpaperQQWechatBean = new WallpaperQQWechatBean();
        wallpaperQQWechatBean.resId = wallpaperStaticBean.id;
        wallpaperQQWechatBean.title  = wallpaperStaticBean.title;
        wallpaperQQWechatBean.thumbUrl  = wallpaperStaticBean.thumbUrl;
        wallpaperQQWechatBean.imageUrl  = wallpaperStaticBean.imageUrl;
        wallpaperQQWechatBean.downloadUrl = wallpaperStaticBean.downloadUrl;
        wallpaperQQWechatBean.description = wallpaperStaticBean.description;
        wallpaperQQWechatBean.author = wallpaperStaticBean.author;
        wallpaperQQWechatBean.downloadCount = wallpaperStaticBean.downloadCount;
        wallpaperQQWechatBean.tags = wallpaperStaticBean.tags;
        wallpaperQQWechatBean.resType = wallpaperStaticBean.resType;
        return wallpaperQQWechatBean;
    }

    private static class MultiViewHandler extends Handler {
        private WeakReference<FLSearchMultiView> viewRef;
        public MultiViewHandler(FLSearchMultiView multiView) {
            this.viewRef = new WeakReference<FLSearchMultiView>(multiView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The view may already be gone; in that case the message is ignored.
            FLSearchMultiView multiView = viewRef.get();
            if (multiView != null) {
                if (msg.what == 1) {
                    multiView.onCountReported((Integer) msg.obj);
                }
            }
        }
    }
}
