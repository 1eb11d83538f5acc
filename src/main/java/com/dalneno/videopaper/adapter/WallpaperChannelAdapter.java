/*
 * Feeds a staggered two-column grid of wallpaper resources, with one full-width header row holding
 * an advert banner at adapter position 0 and data rows shifted down by one. Pages come from
 * ConfigManager through loadData. On the first page, banner adverts are also fetched on a
 * background thread and the header is refreshed on the handler's thread. After each load,
 * onLoadFinished may splice a placeholder resource carrying a list-ad config into the data list,
 * and adPositionResources remembers it for later removal. A VIP state event removes that
 * placeholder once the app is ad-free; release must be called to destroy the ad object and drop
 * the event subscription.
 */
package com.dalneno.videopaper.adapter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dian91.ad.AdvertSDKManager;
import com.dalneno.adSdk.AdSetting;
import com.dalneno.adSdk.DalnenoAd;
import com.dalneno.adSdk.adListener.SplashAdListener;
import com.dalneno.corelib.bean.DalnenoAdConfig;
import com.dalneno.corelib.bean.GeneralResource;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerAdapter;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.rv.ItemFilter;
import com.dalneno.corelib.util.ThreadUtils;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.corelib.ad.AdvertLoader;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.activity.vip.VipStateEvent;
import com.dalneno.videopaper.banner.BannerItem;
import com.dalneno.videopaper.banner.BannerView;
import com.dalneno.videopaper.base.AppSettings;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.payment.PriceFormatter;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingData;
import com.nd.hilauncherdev.kitset.util.LockScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import video.plugin.felink.com.lib_core_extend.rxbus.RxBus;

public class WallpaperChannelAdapter extends EnhanceRecyclerAdapter implements ItemFilter<GeneralResource> {

	public static final int TYPE_TOP = 1;
	public static final int TYPE_DATA_FLOW = 2;

	/**
	 * Maps a view type to its layout: the header layout for TYPE_TOP, the staggered item layout
	 * for TYPE_DATA_FLOW, and 0 for any other type.
	 */
	private static BaseRecyclerAdapter.LayoutProvider itemTypeProvider = new BaseRecyclerAdapter.LayoutProvider() {
		@Override
		public int getViewType(int viewType) {
			return 0;
		}

		@Override
		public int getLayoutId(int viewType) {
			int resId = 0;
			switch (viewType) {
				case TYPE_TOP:
					resId = R.layout.wallpaper_channel_header_item;
					break;
				case TYPE_DATA_FLOW:
					resId = R.layout.wallaper_static_staggered_item;
					break;
			}
			return resId;
		}
	};
	private ArrayList<CommonSlidingData> advertList;
	private BannerView bannerView;
	private Context context;
	private DalnenoAd dalnenoAd;
	private Handler handler = new Handler();
	/**
	 * Keyed by the configured ad position, not by list index, so insertListAd can tell an ad is
	 * already in place and removeListAd can find the exact object to remove.
	 */
	private HashMap<Integer, GeneralResource> adPositionResources = new HashMap<>();

	/**
	 * Resource ids are stored as strings built from getResId() + "", so the same id always yields
	 * the same key.
	 */
	private Set<String> shownResIds = new HashSet();
	private Set<String> loadedResIds = new HashSet();

	/**
	 * Width of one grid column in pixels, shared by every data row so thumbnail heights stay
	 * consistent.
	 */
	private int thumbWidth;

