/*
 * Binds static wallpaper search results to cards and loads them page by page from
 * SearchDataSource, using the keyword passed in the refresh extras. The base
 * EnhanceRecyclerAdapter supplies pageIndex and pageSize, and this class registers itself as its
 * ItemFilter; refresh clears the seen-id set before reloading, so ids from an earlier search don't
 * reject new results. Card content depends on cardStyle, which chooses between price, VIP and
 * plain layouts. Prices are divided by 100 and rounded to two decimals for display.
 */
package com.dalneno.search.result;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalneno.corelib.bean.WallpaperStaticBean;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerAdapter;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.rv.ItemFilter;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.search.R;
import com.dalneno.search.data.SearchDataSource;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *
 * @describe 搜索静态壁纸适配器
 *
 */
public class FLSearchStaticWallpaperAdapter extends EnhanceRecyclerAdapter implements ItemFilter<WallpaperStaticBean> {

	/**
	 * A single view type, so every position uses the same card layout; it is static so it can be
	 * passed to super before the instance exists.
	 */
	private static BaseRecyclerAdapter.LayoutProvider cardLayoutProvider = new BaseRecyclerAdapter.LayoutProvider() {
		@Override
		public int getViewType(int position) {
			return 0;
		}

		@Override
		public int getLayoutId(int viewType) {
			return R.layout.fl_search_item_wallpaper_static_card;
		}
	};

	/**
	 * Private with no setter in this class, so it stays 6 and the price-layout branch is the one
	 * that runs.
	 */
	private int cardStyle = 6;                  //卡片样式
	private Context context;
	private String keyword = "";                //搜索词
	/**
	 * Ids accepted since the last refresh, consulted by addIfNew.
	 */
	private Set<String> seenIds = new HashSet<>();

	public FLSearchStaticWallpaperAdapter(Context context) {
		super(context, cardLayoutProvider);
		this.context = context;
		// Registers this adapter as its own item filter (see addIfNew).
		setItemFilter(this);
		setLoadMoreEnabled(true);           //设置是否需要分页
	}

	@Override
	public void onBindHolder(BaseRecyclerViewHolder holder, final int position) {
		super.onBindHolder(holder, position);
		WallpaperStaticBean bean = getBean(position);
		// A position without a bean gets only the base binding.
		if (null == bean) {
			return;
		}

		bindCard(holder, bean);
	}

