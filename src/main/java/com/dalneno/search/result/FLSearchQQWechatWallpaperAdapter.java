/*
 * Adapter for the QQ/Wechat wallpaper search grid, built on EnhanceRecyclerAdapter, which does the
 * paging, load-more and refresh. loadData asks SearchDataSource for a page using the bundle's
 * "Keyword" and the inherited pageIndex and pageSize. The adapter registers itself as the item
 * filter, so addIfNew drops items whose resId was already seen since the last refresh. bindCard
 * fills the shared card layout and picks which price panels show according to priceStyle.
 */
package com.dalneno.search.result;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalneno.corelib.bean.WallpaperQQWechatBean;
import com.dalneno.corelib.util.IntentUtils;
import com.dalneno.corelib.util.image.ImageDisplayOptions;
import com.dalneno.corelib.data.source.DataSource;
import com.dalneno.corelib.rv.BaseRecyclerAdapter;
import com.dalneno.corelib.rv.BaseRecyclerViewHolder;
import com.dalneno.corelib.rv.EnhanceRecyclerAdapter;
import com.dalneno.corelib.rv.ItemFilter;
import com.dalneno.search.R;
import com.dalneno.search.data.SearchDataSource;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FLSearchQQWechatWallpaperAdapter extends EnhanceRecyclerAdapter implements ItemFilter<WallpaperQQWechatBean> {

    /**
     * Selects the card variant in bindCard: 6 shows prices, 7 to 9 hide both panels, and 11 shows
     * the VIP title with a single price. Any other value changes no panel visibility.
     */
    private int priceStyle = 6;
    /**
     * Static because it is handed to the super constructor; every position uses view type 0 and
     * the same card layout as the multi-wallpaper preview.
     */
    private static BaseRecyclerAdapter.LayoutProvider layoutProvider = new BaseRecyclerAdapter.LayoutProvider() {
        @Override
        public int getLayoutId(int viewType) {
            return R.layout.fl_search_item_wallpaper_static_card;
        }

        @Override
        public int getViewType(int position) {
            return 0;
        }
    };

    private String keyword = "";
    private Context context;
    private Set<String> shownIds = new HashSet<>();

    public FLSearchQQWechatWallpaperAdapter(Context context) {
        super(context, layoutProvider);
        this.context = context;
        setItemFilter(this);
        setLoadMoreEnabled(true);
    }

    @Override
    public void onBindHolder(BaseRecyclerViewHolder holder, int positionStart) {
        // The base binding runs first, and the card is filled only when getBean finds a bean.
        super.onBindHolder(holder, positionStart);

        WallpaperQQWechatBean bean = getBean(positionStart);
        if (bean != null) {
            bindCard(holder, bean);
        }
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    protected DataSource<WallpaperQQWechatBean> loadData(Bundle bundle) {
        // pageIndex and pageSize come from the base adapter, so each call fetches the page the
        // adapter currently points to.
        return SearchDataSource.searchQQWechat(bundle.getString("Keyword"), pageIndex, pageSize);
    }

    private void bindCard(final BaseRecyclerViewHolder holder, WallpaperQQWechatBean bean) {

        holder.setData(bean);

        holder.setImage(R.id.iv_wallpaper_thumb, bean.thumbUrl, (ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS));
        holder.setImage(R.id.iv_wallpaper_text_mask, "drawable://" + R.drawable.fl_search_wallpaper_item_text_mask, (ImageDisplayOptions.VIDEO_ROUNDED_OPTIONS));

        if (6 == priceStyle) {
            holder.setVisibility(R.id.layout_price_info, View.VISIBLE);
            holder.setVisibility(R.id.layout_info, View.GONE);

            ((TextView) (holder.getView(R.id.tv_original_price))).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView) (holder.getView(R.id.tv_original_price))).getPaint().setAntiAlias(true);

            // Checks run in order: a purchased item hides the prices; otherwise a positive
            // promotion price, then a positive discount price, is shown beside the struck-through
            // original; failing both, only the base price fills the promotion slot. Example: price
            // 1000 with discountPrice 800 shows ￥8.0 next to a struck ￥10.0.
            if (bean.purchased) {
                holder.setVisibility(R.id.layout_price_info, View.GONE);
            } else if (bean.promotion != null && bean.promotion.price > 0) {
                holder.setVisibility(R.id.tv_promotion_price, View.VISIBLE);
                holder.setVisibility(R.id.tv_original_price, View.VISIBLE);
                holder.setText(R.id.tv_promotion_price, ("￥" + roundPrice(bean.promotion.price)));
                holder.setText(R.id.tv_original_price, ("￥" + roundPrice(bean.price)));
            } else if (bean.discountPrice > 0) {
                holder.setVisibility(R.id.tv_promotion_price, View.VISIBLE);
                holder.setVisibility(R.id.tv_original_price, View.VISIBLE);
                holder.setText(R.id.tv_promotion_price, ("￥" + roundPrice(bean.discountPrice)));
                holder.setText(R.id.tv_original_price, ("￥" + roundPrice(bean.price)));
            } else {
                holder.setVisibility(R.id.tv_promotion_price, View.VISIBLE);
                holder.setVisibility(R.id.tv_original_price, View.GONE);
                holder.setText(R.id.tv_promotion_price, ("￥" + roundPrice(bean.price)));
            }
        } else if (7 == priceStyle) {

            holder.setVisibility(R.id.layout_price_info, View.GONE);
            holder.setVisibility(R.id.layout_info, View.GONE);

        } else if (8 == priceStyle) {
            holder.setVisibility(R.id.layout_price_info, View.GONE);
            holder.setVisibility(R.id.layout_info, View.GONE);
        } else if (9 == priceStyle) {
            holder.setVisibility(R.id.layout_price_info, View.GONE);
            holder.setVisibility(R.id.layout_info, View.GONE);
        } else if (11 == priceStyle) {
            holder.setVisibility(R.id.layout_info, View.GONE);
            holder.setVisibility(R.id.tv_wallpaper_title_for_vip, View.VISIBLE);
            holder.setText(R.id.tv_wallpaper_title_for_vip, bean.title);

            // Only one price shows here, picked in the same promotion, discount, base order as
            // style 6.
            holder.setVisibility(R.id.layout_price_info, View.VISIBLE);
            holder.setVisibility(R.id.tv_original_price, View.GONE);
            holder.setVisibility(R.id.tv_promotion_price, View.VISIBLE);
            if (bean.promotion != null && bean.promotion.price > 0) {
                holder.setText(R.id.tv_promotion_price, ("￥" + roundPrice(bean.promotion.price)));
            } else {
                if (bean.discountPrice > 0) {
                    holder.setVisibility(R.id.tv_promotion_price, View.VISIBLE);
                    holder.setText(R.id.tv_promotion_price, ("￥" + roundPrice(bean.discountPrice)));
                } else {
                    holder.setText(R.id.tv_promotion_price, ("￥" + roundPrice(bean.price)));
                }
            }
            holder.setVisibility(R.id.vip_free_hint, View.VISIBLE);
        }

        holder.setOnClickListener(R.id.iv_wallpaper_thumb, holder);

    }

    public WallpaperQQWechatBean getBean(int position) {
        return (WallpaperQQWechatBean) super.getItem(position);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void refresh(Bundle bundle) {
        // Cleared before super.refresh so that addIfNew does not reject items from the reloaded
        // first page as already shown.
        shownIds.clear();
        super.refresh(bundle);
    }

    //判断新加入的QQWebCat是否满足条件
    public boolean addIfNew(List<WallpaperQQWechatBean> list, WallpaperQQWechatBean item) {
        // Returns true the first time a resId appears and records it, and false for a repeated
        // resId or a null item. Because shownIds only grows until refresh, duplicates across pages
        // are dropped too.
        boolean added = false;
        if (item != null) {
            if(!shownIds.contains(item.resId)) {
                added = true;
                shownIds.add(item.resId);
            }
        }
        return added;
    }

    // Prices are stored in cents
    private static double roundPrice(double price) {
        // Divides by 100 and rounds to two decimals: 1999 becomes 19.99 and 1500 becomes 15.0.
        return IntentUtils.round(((1.0 * price) / 100), 2);
    }
}