	@Override
	public Object getItem(int position) {
		return getResource(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return onCreateHolder(parent, viewType);
	}

	/**
	 * description: 构造
	 */
    public WallpaperChannelAdapter(Context context) {
		super(context, itemTypeProvider);
		this.context = context;
		// The adapter is its own item filter.
		setItemFilter(this);
		setLoadMoreEnabled(true);
		// Two columns after 30dp of margins; for example, a 1080px screen at density 3 gives (1080
		// - 90) / 2 = 495px per column.
		thumbWidth = (LockScreenUtil.getCurrentScreenWidth(context) - LockScreenUtil
				.dip2px(context, 30)) / 2;
		// The subscription is held until release() disposes it; each VipStateEvent triggers
		// removeListAd.
		vipSubscription = RxBus.get().register(VipStateEvent.class)
				.subscribe(new Consumer<VipStateEvent>() {
					@Override
					public void accept(VipStateEvent vipStateEvent) {
						removeListAd();
					}
				});
	}

	@Override
	public boolean isStaggeredLayout() {
		return true;
	}

	@Override
	public BaseRecyclerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
		BaseRecyclerViewHolder holder = super.onCreateHolder(parent, viewType);
		if (TYPE_TOP == viewType) {
			StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
			// Full span makes the header stretch across both staggered columns instead of
			// occupying one.
			lp.setFullSpan(true);
			holder.itemView.setLayoutParams(lp);
			LinearLayout bannerLayout = (LinearLayout) holder.getView(R.id.banner_layout);
			// The banner keeps a 2:1 ratio; on a 1080px screen at density 3, width is 1080 - 60 =
			// 1020px and height 510px.
			int width = LockScreenUtil.getCurrentScreenWidth(context) - LockScreenUtil.dip2px(context, 20);
			int height = width * 1 / 2;
			bannerView = new BannerView(context, width, height);
			bannerView.setClickEvent(11000109);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, width * 1 / 2);
			bannerLayout.addView(bannerView, param);
		}
		return holder;
	}

	@Override
	public void onBindHolder(BaseRecyclerViewHolder viewHolder, int position) {
		super.onBindHolder(viewHolder, position);
		// The header branch ignores this value; only data rows use it.
		GeneralResource data = getResource(position);
		int type = viewHolder.getViewType();
		switch (type) {
			case TYPE_TOP: {
				bindHeader(viewHolder);
			}
			break;
			case TYPE_DATA_FLOW: {
				bindWallpaperItem(viewHolder, position - 1, data);
			}
			break;
			default:
				break;
		}
	}

	private void bindHeader(BaseRecyclerViewHolder viewHolder) {
		viewHolder.setVisibility(R.id.entrance_layout, View.VISIBLE);
		if (bannerView != null) {
			// advertList is filled by the first-page background load, so the header may bind
			// before banners exist and is rebound via notifyItemChanged(0).
			bannerView.setBannerData(advertList);
			bannerView.startAutoScroll();
		}
	}

	/**
	 * Returns null for a null or empty input, otherwise one BannerItem per advert that copies its
	 * display fields and keeps the original advert for click handling.
	 */
	private ArrayList<CommonSlidingData> convertAdverts(Context context, List<AdvertSDKManager.AdvertInfo> advertInfos) {
		ArrayList<CommonSlidingData> bannerItems = null;
		if (advertInfos != null && advertInfos.size() > 0) {
			bannerItems = new ArrayList<>();
			for (int i = 0; i < advertInfos.size(); i++) {
				AdvertSDKManager.AdvertInfo advert = advertInfos.get(i);
				BannerItem bannerItem = new BannerItem();
				bannerItem.id  = advert.id;
				bannerItem.name  = advert.name;
				bannerItem.picUrl  = advert.picUrl;
				bannerItem.actionUrl  = advert.actionUrl;
				bannerItem.advertInfo = advert;
				bannerItems.add(bannerItem);
			}
		}
		return bannerItems;
	}

	private void bindWallpaperItem(BaseRecyclerViewHolder viewHolder, int position, GeneralResource data) {
		// Every optional view is reset to GONE first because holders are recycled and may still
		// show state from an ad or a priced item.
		viewHolder.setData(data);
		viewHolder.setVisibility(R.id.tv_tag, View.GONE);
		viewHolder.setVisibility(R.id.tv_ad_flag, View.GONE);
		viewHolder.setVisibility(R.id.iv_wallpaper_text_mask, View.GONE);
		viewHolder.setVisibility(R.id.ad_container, View.GONE);
		// A resource with dalnenoListAd set is a placeholder made by insertAdAt, and it shows an
		// ad instead of a wallpaper.
		if (data.dalnenoListAd != null) {
			ViewGroup container = (ViewGroup) viewHolder.getView(R.id.ad_container);
			container.setVisibility(View.VISIBLE);
			showDalnenoAd(container, data, data.dalnenoListAd);
		} else {
			ViewGroup.LayoutParams params = viewHolder.getView(R.id.iv_wallpaper_thumb).getLayoutParams();
			//作为双列使用时,根据屏幕宽度计算高度比例
			params.height = thumbWidth * 1280 / 720;
			viewHolder.getView(R.id.iv_wallpaper_thumb).setLayoutParams(params);
			viewHolder.setImage(R.id.iv_wallpaper_thumb, data.getIconUrl(), ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);

			viewHolder.setVisibility(R.id.iv_wallpaper_text_mask, View.VISIBLE);
			viewHolder.setImage(R.id.iv_wallpaper_text_mask, "drawable://2130839297", ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
			viewHolder.setVisibility(R.id.tv_wallpaper_title, View.VISIBLE);
			viewHolder.setText(R.id.tv_wallpaper_title, data.getResName());
			// Free only when a discount marks it free, there is no promotion price and a download
			// URL exists; the flag is written back to the resource, so it persists for later
			// binds.
			if (data.getDisCountInfo() != null && data.getDisCountInfo().getFreeFlag() > 0 && data.getPromotionPrice() == 0 && !TextUtils.isEmpty(data.getDownloadUrl())) {
				data.setFree(1);
			}
			if (1 == data.getFree()) {
				viewHolder.setVisibility(R.id.tv_wallpaper_price, View.GONE);
			} else {
				viewHolder.setVisibility(R.id.tv_wallpaper_price, View.VISIBLE);
				//打折信息校验
				if (data.getDisCountInfo() != null && data.getDisCountInfo().getDiscountRate() * data.getPrice() > 0) {
					viewHolder.setText(R.id.tv_wallpaper_price, "" + PriceFormatter.format(data.getDisCountInfo().getDiscountRate() * data.getPrice()));
					return;
				}
				if (data.getPromotionPrice() > 0) {
					viewHolder.setText(R.id.tv_wallpaper_price, "" + PriceFormatter.format(data.getPromotionPrice()));
					return;
				}
				if (data.getPrice() > 0) {
					viewHolder.setText(R.id.tv_wallpaper_price, "" + PriceFormatter.format(data.getPrice()));
				}
			}
		}

	}

	/**
	 * The splash-ad API renders into the row's container with its countdown hidden, and one
	 * DalnenoAd instance is created lazily and reused for every row.
	 */
	private void showDalnenoAd(ViewGroup container, GeneralResource data, DalnenoAdConfig.DalnenoListAd listAd) {
		SplashAdListener listener = new SplashAdListener() {
			@Override
			public boolean onDalnenoAdClickCallBack(String s, Object o) {
				return false;
			}

			@Override
			public void onAdPresent() {
				Log.e(WallpaperChannelAdapter.class.getName(), "onAdPresent");
			}

			@Override
			public void onAdDismissed() {
				Log.e(WallpaperChannelAdapter.class.getName(), "onAdDismissed:");
			}

			@Override
			public void onAdFailed(String s) {
				Log.e(WallpaperChannelAdapter.class.getName(), "onAdFailed:" + s);
				// On failure, the placeholder resource is dropped from the data list and the whole
				// list is redrawn, so the empty ad slot disappears.
				getDataList().remove(data);
				notifyDataSetChanged();
			}

			@Override
			public void onAdClick() {
				Log.e(WallpaperChannelAdapter.class.getName(), "");
			}
		};
		AdSetting setting = new AdSetting.Builder(listAd.ad_id)
				.setAdContainer(container)
				.setHideSplashCountdownView(true)
				.setContext(context)
				.build();
		if (dalnenoAd == null) {
			dalnenoAd = new DalnenoAd();
		}
		dalnenoAd.showSplashAd(setting, listener);
	}

	@Override
	protected DataSource<GeneralResource> loadData(Bundle args) {
		// Banners are reloaded only with the first page, so refreshes update the header but paging
		// does not.
		if (1 == pageIndex) {
			// 第一页时在后台线程加载横幅广告，完成后刷新头部
			ThreadUtils.execute(new Runnable() {
				@Override
				public void run() {
					List<AdvertSDKManager.AdvertInfo> list = AdvertLoader.load(context,
							"");
					ArrayList<CommonSlidingData> bannerImgs = convertAdverts(context, list);
					if (advertList == null) {
						advertList = new ArrayList<>();
					}
					// The existing list object is cleared and refilled rather than replaced, so
					// the banner view keeps referring to the same list.
					advertList.clear();
					if (bannerImgs != null && bannerImgs.size() > 0) {
						advertList.addAll(bannerImgs);
					}
					// The handler was created with the adapter, so the header refresh runs on that
					// thread rather than the worker thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							notifyItemChanged(0);
						}
					});
				}
			});
		}
		DataSource<GeneralResource> dataSource = ConfigManager.loadWallpaperChannel(context, pageIndex, pageSize);
		if (dataSource != null && dataSource.items != null && !dataSource.items.isEmpty()) {
			for (int i = 0; i < dataSource.items.size(); i++) {
				// Null items are skipped, and ids are recorded for every page until refresh clears
				// them.
				if (dataSource.items.get(i) != null && !loadedResIds.contains(dataSource.items.get(i).getResId() + ""))
					loadedResIds.add(dataSource.items.get(i).getResId() + "");
			}
		}
		return dataSource;
	}

	private void onDataReceived(DataSource<GeneralResource> dataSource) {

	}

	@Override
	protected int onLoadFinished(DataSource dataSource, boolean isFirst) {
		onDataReceived(dataSource);
		// The returned count comes from the base class before the ad is inserted, so it does not
		// include the placeholder.
		int count = super.onLoadFinished(dataSource, isFirst);
		insertListAd();
		return count;
	}

	private void insertListAd() {
		//判断去除广告的影响
		if (AppSettings.getInstance().isAdFree()) return;
		List<GeneralResource> datas = getDataList();
		if (datas == null || datas.size() <= 0) return;
		DalnenoAdConfig config = com.dalneno.adSdk.AdConfigHelper.getAdConfig();
		if (config != null && config.wallpaperList != null && config.wallpaperList.open
				&& adPositionResources.get(config.wallpaperList.position) == null) {
			insertAdAt(datas, config.wallpaperList.position, config.wallpaperList);
		}
	}

	private void removeListAd() {
		//判断去除广告
		if (!AppSettings.getInstance().isAdFree()) return;
		List<GeneralResource> datas = getDataList();
		DalnenoAdConfig config = com.dalneno.adSdk.AdConfigHelper.getAdConfig();
		if (config != null && config.wallpaperList != null && adPositionResources.get(config.wallpaperList.position) != null) {
			datas.remove(adPositionResources.get(config.wallpaperList.position));
			notifyDataSetChanged();
		}
	}

	private void insertAdAt(List<GeneralResource> datas, int position, DalnenoAdConfig.DalnenoListAd listAd) {
		// The configured position is 1-based and must be at least 1, since index position - 1 is
		// read; for position 4 with 10 items, the ad goes to index 3, which is adapter position 4
		// because of the header.
		if (datas.size() >= position) {
			GeneralResource beforeItem = datas.get(position - 1);
			// Skips insertion when the item it would displace is already an ad placeholder.
			if (beforeItem != null && beforeItem.dalnenoListAd == null) {
				//构建广告对象
				GeneralResource listAdData = new GeneralResource();
				listAdData.dalnenoListAd = listAd;
				datas.add(position - 1, listAdData);
				adPositionResources.put(position, listAdData);
			}
		}
	}

	/**
	 * description: 获取指定位置的资源（位置0为头部）
	 */
	public GeneralResource getResource(int position) {
		// Position 0 is the header, so data index is position - 1; getItemCount adds one to match.
		return (GeneralResource) super.getItem(position - 1);
	}

	@Override
	public int getItemCount() {
		return super.getItemCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_TOP : TYPE_DATA_FLOW;
	}

	public int getChannelId() {
		return pageIndex;
	}

	@Override
	public void refresh(Bundle args) {
		// All per-list bookkeeping is cleared before reloading, so ids can be recorded again and
		// the list ad can be reinserted on the new first page.
		shownResIds.clear();
		loadedResIds.clear();
		adPositionResources.clear();
		super.refresh(args);
	}

	/**
	 * Returns true only the first time a given resource id is seen since the last refresh; null
	 * resources return false. The sources list is not touched.
	 */
	public boolean addIfNew(List<GeneralResource> sources, GeneralResource resource) {
		boolean isAdd = false;
		if (resource != null && !shownResIds.contains(resource.getResId() + "")) {
			shownResIds.add(resource.getResId() + "");
			isAdd = true;
		}
		return isAdd;
	}

	/**
	 * Must be called when the adapter is discarded; otherwise the VIP subscription keeps calling
	 * removeListAd on this adapter.
	 */
	public void release() {
		if (dalnenoAd != null) {
			dalnenoAd.onDestroy();
		}
		if (adPositionResources != null) {
			adPositionResources.clear();
		}
		//解除vip状态变更事件监听.
		if (vipSubscription != null && !vipSubscription.isDisposed()) {
			vipSubscription.dispose();
		}
	}

	/**
	 * Assigned in the constructor and disposed only by release().
	 */
	private Disposable vipSubscription;
}
