/*
 * Fills a two-column staggered grid with wallpaper entries that sit under one full-width header
 * row holding an advert banner carousel. Adapter position 0 is always the header (view type 1),
 * and every later position maps to data index position-1 (view type 2) through getItem,
 * getItemCount and getItemViewType. loadData fetches each page, and on page 1 it also rebuilds the
 * banner list on a worker thread, then posts notifyItemChanged(0) so the header rebinds. Each
 * loaded page passes through onLoadFinished, which drops advert slots that have no advert, and
 * through addIfNew, which rejects repeated video ids until refresh clears them.
 */
package com.dalneno.videopaper.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dian91.ad.AdvertSDKManager;
import com.dalneno.corelib.app.AppContext;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerAdapter;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.rv.ItemFilter;
import com.dalneno.corelib.util.ListUtils;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.banner.BannerData;
import com.dalneno.videopaper.banner.BannerView;
import com.dalneno.videopaper.payment.PriceFormatter;
import com.dalneno.videopaper.wallpaper.WallpaperHeaderView;
import com.dalneno.videopaper.wallpaper.model.WallpaperContent;
import com.dalneno.videopaper.widget.gifimageview.ScaleGifImageView;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingData;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WallpaperVideoAdapter extends EnhanceRecyclerAdapter implements ItemFilter<WallpaperContent> {

    private ArrayList<CommonSlidingData> banners;
    private BannerView bannerView;
    private Handler handler = new Handler();
    /**
     * getViewType returns 0 for every input, while getLayoutId maps type 1 to the header layout
     * and type 2 to the staggered item layout; any other type yields 0.
     */
    private static BaseRecyclerAdapter.LayoutProvider layoutProvider = new BaseRecyclerAdapter.LayoutProvider() {
        @Override
        public int getViewType(int viewType) {
            return 0;
        }

        @Override
        public int getLayoutId(int type) {
            int result = 0;
            switch (type) {
                case 1:
                    result = R.layout.wallpaper_header_item;
                    break;
                case 2:
                    result = R.layout.wallaper_video_staggered_item;
                    break;
            }
            return result;
        }
    };

    /**
     * Field initializers, including columnWidth = 0, run before this body, so the width computed
     * here is not overwritten.
     */
    public WallpaperVideoAdapter(Context context) {
        super(context, layoutProvider);
        this.context = context;
        setItemFilter(this);
        setLoadMoreEnabled(true);
        // Each column is half the screen width left after a 30dp margin; for example, a 1080px
        // screen with 30dp = 90px gives (1080 - 90) / 2 = 495px.
        columnWidth = (LockScreenUtil.getCurrentScreenWidth(context) - LockScreenUtil
                .dip2px(context, 30)) / 2;
    }

    @Override
    public boolean hasHeaderView() {
        return true;
    }

    @Override
    public BaseRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder =  super.onCreateHolder(parent, viewType);

        // Only the header holder gets the full-span layout and a banner; item holders come back
        // from the base class untouched.
        if(1 == viewType){
            //View头部，都要占满一行
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // Without full span, the staggered layout would put the header in one of the two
            // columns.
            layoutParams.setFullSpan ( true );
            holder.itemView.setLayoutParams(layoutParams);

            LinearLayout bannerLayout = (LinearLayout) holder.getView(R.id.banner_layout);
            // The banner is the screen width minus 20dp at a 2:1 ratio; for example, 1060px wide
            // gives 530px high.
            final int width = LockScreenUtil.getCurrentScreenWidth ( context )
                    - LockScreenUtil.dip2px ( context, 20 );
            //广告imageView的高宽比例:长：高 = 2：1
            int height = width * 1 / 2;
            // Kept in a field so bindHeader and the banner reload can reach it; if the header
            // holder is created again, the field points to the newest banner.
            bannerView = new BannerView(context, width, height);
            bannerView.setClickEvent(11000119);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                    width * 1 / 2);
            bannerLayout.addView(bannerView, params);
        }

        return holder;
    }

    private int columnWidth = 0;
    @Override
    public void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        super.onBindHolder(holder, position);

        // getItem already subtracts one for the header, so this is the data item for this adapter
        // position.
        final WallpaperContent wallpaperContent = getItem(position);
        switch (holder.getViewType()){
            case 1:
                bindHeader(holder);
                break;
            case 2:
                // Passes the data index rather than the adapter position, so the every-third-GIF
                // rule counts from the first wallpaper: adapter positions 1, 4 and 7 are data
                // indexes 0, 3 and 6.
                bindWallpaperItem(holder, position-1, wallpaperContent);
                break;
        }
    }


    /**
     * Until the first-page worker thread has filled it, banners can still be null here; the rebind
     * posted by loadData supplies the real list later.
     */
    private void bindHeader(BaseRecyclerViewHolder holder){
        holder.setVisibility(R.id.entrance_layout, View.VISIBLE);
        if (bannerView != null) {
            bannerView.setBannerData(banners);
            bannerView.startAutoScroll();
        }

        WallpaperHeaderView wallpaperHeaderView = (WallpaperHeaderView) holder.getView(R.id.header_view);
        wallpaperHeaderView.setWallpaperType(2);
    }

    /**
     * Returns null rather than an empty list when there are no adverts, and copies each advert's
     * id, name, link and picture URL into one BannerData, keeping input order.
     */
    private ArrayList<CommonSlidingData> buildBanners(Context context, List<AdvertSDKManager.AdvertInfo> infos) {
        ArrayList<CommonSlidingData> bannerDatas = null;

        if (infos != null && infos.size() > 0) {
            bannerDatas = new ArrayList<CommonSlidingData>();
            for (int i = 0; i < infos.size(); i++) {
                AdvertSDKManager.AdvertInfo info = infos.get(i);
                BannerData bannerData = new BannerData();

                bannerData.id = info.id;
                bannerData.title = info.name;
                bannerData.linkUrl = info.linkUrl;
                bannerData.imageUrl = info.picUrl;

                // 包装一个extra 标识广告
                bannerData.extra = info;
                bannerDatas.add(bannerData);
            }
        }
        return bannerDatas;
    }

    /**
     * Holders are recycled, so the tag, ad flag and text mask are hidden first and each type
     * branch below turns back on only what it uses.
     */
    private void bindWallpaperItem(BaseRecyclerViewHolder holder, int position, WallpaperContent wallpaperContent) {
        holder.setData(wallpaperContent);
        holder.setVisibility(R.id.tv_tag, View.GONE);
        holder.setVisibility(R.id.tv_ad_flag, View.GONE);
        holder.setVisibility(R.id.iv_wallpaper_text_mask, View.GONE);

        // 大小和用戶自己的屏幕分辨率有關系
        ViewGroup.LayoutParams p = holder.getView(R.id.iv_wallpaper_thumb).getLayoutParams();
        // Keeps the source aspect ratio at column width, multiplying before dividing so integer
        // truncation happens only once; for example, 495 * 1280 / 720 = 880.
        p.height = columnWidth * wallpaperContent.height / wallpaperContent.width;
        holder.getView(R.id.iv_wallpaper_thumb).setLayoutParams(p);

        ScaleGifImageView imageView = (ScaleGifImageView) holder.getView(R.id.iv_wallpaper_thumb);
        int cornerRadius = LockScreenUtil.dip2px(AppContext.getContext(), 3.0f);
        imageView.setCornerRadius(cornerRadius);

        // Type 1 is a video, type 3 an album and types 2 and 4 an advert; any other type gets only
        // the size and corner setup above.
        if (1 == wallpaperContent.type) {
            // Only one item in three loads its GIF, to limit how many animated previews play at
            // once; the others show just the still preview.
            if (position % 3 == 0) {// 每三个中的第一个播放GIF
                imageView.setData(wallpaperContent.video.gifUrl, wallpaperContent.video.previewUrl, null);
            } else {// 只显示预览图
                imageView.setData(null, wallpaperContent.video.previewUrl, null);
            }
            imageView.load();

            holder.setVisibility(R.id.iv_wallpaper_text_mask, View.VISIBLE);
            DisplayImageOptions options = ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS;
            holder.setImage(R.id.iv_wallpaper_text_mask, "drawable://2130839297", options);

            holder.setVisibility(R.id.tv_wallpaper_title, View.VISIBLE);
            holder.setText(R.id.tv_wallpaper_title, wallpaperContent.video.title);
            // A paid video shows the promotion price when it is above zero, otherwise the regular
            // price when above zero, and hides the price when neither is set.
            if (wallpaperContent.video.free) {
                holder.setVisibility(R.id.tv_wallpaper_price, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_wallpaper_price, View.VISIBLE);
                if (wallpaperContent.video.promotionPrice > 0) {
                    holder.setText(R.id.tv_wallpaper_price, "" + PriceFormatter.format(wallpaperContent.video.promotionPrice));
                } else if (wallpaperContent.video.price > 0) {
                    holder.setText(R.id.tv_wallpaper_price, "" + PriceFormatter.format(wallpaperContent.video.price));
                } else {
                    holder.setVisibility(R.id.tv_wallpaper_price, View.GONE);
                }
            }


        } else if (3 == wallpaperContent.type) {
            imageView.setData(null, wallpaperContent.album.coverUrl, null);
            imageView.load();

            holder.setVisibility(R.id.iv_wallpaper_text_mask, View.VISIBLE);
            DisplayImageOptions options = ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS;
            holder.setImage(R.id.iv_wallpaper_text_mask, "drawable://2130839297", options);

            holder.setVisibility(R.id.tv_wallpaper_title, View.VISIBLE);
            holder.setText(R.id.tv_wallpaper_title, wallpaperContent.album.title);
            // 不显示价格
            holder.setVisibility(R.id.tv_wallpaper_price, View.GONE);

            // The tag is shown, prefixed with "#", only when the album has a non-empty tag;
            // otherwise it stays hidden from the reset at the top.
            if(!TextUtils.isEmpty ( wallpaperContent.album.tag)){
                holder.setVisibility(R.id.tv_tag, View.VISIBLE);
                holder.setText(R.id.tv_tag,"#"+ wallpaperContent.album.tag);
            }

        } else if (4 == wallpaperContent.type || 2 == wallpaperContent.type) {
            // For type 2 items, advert was attached by filterAds when the page loaded.
            imageView.setData(null, wallpaperContent.advert.picUrl, null);
            imageView.load();

            holder.setVisibility(R.id.tv_wallpaper_title, View.GONE);
            holder.setVisibility(R.id.tv_wallpaper_price, View.GONE);
        }
    }

    /**
     * The same slot id is used for requesting, resetting and reading adverts, so all three refer
     * to one advert queue.
     */
    private int getAdSlotId() {
        return 2309;
    }

    @Override
    protected DataSource<WallpaperContent> loadData(Bundle args) {
        // Adverts and banners are reloaded only with the first page, so paging further down does
        // not refresh the header.
        if (1 == pageIndex) {
            com.dalneno.corelib.ad.AdManager.getInstance(context).requestAdverts(getAdSlotId());
            com.dalneno.corelib.ad.AdManager.getInstance(context).resetAdverts(getAdSlotId());

            // Banner adverts load off the calling thread, and the page request below does not wait
            // for them.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    List<AdvertSDKManager.AdvertInfo> ads = com.dalneno.corelib.ad.AdvertLoader.load(context, "");
                    ArrayList<CommonSlidingData> datas = buildBanners(context, ads);

                    // The list object is created once and then cleared and refilled, so the
                    // BannerView keeps the same reference across reloads.
                    if(banners == null){
                        banners = new ArrayList<CommonSlidingData>();
                    }
                    banners.clear();
                    if(datas != null && datas.size() >0){
                        banners.addAll(datas);
                    }

                    // handler was created with the adapter, so it is bound to the looper of the
                    // thread that built the adapter, and the header update runs there.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(0);
                        }
                    });
                }
            });
        }

        // The page is returned whether or not the banner work has finished.
        return com.dalneno.videopaper.net.ConfigManager.getVideoWallpapers(context, pageIndex, pageSize);
    }

    /**
     * Holds every video id accepted since the last refresh, across all pages.
     */
    private Set<String> shownIds = new HashSet<>();
    @Override
    public boolean addIfNew(List<WallpaperContent> list, WallpaperContent item) {
        boolean isAdditem = true;
        if (item != null) {
            // 同一视频只添加一次
            if (1 == item.type) {
                if (!shownIds.contains(item.video.id)) {
                    shownIds.add(item.video.id);
                } else {
                    isAdditem = false;
                }
            }
        } else {
            isAdditem = false;
        }
        return isAdditem;
    }

    private Context context;
    /**
     * 对广告数据做处理：当前没有可展示的广告时不显示该项，有的话则填入广告信息
     */
    private void filterAds(DataSource<WallpaperContent> dataSource) {
        // Runs only on a successful, non-empty load; otherwise the items are left as they came.
        if (dataSource != null && dataSource.getStatus().isSuccess()
                && ListUtils.isNotEmpty(dataSource.items)) {
            // Builds a new list so dropped advert slots leave no gaps, while all other items keep
            // their order.
            ArrayList<WallpaperContent> items = new ArrayList<WallpaperContent>();
            for (WallpaperContent item : dataSource.items) {
                if (2 == item.type) {
                    // Each type 2 slot asks for its own advert from the slot queue, so several
                    // slots on one page can receive different adverts.
                    AdvertSDKManager.AdvertInfo info = com.dalneno.corelib.ad.AdManager.getInstance(context).getAdvert(getAdSlotId());
                    //当前没有广告可以展示
                    if (null == info || TextUtils.isEmpty(info.picUrl)) {
                        continue;
                    } else {
                        item.advert = info;
                        items.add(item);
                    }
                } else {
                    items.add(item);
                }
            }
            dataSource.items = items;
        }
    }

    /**
     * 数据加载完成后，先处理其中的广告数据
     */
    @Override
    protected int onLoadFinished(DataSource source, boolean force) {
        // Filtering happens before the base class consumes the page, so empty advert slots never
        // reach the list.
        filterAds(source);
        return super.onLoadFinished(source, force);
    }

    public WallpaperContent getItem(int position) {
        // Shifts past the header row, so adapter position 1 is data index 0.
        return (WallpaperContent) super.getItem(position - 1);
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still shows the header.
        return super.getItemCount()+1;
    }

    public Object getItemObject(int position) {
        return getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        int type = 2;
        if(0 == position){
            type = 1;
        }
        return type;
    }

    /**
     * Returns the current page index, not a content type.
     */
    public int getType(){
        return pageIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void refresh(Bundle args) {
        // Cleared before reloading, so videos from the previous listing are not rejected as
        // duplicates on the new first page.
        shownIds.clear();
        super.refresh(args);

    }
}
