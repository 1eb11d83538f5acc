/*
 * A home-page LinearLayout that shows a rotating banner of hot search words, then either a star
 * ranking or a video ranking, then up to three news titles. The constructor inflates the layout,
 * binds the fields and calls loadData. loadData fetches everything on a worker thread through
 * ThreadUtils and posts each display step back to the UI thread. shouldShowStarRank reads the
 * cached launcher configuration and picks the rank panel; it also gates the news click handler and
 * the third news row. While attached, the view reloads whenever a network-connected event arrives,
 * and the getSearchView* methods report the search box's position and size as fractions of this
 * view's measured size.
 */
package com.dalneno.videopaper.hotsearch.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.bean.MaterialItem;
import com.dalneno.corelib.event.EventBus;
import com.dalneno.corelib.event.OnEventListener;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.util.DensityUtil;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.corelib.util.config.ConfigCache;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.corelib.widget.ScaleImageView;
import com.dalneno.corelib.widget.TextBannerView;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.hotsearch.HotSearchLoader;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.star.StarRankFragment;
import com.dalneno.videopaper.star.model.StarInfo;
import com.dalneno.videopaper.ucnews.UcNewsApi;
import com.dalneno.videopaper.ucnews.model.UcNewsItem;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 主页热搜
 */
public class HotSearchView extends LinearLayout implements OnEventListener {

    public static final int MAIN_POS_DEFAULT = 4;

    @Bind(R.id.layout_search)
    View searchLayout;
    @Bind(R.id.textBannerView)
    TextBannerView textBannerView;

    @Bind(R.id.layout_star_rank)
    View starRankLayout;
    @Bind(R.id.img_head_1)
    RoundedImageView starHead1;
    @Bind(R.id.img_head_2)
    RoundedImageView starHead2;
    @Bind(R.id.img_head_3)
    RoundedImageView starHead3;
    @Bind(R.id.tv_star_1)
    TextView starName1;
    @Bind(R.id.tv_star_2)
    TextView starName2;
    @Bind(R.id.tv_star_3)
    TextView starName3;
    @Bind(R.id.tv_influence_1)
    TextView starInfluence1;
    @Bind(R.id.tv_influence_2)
    TextView starInfluence2;
    @Bind(R.id.tv_influence_3)
    TextView starInfluence3;

    @Bind(R.id.layout_video_rank)
    View videoRankLayout;
    @Bind(R.id.iv_video_thumb_1)
    ScaleImageView videoThumb1;
    @Bind(R.id.iv_video_thumb_2)
    ScaleImageView videoThumb2;
    @Bind(R.id.iv_video_thumb_3)
    ScaleImageView videoThumb3;
    @Bind(R.id.tv_video_paly_num_1)
    TextView videoPlayNum1;
    @Bind(R.id.tv_video_paly_num_2)
    TextView videoPlayNum2;
    @Bind(R.id.tv_video_paly_num_3)
    TextView videoPlayNum3;

    @Bind(R.id.layout_news)
    View newsLayout;
    @Bind(R.id.layout_news_1)
    View newsLayout1;
    @Bind(R.id.layout_news_2)
    View newsLayout2;
    @Bind(R.id.layout_news_3)
    View newsLayout3;
    @Bind(R.id.tv_news_1)
    TextView newsTitle1;
    @Bind(R.id.tv_news_2)
    TextView newsTitle2;
    @Bind(R.id.tv_news_3)
    TextView newsTitle3;

    /**
     * Set through setNewsClickListener. It is invoked only from the handler that showNews installs
     * in star mode; while it is null, clicks do nothing.
     */
    private OnNewsClickListener newsClickListener;

    /**
     * Static, so all instances share one list. showNews refills it with the items whose titles it
     * displays. showNewsTitles clears it and adds nothing, so after that fallback it stays empty.
     */
    public static List<UcNewsItem> newsItems = new ArrayList<>();