	private void bindCard(BaseRecyclerViewHolder holder, WallpaperStaticBean bean) {
		holder.setData(bean);
		holder.setImage(R.id.iv_wallpaper_thumb, bean.thumbUrl, ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
		holder.setImage(R.id.iv_wallpaper_text_mask,
				"drawable://" + R.drawable.fl_search_wallpaper_item_text_mask,
				ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);

		if (6 == cardStyle) {
			//6款搜索主题包（下载可见）：
			holder.setVisibility(R.id.layout_price_info, View.VISIBLE);
			// layout_info gives way to the price block; the strike-through below uses setFlags,
			// which replaces every paint flag, so anti-aliasing is turned back on right after it.
			holder.setVisibility(R.id.layout_info, View.GONE);
			//原价
			((TextView)holder.getView(R.id.tv_original_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			((TextView)holder.getView(R.id.tv_original_price)).getPaint().setAntiAlias(true);

			//显示价格的逻辑：
			if(bean.isFree){//1、不是付费素材则隐藏 layout1。
				// Free items hide the whole price block that was just made visible.
				holder.setVisibility(R.id.layout_price_info, View.GONE);
			}else if(null != bean.promotion && 0 < bean.promotion.price){//2、如果有促销信息，则展示促销价格
				// A promotion with a positive price is shown over the struck-through list price;
				// price 1200 with promotion 600 shows ￥6.0 over ￥12.0.
				holder.setVisibility(R.id.tv_promotion_price, View.VISIBLE);
				holder.setVisibility(R.id.tv_original_price, View.VISIBLE);
				holder.setText(R.id.tv_promotion_price, "￥" + formatPrice(bean.promotion.price));
				holder.setText(R.id.tv_original_price, "￥" + formatPrice(bean.price));
			}else if(0 < bean.discountPrice){//3、显示pcPrice（实际价格）
				// Reached only when there is no usable promotion; the discount price replaces the
				// promotion price in the same two-line layout.
				holder.setVisibility(R.id.tv_promotion_price, View.VISIBLE);
				holder.setVisibility(R.id.tv_original_price, View.VISIBLE);
				holder.setText(R.id.tv_promotion_price, "￥" + formatPrice(bean.discountPrice));
				holder.setText(R.id.tv_original_price, "￥" + formatPrice(bean.price));
			}else{//4、显示pcPrice（原价格）
				// With neither promotion nor discount, only the list price is shown, in the
				// promotion slot, and the struck-through line is hidden.
				holder.setVisibility(R.id.tv_promotion_price, View.VISIBLE);
				holder.setVisibility(R.id.tv_original_price, View.GONE);
				holder.setText(R.id.tv_promotion_price, "￥" + formatPrice(bean.price));
			}
		}else if (7 == cardStyle) {
			// 5款QQ微信背景（下载可见）—ThemeTypeFree尺寸：
			holder.setVisibility(R.id.layout_price_info, View.GONE);
			holder.setVisibility(R.id.layout_info, View.GONE);

		}else if (8 == cardStyle) {
			//5款全局主题（下载可见）—ThemeTypeMorePc尺寸：
			holder.setVisibility(R.id.layout_price_info, View.GONE);
			holder.setVisibility(R.id.layout_info, View.GONE);

		}else if (8 == cardStyle) {
			//XX电影主题包（下载可见）—ThemeTypeMovie尺寸：
			holder.setVisibility(R.id.layout_price_info, View.GONE);
			holder.setVisibility(R.id.layout_info, View.GONE);

		}else if (11 == cardStyle) {
			//会员专享素材
			holder.setVisibility(R.id.layout_info, View.GONE);
			// VIP cards show the title in their own view and always a single price line.
			holder.setVisibility(R.id.tv_wallpaper_title_for_vip, View.VISIBLE);
			holder.setText(R.id.tv_wallpaper_title_for_vip, bean.title);
			holder.setVisibility(R.id.layout_price_info, View.VISIBLE);
			holder.setVisibility(R.id.tv_original_price, View.GONE);
			holder.setVisibility(R.id.tv_promotion_price, View.VISIBLE);
			//显示价格的逻辑：
			if(null != bean.promotion && 0 < bean.promotion.price){//2、如果有促销信息，则展示促销价格
				// Same precedence as style 6 (promotion, then discount, then list price), but the
				// original price stays hidden.
				holder.setText(R.id.tv_promotion_price, "￥" + formatPrice(bean.promotion.price));
			}else if(0 < bean.discountPrice){//3、显示pcPrice（实际价格）
				holder.setVisibility(R.id.tv_promotion_price, View.VISIBLE);
				holder.setText(R.id.tv_promotion_price, "￥" + formatPrice(bean.discountPrice));
			}else{//4、显示pcPrice（原价格）
				holder.setText(R.id.tv_promotion_price, "￥" + formatPrice(bean.price));
			}
			holder.setVisibility(R.id.vip_free_hint, View.VISIBLE);
		}

		// Only the thumbnail is wired for clicks, with the holder itself as listener.
		holder.setOnClickListener(R.id.iv_wallpaper_thumb, holder);
	}

	@Override
	protected DataSource<WallpaperStaticBean> loadData(Bundle extras) {
		// extras must be non-null; getString is called on it directly.
		String keyword = extras.getString("Keyword");                           //关键字搜索
		return SearchDataSource.searchStaticWallpaper(context, keyword, pageIndex, pageSize);
	}

	public WallpaperStaticBean getBean(int position) {
		return (WallpaperStaticBean)super.getItem(position);
	}

	public int getPageIndex() {
		return pageIndex;
	}

	private static double formatPrice(double p){
		// Converts hundredths to units: 1999 becomes 19.99, rounded to two places by
		// IntentUtils.round.
		double v = 1.0 * p / 100;
		return IntentUtils.round(v, 2);
	}

	@Override
	public Object getItem(int position) {
		// getBean calls super.getItem, so this override does not recurse.
		return getBean(position);
	}

	@Override
	public void refresh(Bundle extras) {
		// Cleared before the base refresh, so first-page items of the new search are not rejected
		// as duplicates of the old one.
		seenIds.clear();
		super.refresh(extras);
	}

	// 按id去重，只有未出现过的条目返回true
	public boolean addIfNew(List<WallpaperStaticBean> dst, WallpaperStaticBean bean) {
		// True only for a non-null bean with an unseen id; for two beans with id "a" after one
		// refresh, the first returns true and the second false.
		boolean added = false;
		if (null != bean && !seenIds.contains(bean.id)) {
			seenIds.add(bean.id);
			added = true;
		}
		return added;
	}

}
