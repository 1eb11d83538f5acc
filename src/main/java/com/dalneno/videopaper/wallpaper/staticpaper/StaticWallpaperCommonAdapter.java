/*
 * Lists static wallpaper cards page by page, all with one card layout, for several kinds of list
 * chosen by the "extra_page_type" value in the load arguments. loadData stores that type in
 * pageType and picks the matching ConfigManager source: 6 is the default list, 7 is by resource
 * id, 8 is keyword search and 11 is VIP-free. bindBean later reads the same pageType to decide
 * which price and info views each card shows. The adapter is its own item filter: addIfNew drops
 * beans whose id was already accepted, and refresh clears those ids so a reload starts empty.
 */
package com.dalneno.videopaper.wallpaper.staticpaper;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalneno.corelib.bean.WallpaperStaticBean;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerAdapter;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.rv.ItemFilter;
import com.dalneno.videopaper.R;
import com.dalneno.videopaper.net.ConfigManager;
import com.dalneno.videopaper.payment.PriceFormatter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StaticWallpaperCommonAdapter extends EnhanceRecyclerAdapter implements ItemFilter<WallpaperStaticBean> {

	private Context context;
	/**
	 * Kept from the last loadData call; until one runs, cards bind as type 6.
	 */
	private int pageType = 6;
	private String resId = "";
    /**
     * Ids accepted by addIfNew since the last refresh.
     */
    private Set<String> addedIds = new HashSet<>();

	/**
	 * Every position uses view type 0 and the card layout, so the list has a single kind of row.
	 */
	private static BaseRecyclerAdapter.LayoutProvider viewTypeProvider = new BaseRecyclerAdapter.LayoutProvider() {

		@Override
		public int getViewType(int position) {
			return 0;
		}

		@Override
		public int getLayoutId(int position) {
			return R.layout.item_wallpaper_static_card;
		}
	};

	public StaticWallpaperCommonAdapter(Context context) {
		super(context, viewTypeProvider);
		this.context = context;
		// Makes addIfNew the filter for loaded beans.
		setItemFilter(this);
		setLoadMoreEnabled(true);
	}

	@Override
	public void onBindHolder(BaseRecyclerViewHolder holder, int position) {
		// A null item binds nothing beyond what the base class does.
		super.onBindHolder(holder, position);
		WallpaperStaticBean staticBean = getItem(position);
		if (null != staticBean) {
			bindBean(holder, staticBean);
		}
	}

	private void bindBean(BaseRecyclerViewHolder holder, WallpaperStaticBean staticBean) {
		holder.setData(staticBean);
        holder.setImage(R.id.iv_wallpaper_thumb, staticBean.thumbUrl, ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
        holder.setImage(R.id.iv_wallpaper_text_mask,"drawable://2130839297", ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS);
        if (6 ==pageType) {
            // Type 6 shows the price block in place of the info block.
            holder.setVisibility(R.id.layout_price_info,View.VISIBLE);
            // In the two strike-through lines below, setFlags replaces every paint flag, clearing
            // anti-aliasing, so the second line turns it back on.
            holder.setVisibility(R.id.layout_info,View.GONE);
            ((TextView) holder.getView(R.id.tv_original_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView) holder.getView(R.id.tv_original_price)).getPaint().setAntiAlias(true);
            // Purchased wallpapers show no price at all.
            if(staticBean.purchased){
                holder.setVisibility(R.id.layout_price_info,View.GONE);
            }else{
                // Price precedence is a positive promotion price, then a positive discountPrice,
                // then the plain price. E.g. with promotion null, discountPrice 300 and price 600,
                // 300 shows as the current price and 600 is struck through.
                if (staticBean.promotion!= null && staticBean.promotion.price > 0) {
                    holder.setVisibility(R.id.tv_promotion_price,View.VISIBLE);
                    holder.setVisibility(R.id.tv_original_price,View.VISIBLE);
                    holder.setText(R.id.tv_promotion_price,"￥" + PriceFormatter.format(staticBean.promotion.price));
                    holder.setText(R.id.tv_original_price,"￥" + PriceFormatter.format(staticBean.price));
                }else if(staticBean.discountPrice > 0) {
                    holder.setVisibility(R.id.tv_promotion_price,View.VISIBLE);
                    holder.setVisibility(R.id.tv_original_price,View.VISIBLE);
                    holder.setText(R.id.tv_promotion_price,"￥" + PriceFormatter.format(staticBean.discountPrice));
                    holder.setText(R.id.tv_original_price,"￥" + PriceFormatter.format(staticBean.price));
                } else {
                    // With no reduction only the plain price is shown, and the struck-through view
                    // is hidden.
                    holder.setVisibility(R.id.tv_promotion_price,View.VISIBLE);
                    holder.setVisibility(R.id.tv_original_price,View.GONE);
                    holder.setText(R.id.tv_promotion_price,"￥" + PriceFormatter.format(staticBean.price));
                }
            }
        }else if(7 == pageType){
            // Resource-id and search lists show neither price nor info.
            holder.setVisibility(R.id.layout_price_info,View.GONE);
            holder.setVisibility(R.id.layout_info,View.GONE);
        } else if(8 == pageType){
            holder.setVisibility(R.id.layout_price_info,View.GONE);
            holder.setVisibility(R.id.layout_info,View.GONE);
        }else if(8 == pageType){
            holder.setVisibility(R.id.layout_price_info,View.GONE);
            holder.setVisibility(R.id.layout_info,View.GONE);
        }else if (11 == pageType) {
            holder.setVisibility(R.id.layout_info,View.GONE);
            holder.setVisibility(R.id.tv_wallpaper_title_for_vip,View.VISIBLE);
            holder.setText(R.id.tv_wallpaper_title_for_vip,staticBean.title);
            holder.setVisibility(R.id.layout_price_info,View.VISIBLE);
            holder.setVisibility(R.id.tv_original_price,View.GONE);
            if(staticBean.promotion!= null && staticBean.promotion.price > 0){
                holder.setText(R.id.tv_promotion_price,"￥" + PriceFormatter.format(staticBean.promotion.price));
            }else if(staticBean.discountPrice > 0) {
                holder.setVisibility(R.id.tv_promotion_price,View.VISIBLE);
                holder.setText(R.id.tv_promotion_price,"￥" + PriceFormatter.format(staticBean.discountPrice));
            } else {
                holder.setText(R.id.tv_promotion_price,"￥" + PriceFormatter.format(staticBean.price));
            }
            holder.setVisibility(R.id.vip_free_hint,View.VISIBLE);
        }
        // Thumbnail taps go to the holder as its click listener.
        holder.setOnClickListener(R.id.iv_wallpaper_thumb,holder);
    }

	@Override
	protected DataSource<WallpaperStaticBean> loadData(Bundle args) {
		DataSource<WallpaperStaticBean> dataSource = null;
		if (null != args) {
			// Null args keep the previous pageType and resId.
			pageType = args.getInt("extra_page_type", 6);
			resId = args.getString("extra_res_id");
		}
		// Any other type leaves dataSource null.
		if(6 == pageType){
			// pageIndex and pageSize come from the base adapter's paging state.
			dataSource = ConfigManager.getStaticWallpapers(context, pageIndex, pageSize);
		}else if(7 == pageType){
			dataSource = ConfigManager.getStaticWallpapersByResId(context,resId,pageIndex,pageSize);
		}else if(8 == pageType){
			String keyword = args.getString("Keyword");
			dataSource = ConfigManager.searchStaticWallpapers(context, keyword,pageIndex, pageSize);
		}else if(11 == pageType) {
            dataSource = ConfigManager.getVipFreeStaticWallpapers(context, pageIndex, pageSize);
        }
		return dataSource;
	}
    public WallpaperStaticBean getItem(int pos) {
		return (WallpaperStaticBean) super.getItem(pos);
	}

	/**
	 * Returns the same object as getItem, typed as Object.
	 */
	public Object getRawItem(int position) {
		return getItem(position);
	}

	public int getPageIndex() {
		return pageIndex;
	}

    @Override
    public void refresh(Bundle extras) {
        // Cleared before reloading, so beans from the previous load are not rejected as repeats.
        addedIds.clear();
        super.refresh(extras);
    }

    // Accepts a bean only if its id has not been seen since the last refresh
    public boolean addIfNew(List<WallpaperStaticBean> datas,WallpaperStaticBean newData) {
        boolean result = false;
        // A null bean is rejected; e.g. ids a, b, a arriving after a refresh give true, true,
        // false.
        if(null != newData && !addedIds.contains(newData.id)){
            addedIds.add(newData.id);
            result = true;
        }
        return result;
    }
}