    public interface OnNewsClickListener {
        void onNewsClick();
    }

    /**
     * The layout must be inflated before the bind call, because binding looks up its children.
     * loadData comes last so the bound fields exist before any UI callback touches them.
     */
    public HotSearchView(Context context) {
        super(context);
        inflate(getContext(), R.layout.view_home_page_hot_search, this);
        ButterKnife.bind(this, this);

        loadData();
    }

    /**
     * The three fetches run one after another on a single background task. Each UI update is
     * posted only when its data is non-empty, so a failed fetch leaves whatever the panel showed
     * before. The network event can start a second run while the first is still in progress.
     */
    private void loadData() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // A null result skips the banner update and also disables the news fallback
                // further down.
                final List<String> list = HotSearchLoader.getHotSearchWords();
                if (null != list) {
                    List<String> strings = new ArrayList<>();
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // The prefix resource is formatted with the 1-based position. The
                            // third word, for example, receives 3, followed by two spaces and the
                            // word itself.
                            String strPre = AppContext.getContext().getString(R.string.hot_search_word_prefix);
                            strings.add(String.format(strPre, (i + 1)) + "  " + list.get(i));
                        }
                    }

                    // View methods must run on the main thread, so each show step is posted there.
                    // The captured list is not modified after this point.
                    AppContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSearchWords(strings);
                        }
                    });
                }

                // The panel choice is re-read from the config on every load, so a changed config
                // takes effect on the next reload.
                if (shouldShowStarRank()) {
                    //star
                    final DataSource resp = ConfigManager.getStarRankList(StarRankFragment.RANK_TYPE_GENERAL, 0, 3);

                    if (resp != null && resp.items != null && resp.items.size() > 0) {
                        AppContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showStarRank(resp.items);
                            }
                        });
                    }
                } else {
                    //video
                    final DataSource response = ConfigManager.getVideoRankList(3);

                    if (response != null && response.items != null && response.items.size() > 0) {
                        AppContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showVideoRank(response.items);
                            }
                        });
                    }
                }

                //news
                final DataSource resp = UcNewsApi.fetchChannelNews(HotSearchView.this.getContext(), "", 0, "", 0);
                // Only a non-null, non-empty result goes to showNews. A null or empty result falls
                // through to the search-word fallback.
                if (resp != null && resp.items != null && resp.items.size() > 0) {
                    final ArrayList<UcNewsItem> newItems = new ArrayList<UcNewsItem>();
                    for (Iterator iterator = resp.items.iterator(); iterator.hasNext(); ) {
                        UcNewsItem ucNewsItem = (UcNewsItem) iterator.next();
                        // Items whose type is 8 are dropped. The rest keep their order, and
                        // showNews takes the first two or three of them. If every item is dropped,
                        // showNews still runs and clears the shared list.
                        if (ucNewsItem.type != 8) newItems.add(ucNewsItem);
                    }
                    AppContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNews(newItems);
                        }
                    });

                } else {
                    // When no news arrives, the raw hot search words themselves are shown as the
                    // news titles.
                    if (null != list) {
                        AppContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNewsTitles(list);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * An empty list leaves the banner holding its previous data.
     */
    private void showSearchWords(List<String> searchWords) {
        if (searchWords.size() > 0) {
            textBannerView.setDatas(searchWords);
        }
    }

    /**
     * Showing the star panel hides the video panel. Slots are filled in order, up to three; slots
     * beyond the list size keep whatever they showed before.
     */
    private void showStarRank(List<StarInfo> starRanks) {
        videoRankLayout.setVisibility(GONE);
        starRankLayout.setVisibility(VISIBLE);

        if (starRanks.size() > 0) {
            StarInfo starInfo = starRanks.get(0);
            starName1.setText(starInfo.name);
            starInfluence1.setText(starInfo.influence);
            ImageLoader.getInstance().displayImage(starInfo.avatarUrl, starHead1, ImageDisplayOptions.USER_ICON_OPTIONS);
        }
        if (starRanks.size() > 1) {
            StarInfo starInfo = starRanks.get(1);
            starName2.setText(starInfo.name);
            starInfluence2.setText(starInfo.influence);
            ImageLoader.getInstance().displayImage(starInfo.avatarUrl, starHead2, ImageDisplayOptions.USER_ICON_OPTIONS);
        }
        if (starRanks.size() > 2) {
            StarInfo starInfo = starRanks.get(2);
            starName3.setText(starInfo.name);
            starInfluence3.setText(starInfo.influence);
            ImageLoader.getInstance().displayImage(starInfo.avatarUrl, starHead3, ImageDisplayOptions.USER_ICON_OPTIONS);
        }
    }

    /**
     * The play count is shown as a plain decimal number, so 12345 appears as "12345".
     */
    private void showVideoRank(List<MaterialItem> videoRanks) {
        videoRankLayout.setVisibility(VISIBLE);
        starRankLayout.setVisibility(GONE);

        if (videoRanks.size() > 0) {
            MaterialItem materialItem = videoRanks.get(0);
            videoPlayNum1.setText(String.valueOf(materialItem.playCount));
            ImageLoader.getInstance().displayImage(materialItem.thumbUrl, videoThumb1, ImageDisplayOptions.CROP_CENTER_ITEM_OPTIONS);
        }
        if (videoRanks.size() > 1) {
            MaterialItem materialItem = videoRanks.get(1);
            videoPlayNum2.setText(String.valueOf(materialItem.playCount));
            ImageLoader.getInstance().displayImage(materialItem.thumbUrl, videoThumb2, ImageDisplayOptions.CROP_CENTER_ITEM_OPTIONS);
        }
        if (videoRanks.size() > 2) {
            MaterialItem materialItem = videoRanks.get(2);
            videoPlayNum3.setText(String.valueOf(materialItem.playCount));
            ImageLoader.getInstance().displayImage(materialItem.thumbUrl, videoThumb3, ImageDisplayOptions.CROP_CENTER_ITEM_OPTIONS);
        }

    }

    /**
     * Rows are only ever switched to visible here, never hidden. The third row and the click
     * handler both depend on star mode.
     */
    private void showNews(ArrayList<UcNewsItem> newsList) {
        newsItems.clear();
        if (newsList.size() > 0) {
            UcNewsItem item1 = newsList.get(0);
            newsLayout1.setVisibility(VISIBLE);
            newsTitle1.setText(item1.title);
            newsItems.add(item1);
        }
        if (newsList.size() > 1) {
            UcNewsItem item2 = newsList.get(1);
            newsLayout2.setVisibility(VISIBLE);
            newsTitle2.setText(item2.title);
            newsItems.add(item2);
        }
        if (shouldShowStarRank()) {
            newsLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newsClickListener != null) {
                        newsClickListener.onNewsClick();
                    }
                }
            });
        }

        // The third row appears only when width divided by height is at most 0.55. A 1080x1920
        // screen gives 0.5625, so the row is skipped; 1080x2340 gives about 0.46, so it is shown.
        // A height of 0 is treated like a wide screen.
        if (shouldShowStarRank()) {
            int w = DensityUtil.getScreenWidth(getContext());
            int h = DensityUtil.getScreenHeight(getContext());
            if (h == 0 || (((float) w / (float) h * 1.0f) > 0.55)) {

            } else {
                if (newsList.size() > 2) {
                    UcNewsItem item3 = newsList.get(2);
                    newsLayout3.setVisibility(VISIBLE);
                    newsTitle3.setText(item3.title);
                    newsItems.add(item3);
                }
            }
        }
    }

    /**
     * Mirrors showNews for plain strings. No click handler is installed here, and the shared item
     * list is left empty.
     */
    private void showNewsTitles(List<String> newsList) {
        newsItems.clear();
        if (newsList.size() > 0) {
            newsLayout1.setVisibility(VISIBLE);
            newsTitle1.setText(newsList.get(0));
        }
        if (newsList.size() > 1) {
            newsLayout2.setVisibility(VISIBLE);
            newsTitle2.setText(newsList.get(1));
        }
        if (shouldShowStarRank()) {
            int w = DensityUtil.getScreenWidth(getContext());
            int h = DensityUtil.getScreenHeight(getContext());
            if (h == 0 || (((float) w / (float) h * 1.0f) > 0.55)) {

            } else {
                if (newsList.size() > 2) {
                    newsLayout3.setVisibility(VISIBLE);
                    newsTitle3.setText(newsList.get(2));
                }
            }
        }
    }

    /**
     * Returns true when the rank-type key is missing (the -1 default) or is 0 or 1. Any other
     * value gives false. A missing config entry, or content that fails to parse, also gives false,
     * since isStar stays false.
     */
    private boolean shouldShowStarRank() {
        boolean isStar = false;
        final ConfigCache.ConfigItem config = ConfigCache.getInstance().getConfig("LauncherNewBaseConfiguration");
        if (config != null) {
            try {
                JSONObject json = new JSONObject(config.content);
                int rankType = json.optInt("home_page_rank_type", -1);
                if (rankType == -1) return true;
                isStar = rankType == 0 || rankType == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isStar;
    }

    /**
     * The banner animation runs only while the window is visible, so it does not keep cycling in
     * the background.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            textBannerView.startViewAnimator();
        } else {
            textBannerView.stopViewAnimator();
        }
    }

    /**
     * Registration is paired with the unregister call on detach, so events reach this view only
     * while it is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getInstance().register("event_net_state_connected", this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister("event_net_state_connected", this);
    }

    /**
     * Retries every fetch once the network comes back, for example when the constructor's first
     * load ran while offline.
     */
    @Override
    public void dealEvent(String name, Bundle b) {
        if ("event_net_state_connected".equals(name)) {
            loadData();
        }
    }

    public void setNewsClickListener(OnNewsClickListener newsClickListener) {
        this.newsClickListener = newsClickListener;
    }

    /**
     * Center x of the search box plus a 20dp offset, divided by this view's width. With the box at
     * x=40, a box width of 600, 20dp = 60px and a view width of 1080, the result is
     * (40+60+300)/1080 ≈ 0.37. It returns 0 before measurement.
     */
    public float getSearchViewCentX() {
        float cent = searchLayout.getX() + DensityUtil.dip2px(getContext(), 20) + (searchLayout.getMeasuredWidth() / 2);
        return getMeasuredWidth() > 0 ? (cent / (getMeasuredWidth() * 1.0f)) : 0;
    }

    /**
     * Same ratio for the vertical center, without any extra offset. The half height uses integer
     * division, so a height of 101 counts as 50.
     */
    public float getSearchViewCentY() {
        float cent = searchLayout.getY() + (searchLayout.getMeasuredHeight() / 2);
        return getMeasuredHeight() > 0 ? (cent / (getMeasuredHeight() * 1.0f)) : 0;
    }

    /**
     * Adds a 0.05 margin to the box's width ratio, so 600/1080 ≈ 0.556 becomes about 0.606.
     */
    public float getSearchViewW() {
        return getMeasuredWidth() > 0 ? ((searchLayout.getMeasuredWidth() / (getMeasuredWidth() * 1.0f)) + 0.05f) : 0;
    }

    /**
     * Adds a 0.02 margin to the box's height ratio. It returns 0 until this view has been
     * measured.
     */
    public float getSearchViewH() {
        return getMeasuredHeight() > 0 ? ((searchLayout.getMeasuredHeight() / (getMeasuredHeight() * 1.0f)) + 0.02f) : 0;
    }
}
